/*
 * Picks a loader by the form of the path. http and https addresses go through ImageLoader with no
 * placeholder. Content and file URIs go through setImageURI. Any other path is decoded from disk
 * when it names an existing file.
 */
package com.westock.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.westock.common.utils.imageloader.ImageLoader;

import java.io.File;

/**
 * An image view (an avatar) that shows a picture named by a web address, a content or file URI,
 * or a path on the device.
 */
public class BstImageView extends AppCompatImageView {

    public BstImageView(Context context) {
        super(context);
    }

    public BstImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BstImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the picture; an empty path leaves the current one. */
    public void setImageUriPath(String path) {
        if (path == null || path.trim().isEmpty()) {
            return;
        }
        String p = path.trim();
        if (p.startsWith("http://") || p.startsWith("https://")) {
            ImageLoader.load(p, 0, this);
        } else if (p.startsWith("content://") || p.startsWith("file://")) {
            // Clearing the tag makes any ImageLoader download still running for this view drop its
            // result instead of overwriting the local picture.
            setTag(null);
            setImageURI(Uri.parse(p));
        } else if (new File(p).isFile()) {
            setTag(null);
            // The file is decoded on the calling thread at full size. A file that is not an image
            // gives null, and the old picture stays.
            Bitmap bitmap = BitmapFactory.decodeFile(p);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        }
    }
}
