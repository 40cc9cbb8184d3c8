/*
 * Fixed text size and colour for chart titles, read through getters or copied onto a Paint by
 * applyTo.
 */
package com.wl.trade.widget.stockChartViewAll.draw.style;

import android.graphics.Color;
import android.graphics.Paint;

/** Look of the title text a chart writes at its top left (indicator values): size and colour. */
public class TitleStyle {

    private final float textSize = 24f;
    private final int textColor = Color.parseColor("#9696A6");

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Sets a paint up to write titles in this style. */
    public void applyTo(Paint paint) {
        // Only size and colour change; the paint's other settings stay as they were.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }
}
