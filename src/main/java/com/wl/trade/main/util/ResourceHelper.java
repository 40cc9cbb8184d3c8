/*
 * Reads strings, colours, drawables and dimensions through the application object from CommonApp,
 * so callers need no Context of their own. Colours and drawables therefore resolve against the
 * application context, not against an activity.
 */
package com.wl.trade.main.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.westock.common.app.CommonApp;

/** The app's resources for code that has no context of its own. */
public class ResourceHelper {

    public static String getString(@StringRes int res) {
        return CommonApp.getApplication().getString(res);
    }

    /**
     * The args fill the format placeholders of the string resource, as Context.getString does.
     */
    public static String getString(@StringRes int res, Object... args) {
        return CommonApp.getApplication().getString(res, args);
    }

    /** Same as {@link #getString(int)}. */
    public static String str(@StringRes int res) {
        return getString(res);
    }

    @ColorInt
    public static int getColor(@ColorRes int res) {
        // ContextCompat picks the resource call that fits the device's Android version.
        return ContextCompat.getColor(CommonApp.getApplication(), res);
    }

    public static Drawable getDrawable(@DrawableRes int res) {
        return ContextCompat.getDrawable(CommonApp.getApplication(), res);
    }

    public static float getDimension(@DimenRes int res) {
        // getDimension gives the exact size in pixels as a float. getDimensionPixelSize rounds it
        // to whole pixels, and a nonzero size never becomes 0.
        return CommonApp.getApplication().getResources().getDimension(res);
    }

    public static int getDimensionPixelSize(@DimenRes int res) {
        return CommonApp.getApplication().getResources().getDimensionPixelSize(res);
    }
}
