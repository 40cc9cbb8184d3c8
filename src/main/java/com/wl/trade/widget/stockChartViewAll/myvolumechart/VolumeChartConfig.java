package com.wl.trade.widget.stockChartViewAll.myvolumechart;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.base.BaseChildChartConfig;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the volume chart: bar colours for rising and falling entries, the gap between
 * bars, and the label with the highest volume on screen.
 */
public class VolumeChartConfig extends BaseChildChartConfig {

    private static final int DEFAULT_HEIGHT = 150;

    private int riseColor = Color.parseColor("#FA4D4D");
    private int fallColor = Color.parseColor("#40A944");
    private float barSpace = 1f;
    private int labelColor = Color.parseColor("#9696A6");
    private float labelTextSize = 24f;
    private Function1<? super Float, String> valueFormatter;

    public VolumeChartConfig() {
        super(DEFAULT_HEIGHT);
    }

    public int getRiseColor() {
        return riseColor;
    }

    public int getFallColor() {
        return fallColor;
    }

    /** Gap between two bars in pixels. */
    public float getBarSpace() {
        return barSpace;
    }

    public void setBarSpace(float barSpace) {
        this.barSpace = barSpace;
    }

    /** Colour of the highest-volume label. */
    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public float getLabelTextSize() {
        return labelTextSize;
    }

    /** Text of a volume in the highest-volume label; the plain number when null. */
    public Function1<? super Float, String> getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(Function1<? super Float, String> valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
