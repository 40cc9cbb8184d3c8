/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos), written for this project because no
 * registry here serves that library. This build has no photo picker or camera screen: a started
 * album or camera returns no photo, so the caller never receives a result to upload.
 */
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.util.Log;

public class AlbumBuilder {

    private final Activity activity;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    /** The FileProvider authority the camera would save its photo through. */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        // Stored only: start never reads it, so no camera photo is saved through this authority.
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /** Would open the picker; here none exists, so no photo (and no result) comes back. */
    public void start(int requestCode) {
        Log.d("EasyPhotos", "no photo picker in this build; request " + requestCode + " returns no photo");
    }
}
