/*
 * Writes messages to logcat at debug, info or error level under one tag, with the long names
 * delegating to the short ones.
 */
package com.westock.common.utils;

import android.util.Log;

/**
 * The app's log, written to logcat under one tag. Messages may be null.
 */
public final class LogUtils {

    /**
     * Package-private so other classes in this package can log under the same tag.
     */
    static final String TAG = "westock";

    private LogUtils() {
    }

    private static String text(String msg) {
        // android.util.Log rejects a null message, so null is written as the text "null" instead.
        return msg == null ? "null" : msg;
    }

    public static void d(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    /** A general trace line, written at info level. */
    public static void log(String msg) {
        i(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(Throwable t, String msg) {
        Log.e(TAG, text(msg), t);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(Throwable t, String msg) {
        e(t, msg);
    }
}
