/*
 * Folding header built in code: an arrow, a topic that takes the free width, and a "more" link
 * that stays hidden until it has a listener. The state lives in two public booleans that every
 * method keeps equal. toggle and prepare only flip the state. expand and collapse set the state
 * and the arrow together, so the caller's order is toggle, read the state, then expand or
 * collapse.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.graphics.Typeface;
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
 * The header of a foldable section of the market pages: an arrow, the section's topic and a
 * "more" link on the right. The page listens to clicks on the header, flips the state with
 * {@link #toggle()} (or {@link #prepare()}), reads it from {@link #expanded} (or
 * {@link #isExpanded}, the same state) and then calls {@link #expand()} or {@link #collapse()},
 * which turn the arrow, while it shows or hides the section's content. A section starts expanded.
 */
public class ExpandableHeader extends LinearLayout {
    /** Whether the section is open; the same state as {@link #isExpanded}. */
    public boolean expanded = true;
    /** Whether the section is open; the same state as {@link #expanded}. */
    public boolean isExpanded = true;

    private final ImageView ivArrow;
    private final TextView tvTopic;
    private final TextView tvMore;

    public ExpandableHeader(Context context) {
        this(context, null);
    }

    public ExpandableHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The header is at least 44 dp tall, however small its text is.
        setMinimumHeight(dp(44));
        setPadding(dp(16), 0, dp(16), 0);

        ivArrow = new ImageView(context);
        // The up arrow matches the initial expanded state of true.
        ivArrow.setImageResource(R.drawable.ic_arror_up);
        addView(ivArrow, new LayoutParams(dp(16), dp(16)));

        tvTopic = new TextView(context);
        tvTopic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTopic.setTypeface(Typeface.DEFAULT_BOLD);
        tvTopic.setTextColor(getResources().getColor(R.color.light_text_1));
        // Zero width with weight 1 gives the topic all the leftover space, which pushes the "more"
        // link to the right edge.
        LayoutParams topicParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        topicParams.leftMargin = dp(8);
        addView(tvTopic, topicParams);

        tvMore = new TextView(context);
        tvMore.setText(R.string.h10_more);
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvMore.setTextColor(getResources().getColor(R.color.text_color_gray_06));
        tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        tvMore.setGravity(Gravity.CENTER_VERTICAL);
        tvMore.setPadding(dp(8), dp(8), 0, dp(8));
        // Hidden until a listener is given.
        tvMore.setVisibility(GONE);
        addView(tvMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTopic(CharSequence topic) {
        tvTopic.setText(topic);
    }

    /** Shows the "more" link, which runs the listener. */
    public void setMoreOnclickListener(View.OnClickListener listener) {
        tvMore.setOnClickListener(listener);
        // A null listener clears the click handling and hides the link.
        tvMore.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /** Flips the open state (both fields). */
    public void toggle() {
        // The arrow is not touched here. isExpanded is copied from expanded, so a value written
        // straight into isExpanded is overwritten.
        expanded = !expanded;
        isExpanded = expanded;
    }

    /** Same as {@link #toggle()}. */
    public void prepare() {
        toggle();
    }

    /** Shows the open look: the arrow points up. */
    public void expand() {
        // Sets the state as well, so calling this after toggle leaves the state unchanged.
        expanded = true;
        isExpanded = true;
        ivArrow.setImageResource(R.drawable.ic_arror_up);
    }

    /** Shows the folded look: the arrow points down. */
    public void collapse() {
        expanded = false;
        isExpanded = false;
        ivArrow.setImageResource(R.drawable.ic_arror_down);
    }
}
