/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because no
 * registry here serves that library. It keeps the library's public names for the subset the app
 * uses; the charts draw themselves with Canvas from these data objects.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/** A chart of bars. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;
    /**
     * Only stored: the bar drawing never reads it, so no shadow is shown, unlike MPAndroidChart.
     */
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Value texts above the bars (below for negative bars) when true, inside them when false. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /** A grey shadow behind each bar over the full height of the chart. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    @Override
    protected float getBarWidth() {
        return mData == null ? 0f : mData.getBarWidth();
    }
}
