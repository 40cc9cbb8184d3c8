/*
 * Turns an IPO status code into its label from string resources, for the IPO adapters.
 */
package com.wl.trade.ipo.view.adapter

import android.content.Context
import com.wl.trade.R

/** The label of an IPO's subStockStatus: "030" applying, "041" grey market, "050" listed, else waiting. */
object IpoStatusText {
    @JvmStatic
    fun of(context: Context, status: String?): String = context.getString(when (status) {
        "030" -> R.string.f13_ipo_status_applying
        "041" -> R.string.f13_ipo_status_grey
        "050" -> R.string.f13_ipo_status_listed
        else -> R.string.f13_ipo_status_waiting
    })
}
