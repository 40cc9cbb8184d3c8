/*
 * A screenshot from captureScreen can be passed to saveAndShare. That method writes it through
 * save, then either opens the system chooser or reports success through tell. save inserts a
 * MediaStore row first and then streams the PNG into it, removing the row again if writing fails,
 * so a failed save leaves no empty picture behind. Every failure path ends in the same save-failed
 * message. All user feedback goes through tell, which picks a snackbar or a toast depending on
 * whether the anchor is attached.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.wl.trade.R;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Share pictures: takes a screenshot of a page, saves a picture as PNG in the device's pictures
 * (MediaStore, folder Pictures/Trade) and, when asked, offers it to other apps to share. The
 * outcome is told on the given view (a snackbar), or as a toast without one.
 */
public class ImageSaveUtils {

    /** The picture of what the activity shows now; null without a laid-out window. */
    public static Bitmap captureScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view has no size, and Bitmap.createBitmap rejects a zero width
        // or height.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        // A full-size ARGB_8888 bitmap uses four bytes per pixel, so a 1080 x 2340 window needs
        // 10,108,800 bytes, about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view hierarchy into the bitmap, so only what the views themselves draw is
        // captured.
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Same as {@link #captureScreen(Activity)}. */
    public static Bitmap getScreenShot(Activity activity) {
        return captureScreen(activity);
    }

    /** Same as {@link #captureScreen(Activity)}. */
    public static Bitmap takeScreenshot(Activity activity) {
        return captureScreen(activity);
    }

    /**
     * Saves the picture under the file name and, with share, offers it to other apps with the
     * title; without share tells the user it was saved.
     */
    public static void saveAndShare(Context context, View anchor, Bitmap bitmap, String fileName, String title, boolean share) {
        // Missing input is reported as a failed save rather than thrown.
        if (context == null || bitmap == null) {
            tell(context, anchor, R.string.h2_image_save_failed);
            return;
        }
        Uri uri = save(context, bitmap, fileName);
        if (uri == null) {
            tell(context, anchor, R.string.h2_image_save_failed);
            return;
        }
        if (share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI, which it could not open otherwise.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(send, title);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context requires a new task; without
                // this flag the platform refuses the start.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } else {
            tell(context, anchor, R.string.h2_image_saved);
        }
    }

    /** Same as {@link #saveAndShare(Context, View, Bitmap, String, String, boolean)}. */
    public static void shareImage(Context context, View anchor, Bitmap bitmap, String fileName, String title, boolean share) {
        saveAndShare(context, anchor, bitmap, fileName, title, share);
    }

    /** Same as {@link #saveAndShare(Context, View, Bitmap, String, String, boolean)}. */
    public static void saveImage(Context context, View anchor, Bitmap bitmap, String fileName, String title, boolean share) {
        saveAndShare(context, anchor, bitmap, fileName, title, share);
    }

    /** Same as {@link #saveAndShare(Context, View, Bitmap, String, String, boolean)}. */
    public static void saveBitmap(Context context, View anchor, Bitmap bitmap, String fileName, String title, boolean share) {
        saveAndShare(context, anchor, bitmap, fileName, title, share);
    }

    private static Uri save(Context context, Bitmap bitmap, String fileName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Without a file name, the current time in milliseconds followed by ".png" is used.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName == null ? System.currentTimeMillis() + ".png" : fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The RELATIVE_PATH column exists only from API level Q; on older versions the picture
            // goes to MediaStore's default location.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Trade");
        }
        Uri uri;
        try {
            // insert can throw, for example without storage permission; that case is treated like
            // a null result.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // compress returns false when it cannot write. PNG is lossless, so the quality of 100
            // has no effect.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                // The row created by insert is removed, so a failed write leaves no empty entry in
                // the gallery.
                resolver.delete(uri, null, null);
                return null;
            }
        } catch (IOException | RuntimeException e) {
            // This also covers an exception when closing the stream, so a save that wrote its data
            // but failed to close is undone as well.
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }

    private static void tell(Context context, View anchor, int textRes) {
        // A snackbar needs a view in a window to find its parent, so a detached or missing anchor
        // falls back to a toast.
        if (anchor != null && anchor.isAttachedToWindow()) {
            Snackbar.make(anchor, textRes, Snackbar.LENGTH_SHORT).show();
        } else {
            ToastUtils.show(textRes);
        }
    }
}
