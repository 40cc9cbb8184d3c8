/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos), written for this project because no
 * registry here serves that library. This build has no photo picker or camera screen: a started
 * album or camera returns no photo, so the caller never receives a result to upload.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked photo: the path of its file. */
public class Photo implements Parcelable {

    public String path;

    public Photo(String path) {
        this.path = path;
    }

    protected Photo(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The library's Photo parcels more fields, such as name and size; this stub parcels only
        // path.
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
