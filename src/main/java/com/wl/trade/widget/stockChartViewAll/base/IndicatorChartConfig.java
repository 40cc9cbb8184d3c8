/*
 * Extends the shared child chart settings with three that IndicatorChart reads: barCount to blank
 * older values, the guide value for a dashed line, and the inset of the value text.
 */
package com.wl.trade.widget.stockChartViewAll.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings every indicator chart (KDJ, MACD, RSI) has: how many of the latest entries the
 * indicator is worked out for, the value of its dashed guide line and the inset of its value text.
 */
public abstract class IndicatorChartConfig extends BaseChildChartConfig {

    private int barCount = 0;
    /**
     * NaN means no guide line, and getGuideValues then returns an empty list.
     */
    private float maxValue = Float.NaN;
    private int padding = 4;

    protected IndicatorChartConfig(int defaultHeight) {
        super(defaultHeight);
    }

    /**
     * The indicator is worked out and drawn for the latest barCount entries with data only; the
     * older ones are left blank. 0 for all entries.
     */
    public int getBarCount() {
        return barCount;
    }

    public void setBarCount(int barCount) {
        // Negative counts clamp to 0, which means all entries: -5 becomes 0.
        this.barCount = Math.max(0, barCount);
    }

    /** Value of the dashed guide line across the chart (50 for KDJ and RSI); drawn when in view. */
    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /** Inset in pixels of the value text from the chart's top left corner. */
    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /** Values of the dashed guide lines: the guide value, if set. */
    public List<Float> getGuideValues() {
        // A new list is built on each call, so changing it does not touch the config.
        List<Float> values = new ArrayList<>();
        if (!Float.isNaN(maxValue)) {
            values.add(maxValue);
        }
        return values;
    }
}
