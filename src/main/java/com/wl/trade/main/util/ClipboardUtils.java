/*
 * The copy methods are static and use the application context, so any caller can copy without
 * passing a context. animateView is the only instance method and is reached through the eagerly
 * created INSTANCE.
 */
package com.wl.trade.main.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.westock.common.app.CommonApp;
import com.wl.trade.R;

/**
 * Copies texts of the quote pages (a price, an amount, a stock code) to the clipboard and tells
 * the user; also runs the short fade of the detail header that goes with a tap on it.
 */
public class ClipboardUtils {

    private static final ClipboardUtils INSTANCE = new ClipboardUtils();

    public static ClipboardUtils getInstance() {
        return INSTANCE;
    }

    /** Copies the text; an empty text copies nothing. */
    public static void copy(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = CommonApp.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; in that case nothing is copied and no toast is shown.
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.show(context.getString(R.string.h2_copied_to_clipboard));
    }

    /** Copies the text the view shows. */
    public static void copy(TextView textView) {
        if (textView != null) {
            copy(textView.getText());
        }
    }

    /**
     * Fades the view in (fadeIn) or out over durationMs, moving it a quarter of its height up
     * (slideUp) or down while it does.
     */
    public void animateView(final View view, boolean fadeIn, boolean slideUp, long durationMs) {
        if (view == null) {
            return;
        }
        // The shift is a signed quarter of the height: a view 80 px tall gives -20 with slideUp
        // and 20 without. Before layout the height is 0, so only the alpha animates.
        float shift = view.getHeight() / 4f * (slideUp ? -1 : 1);
        // Stops any running fade first, so a quick second tap starts from the values set below and
        // not from the middle of an animation.
        view.animate().cancel();
        if (fadeIn) {
            view.setAlpha(0f);
            // The view starts offset opposite to shift and animates to 0, so with slideUp (shift
            // -20) it rises from 20 to 0.
            view.setTranslationY(-shift);
            view.animate().alpha(1f).translationY(0f).setDuration(durationMs).start();
        } else {
            view.setAlpha(1f);
            view.setTranslationY(0f);
            view.animate().alpha(0f).translationY(shift).setDuration(durationMs).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // After the fade-out the view is put back to full alpha with no offset, so it
                    // shows again right after the animation instead of staying hidden.
                    view.setAlpha(1f);
                    view.setTranslationY(0f);
                }
            }).start();
        }
    }
}
