/*
 * Draws the stored parts as adjacent filled rectangles inside the padding. Each share is scaled
 * against the sum of all positive shares, so the shares need not add up to 100. setItems copies
 * the list and invalidates, and onDraw works out the whole layout on every draw.
 */
package com.westock.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar split into coloured parts, each as wide as its share of the total (an asset
 * split by kind).
 */
public class HorizontalPercentBar extends View {

    /** One part of the bar: its colour and its share. */
    public static class PercentItem {
        private final int color;
        private final float percent;

        public PercentItem(int color, float percent) {
            this.color = color;
            this.percent = percent;
        }

        public int getColor() {
            return color;
        }

        public float getPercent() {
            return percent;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The view keeps its own copy, so later changes to the caller's list have no effect until
     * setItems runs again.
     */
    private final List<PercentItem> items = new ArrayList<>();

    public HorizontalPercentBar(Context context) {
        super(context);
    }

    public HorizontalPercentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The parts, drawn left to right; negative shares count as 0. */
    public void setItems(List<PercentItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PercentItem item : items) {
            total += Math.max(0, item.percent);
        }
        // No parts, or only zero and negative shares, draw nothing.
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        for (PercentItem item : items) {
            // Example: shares of 30, 50 and 20 on a 200 px width give 60, 100 and 40 px. A share
            // of -5 counts as 0, and its part is skipped.
            float w = width * Math.max(0, item.percent) / total;
            if (w <= 0) {
                continue;
            }
            paint.setColor(item.color);
            canvas.drawRect(left, top, left + w, bottom, paint);
            left += w;
        }
    }
}
