/*
 * Drives a TextSwitcher with a main-thread Handler. startAutoScroll posts the runnable after the
 * still time. Each run moves to the next text and, while scrolling is on, posts itself again. The
 * factory reads the style fields when it builds the text views, and the tap listener reads
 * currentIndex. Detaching from the window stops the loop, so no callback outlives the view.
 */
package com.wl.trade.financial.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice bar whose texts take turns, each sliding up out of sight as the next slides in
 * from below: each text stays {@link #setTextStillTime} ms, the slide lasts {@link #setAnimTime}
 * ms. A tap reports the position of the text shown.
 */
public class VerticalTextview extends TextSwitcher {

    /** A text of the bar was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> textList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Turns are stillTime + animTime apart (3000 + 500 = 3500 ms with the defaults) because the
     * slide starts when setText runs. With three texts the index goes 0, 1, 2, 0. With one text or
     * none the text never changes, but the runnable keeps rescheduling while scrolling is true.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 1) {
                currentIndex = (currentIndex + 1) % textList.size();
                setText(textList.get(currentIndex));
            }
            if (scrolling) {
                handler.postDelayed(this, stillTime + animTime);
            }
        }
    };

    private float textSizeSp = 14f;
    private int textColor = Color.BLACK;
    private long stillTime = 3000;
    private long animTime = 500;
    /**
     * -1 while there are no texts; the tap handler's range check treats this as nothing to report.
     */
    private int currentIndex = -1;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher asks the factory for its two views when the factory is set, so they take
        // the style the fields hold at that moment. Later changes reach them only through
        // setTextStyle.
        setFactory(() -> {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            t.setMaxLines(1);
            t.setEllipsize(TextUtils.TruncateAt.END);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            t.setTextColor(textColor);
            t.setOnClickListener(v -> {
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            });
            return t;
        });
        applyAnimations();
    }

    /** Size (sp) and colour of the texts. */
    public void setTextStyle(float textSizeSp, int textColor) {
        this.textSizeSp = textSizeSp;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                ((TextView) child).setTextColor(textColor);
            }
        }
    }

    /** How long (ms) each text stays before the next one comes. */
    public void setTextStillTime(long stillTime) {
        // Read when the next run is posted, so a change takes effect from the turn after the one
        // already waiting.
        this.stillTime = stillTime;
    }

    /** How long (ms) the slide from one text to the next lasts. */
    public void setAnimTime(long animTime) {
        this.animTime = animTime;
        // The animations are rebuilt because their duration is fixed when they are created.
        applyAnimations();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The texts to show, in turn; the first one shows at once. */
    public void setTextList(List<String> texts) {
        textList.clear();
        if (texts != null) {
            textList.addAll(texts);
        }
        currentIndex = textList.isEmpty() ? -1 : 0;
        // setCurrentText shows the text without the slide. The timer is not touched, so a running
        // loop carries on from the new first text.
        setCurrentText(textList.isEmpty() ? "" : textList.get(0));
    }

    /** Starts taking turns (again); a bar with one text or none stays as it is. */
    public void startAutoScroll() {
        // Removing any pending run first keeps a repeated start from running two loops at once.
        handler.removeCallbacks(next);
        scrolling = true;
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private void applyAnimations() {
        // The incoming text starts one own height below and ends in place. The outgoing text moves
        // from in place to one height above, so both move up together.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(animTime);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
