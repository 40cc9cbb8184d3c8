/*
 * Shows short toasts, and both entry points end in show.
 */
package com.westock.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for messages to the user; an empty message shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context is used so the toast keeps no reference to an activity that may
        // finish before the toast hides.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Same as {@link #show(Context, String)}. */
    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
