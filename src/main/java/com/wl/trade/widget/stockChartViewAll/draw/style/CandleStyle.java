/*
 * Holds a fixed candle look in final fields with getters; colorOf picks between the two colours
 * from a candle's open and close.
 */
package com.wl.trade.widget.stockChartViewAll.draw.style;

import android.graphics.Color;

/** Look of K-line candles: colours of rising and falling candles, body width as part of an entry's width. */
public class CandleStyle {

    private final int riseColor = Color.parseColor("#FA4D4D");
    private final int fallColor = Color.parseColor("#40A944");
    private final float bodyWidthRatio = 0.7f;

    public int getRiseColor() {
        return riseColor;
    }

    public int getFallColor() {
        return fallColor;
    }

    public float getBodyWidthRatio() {
        return bodyWidthRatio;
    }

    /** Colour of a candle that closed at close after opening at open. */
    public int colorOf(float open, float close) {
        // A flat candle, with close equal to open, gets the rise colour.
        return close >= open ? riseColor : fallColor;
    }
}
