package com.wl.trade.widget.stockChartViewAll.draw.style;

import android.graphics.Color;
import android.graphics.Paint;

/** Look of a chart line: colour and stroke width. */
public class LineStyle {

    private final int color = Color.parseColor("#2A63E4");
    private final float width = 2f;

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    /** Sets a stroke paint up to draw this line. */
    public void applyTo(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }
}
