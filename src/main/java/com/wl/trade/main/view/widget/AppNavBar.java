/*
 * Builds the title bar entirely in code: a 48dp FrameLayout in the theme colour with three
 * overlaid groups and a bottom divider. The left group holds the back and close icons, the title
 * sits in the centre, and the right group holds a text button and two icons. Every side control
 * starts hidden. The setters make a control visible only when given a non-zero icon or non-empty
 * text, so a screen shows only what it binds. The many differently named setters are aliases that
 * write to the same few views, so calling two of them replaces rather than adds.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * The title bar that BaseActivity puts above a screen's layout: on the left a back button and an
 * optional close button, the title in the middle, and on the right up to two icons and a text
 * button; a thin divider runs along its bottom.
 */
public class AppNavBar extends FrameLayout {
    /**
     * The views are made once in the constructor and reused by the setters. Each slot holds one
     * control, so rebinding a slot replaces its icon and listener.
     */
    private final ImageView ivLeft;
    private final ImageView ivClose;
    private final TextView tvTitle;
    private final ImageView ivRight;
    private final ImageView ivSecondRight;
    private final TextView tvRight;
    private final View divider;

    public AppNavBar(Context context) {
        super(context);
        // One height serves the bar, both side groups and every icon, so the icons are squares as
        // tall as the bar.
        int height = dp(48);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setBackgroundResource(R.color.ui_theme);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        ivLeft = makeIcon(context, height);
        ivClose = makeIcon(context, height);
        // The close icon gets a system drawable up front but stays hidden until
        // setIvCloseVisibility shows it.
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        left.addView(ivLeft);
        left.addView(ivClose);
        // Side groups hug the start and end edges while the title is centred on the whole bar, so
        // a long single-line title can run under the side icons.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(getResources().getColor(R.color.ui_text_white));
        tvTitle.setSingleLine(true);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // Set to GONE below until setRightText gets non-empty text.
        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setTextColor(getResources().getColor(R.color.ui_text_white));
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), 0, dp(12), 0);
        tvRight.setVisibility(GONE);
        ivSecondRight = makeIcon(context, height);
        ivRight = makeIcon(context, height);
        // Children are added left to right: text button, second icon, then ivRight. That makes
        // ivRight the rightmost control.
        right.addView(tvRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        right.addView(ivSecondRight);
        right.addView(ivRight);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        divider = new View(context);
        divider.setBackgroundResource(R.color.ui_divider_assist);
        // The divider's height is 1 raw pixel, not 1dp, so it stays a hairline on every screen
        // density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The layout params are LinearLayout params because every icon goes into one of the
     * LinearLayout side groups. Icons start GONE and bindIcon shows them.
     */
    private static ImageView makeIcon(Context context, int size) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        icon.setVisibility(GONE);
        return icon;
    }

    /**
     * An iconRes of 0 hides the icon, but the listener is still stored. Passing a real icon later
     * shows it again with whatever listener is given then.
     */
    private static void bindIcon(ImageView icon, int iconRes, View.OnClickListener listener) {
        icon.setImageResource(iconRes);
        icon.setOnClickListener(listener);
        icon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    /** Paints the bar with a colour resource. */
    public void setBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    /** Shows or hides the divider along the bottom. */
    public void setDivVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    // Left side.

    public void setLeftIcon(int iconRes, View.OnClickListener listener) {
        // A 0 icon hides the back button.
        bindIcon(ivLeft, iconRes, listener);
    }

    /** The back button; icon 0 hides it. */
    public void setLeftButton(int iconRes, View.OnClickListener listener) {
        setLeftIcon(iconRes, listener);
    }

    /** The close button beside the back button (a web page closes at once with it). */
    public void setIvClose(View.OnClickListener listener) {
        // Only sets the click handler. The close icon stays hidden until
        // setIvCloseVisibility(View.VISIBLE) is also called.
        ivClose.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setIvCloseVisibility(int visibility) {
        ivClose.setVisibility(visibility);
    }

    // Right side.

    /** The rightmost icon; icon 0 hides it. */
    public void setRightIcon(int iconRes, View.OnClickListener listener) {
        bindIcon(ivRight, iconRes, listener);
    }

    /**
     * Despite its name, this does not add a second icon. It rebinds the single rightmost slot, the
     * same as setRightIcon and setRightAction.
     */
    public void addRightIcon(int iconRes, View.OnClickListener listener) {
        setRightIcon(iconRes, listener);
    }

    public void setRightAction(int iconRes, View.OnClickListener listener) {
        setRightIcon(iconRes, listener);
    }

    public void setIvRightVisibility(boolean visible) {
        // Changes only visibility. The icon and listener set earlier stay, so hiding and then
        // showing restores them.
        ivRight.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The icon left of the rightmost one. */
    public void setSecondRightIcon(int iconRes, View.OnClickListener listener) {
        // A 0 icon hides this slot. Its listener is still stored.
        bindIcon(ivSecondRight, iconRes, listener);
    }

    public void addSecondRightIcon(int iconRes, View.OnClickListener listener) {
        // Rebinds the one second-right slot; it does not append another icon.
        setSecondRightIcon(iconRes, listener);
    }

    /** The text button on the right. */
    public void setRightText(CharSequence text, View.OnClickListener listener) {
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
        // Null or empty text hides the button. Its listener is still stored, so setting text later
        // shows the button with that listener.
        tvRight.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setTvRight(CharSequence text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    /** The right text's colour, as a colour resource. */
    public void setTvRightColor(int colorRes) {
        // The argument is resolved as a resource id, so passing a raw colour such as 0xFFFFFFFF
        // fails at the lookup.
        tvRight.setTextColor(getResources().getColor(colorRes));
    }
}
