/*
 * A settings row built entirely in code as a horizontal LinearLayout: title, description, arrow.
 * The constructor creates the three views and fills the texts from the layout's attributes when
 * there are any. Afterwards, the setters change only the two texts.
 */
package com.wl.trade.mine.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wl.trade.R;

/**
 * One row of a settings list: its title on the left, a description (the current value) on the
 * right and an arrow. The title and description come from the layout (settingItemTitle,
 * settingItemDesc) or from setTitle/setDesc.
 */
public class SettingItem extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvDesc;

    public SettingItem(Context context) {
        this(context, null);
    }

    /**
     * Called with null attrs when built in code, so the texts stay empty until setTitle or
     * setDesc.
     */
    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(15);
        setPadding(padding, dp(14), padding, dp(14));
        setBackgroundResource(R.color.ui_bg_content);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ui_text_1));
        // Width 0 with weight 1: the title takes all the space left, which pushes the description
        // and the arrow to the end of the row.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvDesc.setTextColor(ContextCompat.getColor(context, R.color.ui_text_3));
        addView(tvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.icon_arrow_right);
        LayoutParams arrowParams = new LayoutParams(dp(16), dp(16));
        arrowParams.leftMargin = dp(6);
        addView(arrow, arrowParams);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
            tvTitle.setText(a.getText(R.styleable.SettingItem_settingItemTitle));
            tvDesc.setText(a.getText(R.styleable.SettingItem_settingItemDesc));
            // The styled attributes are recycled once both texts are read. They are not used after
            // that.
            a.recycle();
        }
        // The row takes touches even before any listener is set on it.
        setClickable(true);
    }

    /**
     * Converts to pixels and cuts the fraction off. At density 1.5, dp(15) gives 22.5, which
     * becomes 22.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /** The value shown at the row's end. */
    public void setDesc(CharSequence desc) {
        tvDesc.setText(desc);
    }

    public CharSequence getDesc() {
        return tvDesc.getText();
    }
}
