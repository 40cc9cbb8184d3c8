/*
 * Carries three strings through a Parcel. writeToParcel writes type, regionCode and userName in
 * that order, and the protected constructor reads them back in the same order. Any new field must
 * be written and read at the same position in both, or values end up in the wrong fields. Null
 * fields survive the round trip, because writeString and readString carry null.
 */
package com.wl.trade.mine.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way the user can be verified (type "1" phone, "0" e-mail), with the bound phone region
 * code and account name. Parcelable because CheckTypeFragment receives it in its arguments.
 */
public class CheckTypeBean implements Parcelable {

    private String type;
    private String regionCode;
    private String userName;

    public CheckTypeBean() {
    }

    protected CheckTypeBean(Parcel in) {
        type = in.readString();
        regionCode = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(regionCode);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        // 0, since the bean holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the bean; newArray serves the
     * unparcelling of typed arrays.
     */
    public static final Creator<CheckTypeBean> CREATOR = new Creator<CheckTypeBean>() {
        @Override
        public CheckTypeBean createFromParcel(Parcel in) {
            return new CheckTypeBean(in);
        }

        @Override
        public CheckTypeBean[] newArray(int size) {
            return new CheckTypeBean[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
