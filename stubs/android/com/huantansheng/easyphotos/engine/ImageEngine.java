/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos), written for this project because no
 * registry here serves that library. This build has no photo picker or camera screen: a started
 * album or camera returns no photo, so the caller never receives a result to upload.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the pictures a picker shows; the app supplies its own. */
public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);

    void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView);

    void loadGif(Context context, Uri gifUri, ImageView imageView);

    Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception;
}
