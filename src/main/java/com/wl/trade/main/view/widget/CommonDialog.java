/*
 * Builds an alert dialog in code as a white column: title, message, an optional custom-view
 * container, a 1px divider and a bar of two weighted buttons. Each part starts hidden and appears
 * only once its setter is given content. updateButtons re-derives the divider, the gap between
 * buttons and the bar itself from which buttons are visible. A button click dismisses the dialog
 * before it calls the listener, with BUTTON_POSITIVE or BUTTON_NEGATIVE. On every show, the window
 * is sized to dialogWidth, or to 80% of the screen width when no width has been set.
 */
package com.wl.trade.main.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * The app's alert dialog: a title, a message or a view of the caller's own, and up to two
 * buttons (negative on the left, positive on the right). A button closes the dialog and runs its
 * listener, if any. Setters have several names (setTitle / setTitleRes / setDialogTitle /
 * setTitleText, …) that do the same.
 */
public class CommonDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final FrameLayout customContainer;
    private final View buttonDivider;
    private final LinearLayout buttonBar;
    private final TextView btnNegative;
    private final TextView btnPositive;
    private final View buttonGap;
    /**
     * Width in pixels for the window. Zero, the default, or any negative value means 80% of the
     * screen in show().
     */
    private int dialogWidth;

    public CommonDialog(Context context) {
        super(context);
        // Must run before setContentView. Android rejects window feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(20);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, 0);
        // Hidden until setTitle gets non-empty text, so a dialog with no title has no empty padded
        // strip at the top.
        tvTitle.setVisibility(View.GONE);
        root.addView(tvTitle, matchWrap());

        tvMessage = new TextView(context);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setTextColor(Color.DKGRAY);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad, pad, pad);
        // Lets link spans in the message be tapped. A message given as plain text is unaffected.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setVisibility(View.GONE);
        root.addView(tvMessage, matchWrap());

        customContainer = new FrameLayout(context);
        customContainer.setVisibility(View.GONE);
        root.addView(customContainer, matchWrap());

        buttonDivider = new View(context);
        buttonDivider.setBackgroundResource(R.color.ui_divider_assist);
        // The divider is 1 raw pixel tall. updateButtons hides it whenever no button is shown.
        root.addView(buttonDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        btnNegative = makeButton(context, context.getResources().getColor(R.color.text_color_gray_06));
        buttonGap = new View(context);
        buttonGap.setBackgroundResource(R.color.ui_divider_assist);
        btnPositive = makeButton(context, context.getResources().getColor(R.color.ui_theme));
        // Both buttons have width 0 and weight 1. With one visible button it takes the full width;
        // with two, each gets half of what the 1px gap leaves.
        buttonBar.addView(btnNegative, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttonBar.addView(buttonGap, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonBar.addView(btnPositive, new LinearLayout.LayoutParams(0, dp(48), 1f));
        root.addView(buttonBar, matchWrap());
        // No button is visible yet, so this hides the bar and the divider. A message-only dialog
        // then ends at the message.
        updateButtons();

        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background leaves only the white root visible, with no platform
            // dialog frame around it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Buttons start GONE. bindButton is the only thing that shows them.
     */
    private TextView makeButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Derives the button chrome from visibility. Both buttons show the gap; either one shows the
     * bar and the divider; neither hides all three.
     */
    private void updateButtons() {
        boolean negative = btnNegative.getVisibility() == View.VISIBLE;
        boolean positive = btnPositive.getVisibility() == View.VISIBLE;
        buttonGap.setVisibility(negative && positive ? View.VISIBLE : View.GONE);
        buttonBar.setVisibility(negative || positive ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(negative || positive ? View.VISIBLE : View.GONE);
    }

    /**
     * which is BUTTON_POSITIVE or BUTTON_NEGATIVE and is passed to the listener. Once bound, a
     * button stays visible; nothing in this class hides it again.
     */
    private void bindButton(TextView button, CharSequence text, final OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The dialog closes before the listener runs, so a listener may open the next dialog
        // (the trade login's "input again" opens the password dialog, which waits for none showing).
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(CommonDialog.this, which);
            }
        });
        updateButtons();
    }

    // Title.

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // Null or empty text hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleRes) {
        // getText keeps any styling spans that are in the resource string.
        setTitle(getContext().getText(titleRes));
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void setDialogTitle(CharSequence title) {
        setTitle(title);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    // Message.

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        // An empty message hides the view, so a dialog with only a custom view does not get an
        // extra padded gap.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getText(messageRes));
    }

    public void setMessageRes(int messageRes) {
        setMessage(messageRes);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    // A view of the caller's own, below the message.

    public void setView(View view) {
        // Clears any earlier custom view, so a second call replaces it rather than stacking views.
        customContainer.removeAllViews();
        if (view != null) {
            // A view that already has a parent is detached first, because addView throws
            // IllegalStateException for a view that has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customContainer.addView(view);
        }
        // Passing null removes the custom view and hides the container.
        customContainer.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }

    public void setCustomView(View view) {
        setView(view);
    }

    // Buttons.

    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        bindButton(btnPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setPositiveButton(int textRes, OnClickListener listener) {
        setPositiveButton(getContext().getText(textRes), listener);
    }

    public void setPositiveAction(int textRes, OnClickListener listener) {
        setPositiveButton(textRes, listener);
    }

    public void setConfirmButton(CharSequence text, OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        bindButton(btnNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setNegativeButton(int textRes, OnClickListener listener) {
        setNegativeButton(getContext().getText(textRes), listener);
    }

    public void setNegativeAction(int textRes, OnClickListener listener) {
        setNegativeButton(textRes, listener);
    }

    public void setCancelButton(CharSequence text, OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    // Window.

    /** Closes the dialog on a touch outside it. */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /** The dialog's width in pixels; by default 80% of the screen. */
    public void setWidth(int px) {
        // In pixels, not dp. The value is only read in show(), so it applies from the next show.
        dialogWidth = px;
    }

    public void setDialogWidth(int px) {
        setWidth(px);
    }

    @Override
    public void show() {
        // Sizing runs after super.show() on every call, so a width changed between shows takes
        // effect on the next one.
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Example: with no width set on a 1080-pixel-wide screen, 1080 × 0.8 gives 864 px. The
            // height always wraps the content.
            int width = dialogWidth > 0 ? dialogWidth
                    : (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDialog() {
        show();
    }

    public void display() {
        show();
    }
}
