/*
 * Builds a new AlertDialog on each call and shows it, unless the context is missing or is a
 * finishing Activity.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.wl.trade.R;

/** A message dialog with an OK button. */
public class DialogUtils {

    public static void showMessage(Context context, String message, boolean cancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The OK button has no listener, so tapping it only dismisses the dialog; cancelable
        // decides whether back or a tap outside can also close it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
