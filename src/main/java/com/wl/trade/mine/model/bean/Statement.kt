/*
 * Holds one statement entry (title, date, url, type) as a Parcelable so Android components can
 * pass it along; the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.wl.trade.mine.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Statement(
        var title: String? = "",
        var date: String? = "",
        var url: String? = "",
        var type: String? = ""
) : Parcelable {
    /**
     * Reads the four strings back in the exact order writeToParcel writes them; swapping either
     * side would put values into the wrong fields, and a null written comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(date)
        writeString(url)
        writeString(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<Statement> = object : Parcelable.Creator<Statement> {
            override fun createFromParcel(parcel: Parcel): Statement = Statement(parcel)
            override fun newArray(size: Int): Array<Statement?> = arrayOfNulls(size)
        }
    }
}
