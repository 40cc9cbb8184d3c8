/*
 * Converts dp and sp sizes to whole pixels from a context's display metrics, using the system
 * metrics when no context is given, and reads the screen width.
 */
package com.westock.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts density-independent sizes to pixels and reads the screen size.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system resources, so these conversions work without a
        // context.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** The dp value in whole pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        // e.g. 10 dp at density 2.75 is 27.5, rounded to 28.
        return Math.round(dp * metrics(context).density);
    }

    /** The sp value in whole pixels, with the user's font scale. */
    public static int sp2px(Context context, float sp) {
        return Math.round(sp * metrics(context).scaledDensity);
    }

    /** Same as {@link #dp2px(Context, float)}. */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
