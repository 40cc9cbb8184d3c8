package com.wl.trade.main.view.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * The title bar that BaseActivity puts above a screen's layout: a back button on the left and the
 * title in the middle.
 */
public class AppNavBar extends FrameLayout {
    private final ImageView ivLeft;
    private final TextView tvTitle;

    public AppNavBar(Context context) {
        super(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setBackgroundResource(R.color.ui_theme);
        ivLeft = new ImageView(context);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        addView(ivLeft, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(getResources().getColor(R.color.ui_text_white));
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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

    public void setLeftIcon(int iconRes, View.OnClickListener listener) {
        ivLeft.setImageResource(iconRes);
        ivLeft.setOnClickListener(listener);
        ivLeft.setVisibility(iconRes == 0 ? GONE : VISIBLE);
    }
}
