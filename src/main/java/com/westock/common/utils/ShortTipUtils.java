/*
 * Hands the tip straight to ToastUtils.show, so a null context or an empty tip shows nothing.
 */
package com.westock.common.utils;

import android.content.Context;

/**
 * A brief tip for the user, shown as a short toast.
 */
public final class ShortTipUtils {

    private ShortTipUtils() {
    }

    public static void show(Context context, String tip) {
        ToastUtils.show(context, tip);
    }
}
