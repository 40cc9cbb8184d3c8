/*
 * Result content built in code: an icon, a message and a smaller second line stacked and centred.
 * The setters fill each part independently. Only the second line hides itself when empty, so the
 * icon and the main message always take their space.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * The content of a result dialog (put into a {@link CommonDialog} by the caller): an icon (success
 * or failure), the message under it and a smaller second line, e.g. the reason of a failure.
 */
public class IconMessageDialog extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvMessage;
    private final TextView tvSmallMessage;

    public IconMessageDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        setPadding(pad, pad, pad, pad);

        ivIcon = new ImageView(context);
        // A fixed 48 dp square, empty until setIconResource is called.
        addView(ivIcon, new LayoutParams(dp(48), dp(48)));

        tvMessage = new TextView(context);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMessage.setTextColor(getResources().getColor(R.color.light_text_1));
        tvMessage.setGravity(Gravity.CENTER);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(12);
        addView(tvMessage, messageParams);

        tvSmallMessage = new TextView(context);
        tvSmallMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvSmallMessage.setTextColor(getResources().getColor(R.color.text_color_gray_06));
        tvSmallMessage.setGravity(Gravity.CENTER);
        // Hidden until setSmallMessage gets a non-empty text.
        tvSmallMessage.setVisibility(GONE);
        LayoutParams smallParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        smallParams.topMargin = dp(6);
        addView(tvSmallMessage, smallParams);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setIconResource(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setMessage(CharSequence message) {
        // Unlike the second line, this message stays visible even when it is empty.
        tvMessage.setText(message);
    }

    /** The second, smaller line; hidden when empty. */
    public void setSmallMessage(CharSequence message) {
        tvSmallMessage.setText(message);
        // Null or "" hides the line, so it leaves no 6 dp gap under the message.
        tvSmallMessage.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }
}
