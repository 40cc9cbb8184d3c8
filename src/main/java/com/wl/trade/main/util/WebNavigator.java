/*
 * Static helpers for opening links the server hands out and for a few small jobs. open checks the
 * address's path for an image extension, then passes the full address from UrlUtils.getFullUrl to
 * either the image browser or the web screen; openWeb and openWebPage only forward to it.
 * generateReqId hands out strictly increasing ids based on milliseconds through one atomic counter
 * shared by all threads, and stores the latest id in preferences. readFile returns trimmed UTF-8
 * text, or an empty string for any missing path or failed read.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wl.trade.main.view.activity.ImageBrowserActivity;
import com.wl.trade.main.view.activity.WebNativeActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Opens the links the server hands out (ads, tips) inside the app: a page in WebNativeActivity (loaded again when the
 * user signs in or out), a picture in the image browser; a link without scheme is a page of the app's H5 server (see UrlUtils). Also makes the request ids of fund orders and reads small text
 * files of the app.
 */
public class WebNavigator {

    /**
     * The last id handed out in this process. It starts at 0, so the first id is the current time.
     */
    private static final AtomicLong LAST_REQ_ID = new AtomicLong();

    /**
     * Opens the page of the url with the title (WebNativeActivity). The source is where the link came from (an ad, a
     * tip); it may be null and does not change the page. A link to a picture shows the picture
     * (ImageBrowserActivity).
     */
    public static void open(Context context, Object source, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Lower-cased with a fixed locale so the extension test ignores case. Only the part before
        // ? or # has to end in the extension: "a/B.JPG?x=1" opens the image browser, while
        // "a/b.jpg.html" opens a page.
        if (url.toLowerCase(java.util.Locale.US).matches("[^?#]*\\.(png|jpe?g|gif|webp)([?#].*)?")) {
            // The browser takes a mutable list of addresses and a start index: here one address at
            // index 0.
            ImageBrowserActivity.start(context, new java.util.ArrayList<>(java.util.Collections.singletonList(UrlUtils.getFullUrl(url))), 0);
            return;
        }
        WebNativeActivity.startActivity(context, title == null ? "" : title, UrlUtils.getFullUrl(url));
    }

    /** Same as {@link #open(Context, Object, String, String)}. */
    public static void openWeb(Context context, Object source, String url, String title) {
        open(context, source, url, title);
    }

    /** Same as {@link #open(Context, Object, String, String)}. */
    public static void openWebPage(Context context, Object source, String url, String title) {
        open(context, source, url, title);
    }

    /**
     * A new id for a fund order request: the time in milliseconds, kept increasing. It is saved
     * as "REQ-ID", so a request that is sent again ("continue") carries the same id.
     */
    public static long generateReqId() {
        long now = System.currentTimeMillis();
        long id;
        while (true) {
            long last = LAST_REQ_ID.get();
            // Two ids from the same millisecond still differ: with last at 1000 and now at 1000,
            // the id is 1001.
            id = Math.max(now, last + 1);
            // Retried when another thread changed the counter between the read and the set, so no
            // id is handed out twice.
            if (LAST_REQ_ID.compareAndSet(last, id)) {
                break;
            }
        }
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences().edit();
        // apply writes in the background; the id is returned without waiting for the write to
        // finish.
        editor.putLong("REQ-ID", id).apply();
        return id;
    }

    /** {@link #generateReqId()} as text. */
    public static String createReqId() {
        return String.valueOf(generateReqId());
    }

    /** The text of a file (UTF-8), or "" when it cannot be read. */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            // The whole file is read into memory, so this suits small files. Surrounding
            // whitespace and a trailing newline are dropped.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
