/*
 * Shows short toasts from any thread. Every overload ends in show(Context, CharSequence), which
 * drops empty text and picks the application context. It then shows the toast at once on the main
 * thread, or posts it to a Handler on the main looper from any other thread. The showToast and
 * showRes names only forward.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.westock.common.app.CommonApp;

/** Short toasts of a text or a string resource, from any thread; an empty text shows nothing. */
public class ToastUtils {

    /**
     * Bound to the main looper whichever thread loads the class, so posted toasts always run on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text) {
        show(null, text);
    }

    public static void show(@StringRes int textRes) {
        show(CommonApp.getApplication().getString(textRes));
    }

    public static void show(Context context, final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The caller's context is swapped for its application context, so a toast posted for later
        // holds no activity.
        final Context c = context != null ? context.getApplicationContext() : CommonApp.getApplication();
        if (c == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(@StringRes int textRes) {
        show(textRes);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastRes(@StringRes int textRes) {
        show(textRes);
    }

    public static void showRes(@StringRes int textRes) {
        show(textRes);
    }
}
