/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos), written for this project because no
 * registry here serves that library. This build has no photo picker or camera screen: a started
 * album or camera returns no photo, so the caller never receives a result to upload.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {

    private EasyPhotos() {
    }

    /** Takes a photo with the camera. */
    public static AlbumBuilder createCamera(Activity activity, boolean isUseSystemCamera) {
        return new AlbumBuilder(activity);
    }

    /** Picks photos from the album. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        // The flags and imageEngine are ignored; the library uses them to set up its album screen.
        return new AlbumBuilder(activity);
    }
}
