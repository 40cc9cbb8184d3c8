/*
 * Builds a popup keypad in code: a "done" row on top of a three-column grid of twelve keys. Key
 * taps edit the amount held in the StringBuilder. Every tap, even one that changes nothing,
 * reports the whole amount to the KeyboardListener. Nothing clears the amount, so reopening the
 * same instance continues from the digits typed before.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * The number pad of the order amount, a popup at the bottom of the screen shown with the
 * PopupWindow calls (showAtLocation). The digits typed make up a whole number of shares, which
 * goes to the {@link KeyboardListener} after every key; the back key takes the last digit off and
 * "done" closes the pad, which the {@link OnPopupDismissListener} hears.
 */
public class NumberKeyboard extends PopupWindow {

    /** Gets the amount as typed so far ("" once every digit is taken off). */
    public interface KeyboardListener {
        void populateAmount(String amount);
    }

    /** The pad was closed. */
    public interface OnPopupDismissListener {
        void onDismiss();
    }

    private final KeyboardListener keyboardListener;
    /**
     * Holds digits only and never starts with '0', so it is either "" or begins with 1 to 9.
     */
    private final StringBuilder amount = new StringBuilder();

    public NumberKeyboard(Context context, KeyboardListener listener, OnPopupDismissListener dismissListener) {
        super(context);
        this.keyboardListener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, a touch outside the pad closes it and runs the dismiss
        // listener.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ui_divider_assist)));
        // Wraps the listener so a null one is allowed.
        setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView tvDone = new TextView(context);
        tvDone.setText(R.string.h10_keyboard_done);
        tvDone.setTextColor(context.getResources().getColor(R.color.ui_theme));
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvDone.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvDone.setPadding(dp(context, 16), dp(context, 10), dp(context, 16), dp(context, 10));
        // "Done" only dismisses; the amount is left as it is.
        tvDone.setOnClickListener(v -> dismiss());
        root.addView(tvDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "\u232B"};
        // A third of the screen width. The next lines take one pixel off for the right margin; for
        // example, a 1080px screen gives 360, so 359px plus a 1px margin.
        int keyWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (String label : labels) {
            TextView key = new TextView(context);
            key.setText(label);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(context.getResources().getColor(R.color.light_text_1));
            key.setBackgroundResource(R.color.light_bg_content);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = keyWidth - 1;
            params.height = dp(context, 52);
            params.setMargins(0, 0, 1, 1);
            // The label alone decides whether a key deletes or types.
            if ("\u232B".equals(label)) {
                key.setOnClickListener(v -> deleteLast());
            } else {
                key.setOnClickListener(v -> type(label));
            }
            keys.addView(key, params);
        }
        root.addView(keys);
        setContentView(root);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Appends digits; a leading zero is not kept, as an amount never starts with one. */
    private void type(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            char digit = digits.charAt(i);
            // A zero is dropped only while the amount is empty. "00" on an empty amount leaves "",
            // while "5" then "00" gives "500".
            if (amount.length() == 0 && digit == '0') {
                continue;
            }
            amount.append(digit);
        }
        report();
    }

    private void deleteLast() {
        // On an empty amount nothing changes, but "" is still reported.
        if (amount.length() > 0) {
            amount.deleteCharAt(amount.length() - 1);
        }
        report();
    }

    private void report() {
        if (keyboardListener != null) {
            keyboardListener.populateAmount(amount.toString());
        }
    }
}
