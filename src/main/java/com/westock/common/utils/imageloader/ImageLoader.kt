/*
 * Loads an image address into an ImageView. A cache hit is shown at once; otherwise download runs
 * on the IO scheduler and the result comes back on the main thread. The view's tag holds the
 * address it last asked for, and the callback checks it before setting the bitmap. Other code that
 * sets this tag therefore decides which result lands; BstImageView, for one, clears it.
 */
package com.westock.common.utils.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import com.westock.common.utils.LogUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads a remote image into an ImageView: the placeholder (if not 0) shows at once, the picture replaces it
 * when it has arrived (kept in a small memory cache). A view that has been given another address
 * in the meantime keeps the newer one.
 */
object ImageLoader {

    /** The loader, for callers that reach it as an instance. */
    @JvmField
    val instance: ImageLoader = this

    /**
     * The limit is 8 MB counted in bytes, because sizeOf returns each bitmap's byteCount. A single
     * bitmap larger than that is not kept.
     */
    private val cache = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    @JvmStatic
    fun load(url: String?, placeholderRes: Int, view: ImageView?) {
        view ?: return
        // The tag is set before any early return, so a pending download for an older address on
        // this view no longer matches and its result is dropped.
        view.tag = url
        if (url.isNullOrEmpty()) {
            if (placeholderRes != 0) view.setImageResource(placeholderRes)
            return
        }
        cache.get(url)?.let {
            view.setImageBitmap(it)
            return
        }
        if (placeholderRes != 0) view.setImageResource(placeholderRes)
        Observable.fromCallable { download(url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                if (bitmap != null) {
                    // The bitmap is cached even when the view has moved on, so the next request
                    // for this address is a hit.
                    cache.put(url, bitmap)
                    if (url == view.tag) {
                        view.setImageBitmap(bitmap)
                    }
                }
            }, { e -> LogUtils.e(e, "image $url") })
    }

    /** Same as [load]. */
    @JvmStatic
    fun loadImage(url: String?, placeholderRes: Int, view: ImageView?) = load(url, placeholderRes, view)

    private fun download(url: String): Bitmap? {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        return try {
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } finally {
            connection.disconnect()
        }
    }
}
