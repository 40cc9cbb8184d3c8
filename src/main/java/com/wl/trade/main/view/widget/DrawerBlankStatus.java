/*
 * Empty-state view built entirely in code as a vertical stack: picture, text line, action button
 * and history link. The button and the link start hidden. The setters change only the visibility
 * of their own view. Both click listeners are read when the tap happens, so they can be set before
 * or after the view is shown.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wl.trade.R;

/**
 * The empty state of the trade lists (positions, orders, deals): a picture, a line of text, an
 * optional action button and, in trade mode, a "look at the order history" link that reports to
 * a {@link LookMoreListener}.
 */
public class DrawerBlankStatus extends LinearLayout {

    /** The history link of trade mode was tapped. */
    public interface LookMoreListener {
        void onLookMore();
    }

    private final TextView tvContent;
    private final TextView tvButton;
    private final TextView tvLookMore;
    /**
     * May be null; a tap on the link then does nothing.
     */
    private LookMoreListener lookMoreListener;

    public DrawerBlankStatus(Context context) {
        this(context, null);
    }

    public DrawerBlankStatus(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerBlankStatus(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // For example, 24 dp at density 3 is 72 px on every side.
        int pad = dp(24);
        setPadding(pad, pad, pad, pad);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.ic_no_order);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(getResources().getColor(R.color.text_color_gray_06));
        tvContent.setGravity(Gravity.CENTER);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(12);
        addView(tvContent, contentParams);

        tvButton = new TextView(context);
        tvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvButton.setTextColor(getResources().getColor(R.color.ui_text_white));
        tvButton.setBackgroundResource(R.color.ui_theme);
        tvButton.setGravity(Gravity.CENTER);
        tvButton.setPadding(dp(24), dp(8), dp(24), dp(8));
        // Stays hidden until setButton gives it a non-empty text.
        tvButton.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        addView(tvButton, buttonParams);

        tvLookMore = new TextView(context);
        tvLookMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvLookMore.setTextColor(getResources().getColor(R.color.ui_theme));
        tvLookMore.setText(R.string.check_trade_order_history_with_char);
        // Hidden until setTradeMode(true) is called.
        tvLookMore.setVisibility(GONE);
        // The listener field is read on each tap, so a later setLookMoreListener still takes
        // effect.
        tvLookMore.setOnClickListener(v -> {
            if (lookMoreListener != null) {
                lookMoreListener.onLookMore();
            }
        });
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreParams.topMargin = dp(12);
        addView(tvLookMore, moreParams);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; for example, 12 dp at density 1.5 gives 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The line of text under the picture. */
    public void setBlankContent(CharSequence content) {
        tvContent.setText(content);
        // Null or "" hides the line, so an empty text leaves no blank gap above the button.
        tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    /** Shows or hides the action button (it shows only once it has a text). */
    public void setTvBtnShow(boolean show) {
        // show=true with no text keeps the button hidden. A later setButton with a text shows it
        // anyway, even after setTvBtnShow(false).
        tvButton.setVisibility(show && !TextUtils.isEmpty(tvButton.getText()) ? VISIBLE : GONE);
    }

    /** Trade mode adds the link to the order history under the text. */
    public void setTradeMode(boolean tradeMode) {
        tvLookMore.setVisibility(tradeMode ? VISIBLE : GONE);
    }

    public void setLookMoreListener(LookMoreListener listener) {
        this.lookMoreListener = listener;
    }

    /** Shows the action button with this text; a tap runs the listener. */
    public void setButton(CharSequence text, View.OnClickListener listener) {
        tvButton.setText(text);
        tvButton.setOnClickListener(listener);
        // An empty text hides the button, but the listener is still attached.
        tvButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Same as {@link #setButton(CharSequence, View.OnClickListener)}. */
    public void setActionButton(CharSequence text, View.OnClickListener listener) {
        setButton(text, listener);
    }
}
