/*
 * Draws a horizontal stacked bar of up to three coloured segments, laid left to right inside the
 * padding. Each setter stores one value and calls invalidate, so the values can be set in any
 * order and the bar is drawn once with all of them. onDraw scales each value by the usable width
 * over total and hands it to drawPart, which returns where the segment ends so the next one starts
 * there.
 */
package com.wl.trade.main.view.widget.slid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.wl.trade.R;
import com.wl.trade.main.util.ColorUtils;

/**
 * The bar of one price row in the deals-by-price list: its length is the row's share of the volume
 * against the largest share of all rows ({@link #setTotal(float)}), split into the active buys
 * (rise colour), the neutral deals (grey) and the active sells (fall colour). All values are
 * percentages of the whole volume.
 */
public class TotalRatioView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float total;
    private float buyRatio;
    private float midRatio;
    private float sellRatio;

    public TotalRatioView(Context context) {
        this(context, null);
    }

    public TotalRatioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalRatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    /** The largest share of any row, which fills the whole width. */
    public void setTotal(float total) {
        this.total = total;
        invalidate();
    }

    public void setBuyRatio(float buyRatio) {
        this.buyRatio = buyRatio;
        invalidate();
    }

    public void setSellRatio(float sellRatio) {
        this.sellRatio = sellRatio;
        invalidate();
    }

    public void setMidRatio(float midRatio) {
        this.midRatio = midRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative total leaves the view blank, which also keeps the divisions below
        // from dividing by zero.
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        // Example: a usable width of 200px, total 40, buy 20, mid 10 and sell 10 give segments of
        // 100, 50 and 50px that fill the width. Negative ratios are clamped to 0 and draw nothing.
        left = drawPart(canvas, left, width * Math.max(buyRatio, 0f) / total, top, bottom, ColorUtils.raiseColor());
        left = drawPart(canvas, left, width * Math.max(midRatio, 0f) / total, top, bottom,
                ColorUtils.getColor(R.color.text_color_gray_06));
        drawPart(canvas, left, width * Math.max(sellRatio, 0f) / total, top, bottom, ColorUtils.fallColor());
    }

    /** Draws one part from left (never past the right edge) and returns where it ends. */
    private float drawPart(Canvas canvas, float left, float length, float top, float bottom, int color) {
        // Clamping to the inner right edge keeps a row whose parts add up to more than total from
        // spilling into the padding. Once the edge is reached, later parts get right == left and
        // are skipped.
        float right = Math.min(left + length, getWidth() - getPaddingRight());
        if (right > left) {
            paint.setColor(color);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        return right;
    }
}
