/*
 * Stacks, in code, an icon and an action button that stay hidden until set, a text line, and a
 * bottom button that is added lazily on the first setBottomButton. The height constructor stores a
 * pixel height that onMeasure forces on every measure, whatever the parent offers. The other
 * constructors leave that height at 0, so they measure normally. The text line is always shown and
 * is empty until set.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * A page's empty or notice state: an icon, a line of text and an optional action button, centred.
 * Made in code (optionally with a fixed height) or from a layout.
 */
public class PageStateView extends LinearLayout {
    private ImageView ivIcon;
    private TextView tvText;
    private TextView btnAction;
    /**
     * 0 means no fixed height; only the height constructor sets it.
     */
    private int fixedHeight;

    public PageStateView(Context context) {
        // The cast picks the AttributeSet constructor, because a bare null would match the int one
        // as well.
        this(context, (AttributeSet) null);
    }

    /** A state view of this height in pixels. */
    public PageStateView(Context context, int height) {
        this(context, (AttributeSet) null);
        fixedHeight = height;
        // These params hold when the view is added without its own; a parent that is given other
        // params replaces them, and onMeasure still keeps the height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public PageStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        ivIcon = new ImageView(context);
        ivIcon.setVisibility(GONE);
        addView(ivIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvText = new TextView(context);
        tvText.setGravity(Gravity.CENTER);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvText.setTextColor(getResources().getColor(R.color.text_color_gray_06));
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        addView(tvText, textParams);

        btnAction = new TextView(context);
        btnAction.setGravity(Gravity.CENTER);
        btnAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnAction.setTextColor(getResources().getColor(R.color.ui_theme));
        btnAction.setPadding(dp(16), dp(8), dp(16), dp(8));
        btnAction.setVisibility(GONE);
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.topMargin = dp(12);
        addView(btnAction, actionParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight > 0) {
            // For example, a height of 600 measures as exactly 600 even when the parent offers at
            // most 400.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIcon(int iconRes) {
        ivIcon.setImageResource(iconRes);
        // A resource of 0 hides the icon.
        ivIcon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }

    public void setText(int textRes) {
        tvText.setText(textRes);
    }

    /** The text's colour, as a colour resource. */
    public void setTextColor(int colorRes) {
        // Takes a resource id and looks up its colour.
        tvText.setTextColor(getResources().getColor(colorRes));
    }

    /** Shows the action button with this text, running listener on a tap. */
    public void setActionButton(CharSequence text, View.OnClickListener listener) {
        btnAction.setText(text);
        btnAction.setOnClickListener(listener);
        btnAction.setVisibility(VISIBLE);
    }

    /**
     * Does the same as setActionButton.
     */
    public void setAction(CharSequence text, View.OnClickListener listener) {
        setActionButton(text, listener);
    }

    public void setActionVisible(boolean visible) {
        // Hiding keeps the text and listener, so showing the button again brings back the earlier
        // ones.
        btnAction.setVisibility(visible ? VISIBLE : GONE);
    }

    // ---- a second button under the action (the watch list's "add stock")
    private TextView btnBottom;

    /** Shows the bottom button with this text, running listener on a tap. */
    public void setBottomButton(CharSequence text, View.OnClickListener listener) {
        // The first call creates the button and appends it last, under the action button and with
        // no top margin. Later calls only change its text and listener.
        if (btnBottom == null) {
            btnBottom = new TextView(getContext());
            btnBottom.setGravity(Gravity.CENTER);
            btnBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnBottom.setTextColor(getResources().getColor(R.color.ui_theme));
            btnBottom.setPadding(dp(16), dp(8), dp(16), dp(8));
            addView(btnBottom, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        btnBottom.setText(text);
        btnBottom.setOnClickListener(listener);
    }

    public void setTVBottomVisible(boolean visible) {
        // Does nothing before setBottomButton has created the button.
        if (btnBottom != null) {
            btnBottom.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
