/*
 * Draws 27 letters in equal rows that fill the view's padded height, centred across its width, and
 * maps a touch's y to one of those rows. touchedIndex ties drawing and touch together:
 * onTouchEvent sets it and invalidates, onDraw paints that row in the touched colour, and lifting
 * or cancelling resets it to -1.
 */
package com.wl.trade.widget.slideBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a list (A to Z and #): touching or sliding along it reports the
 * letter under the finger, and lifting the finger reports the last letter as no longer touched.
 */
public class SlideBar extends View {

    /**
     * Row order here is both the drawing order from top to bottom and the index a touch maps to.
     */
    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_COLOR = Color.parseColor("#9696A6");
    private static final int TOUCHED_COLOR = Color.parseColor("#2A63E4");

    /** Told the letter under the finger while touching, and when the touch ends. */
    public interface TouchLetterListener {
        void onTouchLetterChange(boolean isTouched, String str);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchLetterListener listener;
    private int touchedIndex = -1;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(TouchLetterListener listener) {
        this.listener = listener;
    }

    /**
     * Each letter gets an equal share of the padded height; with a height of 540 px and no
     * padding, a row is 20 px.
     */
    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for two widths of the letter W plus padding; resolveSize lets an exact or
        // at-most width from the parent override it.
        int width = (int) Math.ceil(paint.measureText("W") * 2 + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? TOUCHED_COLOR : TEXT_COLOR);
            float centerY = getPaddingTop() + row * i + row / 2f;
            // Ascent is negative, so subtracting half of ascent plus descent puts the glyph's
            // visual middle on the row centre rather than on the baseline.
            canvas.drawText(LETTERS[i], cx, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With 20 px rows and no padding, y = 105 gives row 5, the letter F; the clamp maps
        // touches above or below the bar to A or #.
        int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps any intercepting parent from taking the slide over as its own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The listener fires only when the finger enters a new row, not on every move
                // within one.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchLetterChange(true, LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && touchedIndex >= 0) {
                    listener.onTouchLetterChange(false, LETTERS[touchedIndex]);
                }
                // Reset so that the next down reports its letter even if it lands on the same row.
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
