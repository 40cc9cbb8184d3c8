/*
 * Hides the soft keyboard for a view's window, or for an activity by way of its focused view, and
 * does nothing when given null.
 */
package com.westock.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Hides the keyboard that serves the view's window. */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The manager comes from the view's own context; a null service is skipped instead of
        // failing.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token names whose input to close; flag 0 hides the keyboard even when it
            // was shown explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity's focused view (or its window). */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token, so the
            // keyboard is hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /** Same as {@link #hideSoftInput(View)}. */
    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }
}
