/*
 * Shows a busy indicator: a rounded translucent box holding an indeterminate spinner and an
 * optional message, all built in the constructor. The static factory creates the dialog and sets
 * its message. setMessage hides the text line when the message is empty, and can change it while
 * the dialog is showing. The window's own background and dimming are cleared, so only the rounded
 * box is seen over the screen.
 */
package com.wl.trade.main.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinner and a message, shown while a request runs; made by
 * {@link #create(Context, CharSequence)}, shown and dismissed like any dialog.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView; Android refuses window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(20);
        box.setPadding(pad, pad, pad, pad);
        // Keeps the box at least 120dp wide, so a short or missing message does not shrink it
        // around the spinner.
        box.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setGravity(Gravity.CENTER);
        // Hidden until a non-empty message is set.
        tvMessage.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(12);
        box.addView(tvMessage, messageParams);

        setContentView(box);
        // The window is null-checked before its background and dim are changed.
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the box's rounded corners show; otherwise the
            // default dialog frame would surround it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim of 0 leaves the screen behind undarkened while the dialog shows.
            window.setDimAmount(0f);
        }
    }

    /** A loading dialog with this message (none when empty). */
    public static LoadingDialog create(Context context, CharSequence message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        // Both null and "" hide the line, so the spinner sits alone in the box.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private int dp(float value) {
        // The result is cut to whole pixels; for example, 20dp at density 1.5 gives 30px, and 8dp
        // at 0.75 gives 6px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
