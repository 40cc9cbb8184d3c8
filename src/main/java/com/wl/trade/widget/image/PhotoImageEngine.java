/*
 * Each picker request goes through load, which builds a key from the uri and target size, tags the
 * view with it, and either shows the cached bitmap at once or decodes on a two-thread pool and
 * posts the result to the main thread. getCacheBitmap uses the same key format and cache but
 * decodes on the caller's thread and throws when nothing could be decoded. One lazily created
 * instance serves the whole process.
 */
package com.wl.trade.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.huantansheng.easyphotos.engine.ImageEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loading for the EasyPhotos album picker without an image library: decodes the picked
 * image from the content resolver off the main thread, scaled down to the view's size, and keeps
 * recent bitmaps in a small memory cache. GIFs are shown as their first frame.
 */
public class PhotoImageEngine implements ImageEngine {

    private static final int DEFAULT_SIZE = 512;
    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a half-built engine.
     */
    private static volatile PhotoImageEngine instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Capacity is counted in bytes through sizeOf, at a sixteenth of the heap limit; a 256 MB heap
     * gives a 16 MB budget.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private PhotoImageEngine() {
    }

    public static PhotoImageEngine getInstance() {
        if (instance == null) {
            synchronized (PhotoImageEngine.class) {
                if (instance == null) {
                    instance = new PhotoImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // The queued decode task keeps the context it is given, so the application context is
        // passed to keep an activity out of it.
        load(context.getApplicationContext(), uri, imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        load(context.getApplicationContext(), gifUri, imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        load(context.getApplicationContext(), gifUri, imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // The size is part of the key, so one uri decoded at two sizes is cached twice.
        String key = uri + "@" + width + "x" + height;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap = decode(context, uri, width, height);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        cache.put(key, bitmap);
        return bitmap;
    }

    private void load(final Context context, final Uri uri, final ImageView imageView) {
        // Before layout the view measures 0, so 512 is used, and the key then differs from the key
        // after layout.
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : DEFAULT_SIZE;
        int height = imageView.getHeight() > 0 ? imageView.getHeight() : DEFAULT_SIZE;
        final String key = uri + "@" + width + "x" + height;
        // The tag is set before the cache check so that a task still running for an earlier uri
        // sees a different tag and does not replace this picture.
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // A recycled view would otherwise keep showing its previous picture while this one
        // decodes.
        imageView.setImageDrawable(null);
        final int w = width;
        final int h = height;
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(context, uri, w, h);
            } catch (IOException ignored) {
                // Left empty: an unreadable file shows no picture.
            }
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
            final Bitmap result = bitmap;
            // ImageView may only be changed on the main thread.
            mainHandler.post(() -> {
                // The view may have been recycled for another picture meanwhile.
                if (key.equals(imageView.getTag()) && result != null) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }

    /** Decodes the image at uri, sampled down by powers of two to at least width × height. */
    private static Bitmap decode(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are read here, without pixel memory. The stream is opened a second
        // time below because the first one has been read.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        // The sample doubles while the halved image still covers the target. For 4000×3000 into
        // 512×512 it goes 2, then 4 (1000×750); 8 would give 500, so it stops at 4. An image
        // smaller than the target keeps a sample of 1.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }
}
