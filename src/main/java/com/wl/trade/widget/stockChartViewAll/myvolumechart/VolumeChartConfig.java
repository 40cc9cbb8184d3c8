/*
 * Holds what VolumeChart reads: the rise and fall colours, the bar gap and slot count, how high
 * the bars reach, the average line and the look of the max label. Setters that take a range clamp
 * the value into it, and the type setter falls back to Standard on null, so the values VolumeChart
 * reads stay in range.
 */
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

    /**
     * The rise and fall colours are fixed, since this class offers no setters for them.
     */
    private int riseColor = Color.parseColor("#FA4D4D");
    private int fallColor = Color.parseColor("#40A944");
    /**
     * 1 px of gap by default; VolumeChart keeps bars at least 1 px wide whatever this is.
     */
    private float barSpace = 1f;
    private int labelColor = Color.parseColor("#9696A6");
    private float labelTextSize = 24f;
    private Function1<? super Float, String> valueFormatter;
    private int entryCount = 0;
    private float heightRatio = 100f;
    private float strokeWidth = 2f;
    /**
     * Transparent by default, so no average line is drawn until a colour is set.
     */
    private int lineColor = Color.TRANSPARENT;
    private VolumeType volumeType = new VolumeType.Standard();

    public VolumeChartConfig() {
        // 150 is the default height given to the base config.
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

    /**
     * Number of bar slots the chart is at least laid out for: with fewer entries on screen a bar
     * is no wider than the chart's width divided by this. 0 for no limit.
     */
    public int getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(int entryCount) {
        // A negative count becomes 0, which turns the cap off.
        this.entryCount = Math.max(0, entryCount);
    }

    /** Height the highest bar on screen reaches, in percent of the chart's height. */
    public float getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        // Kept within 1..100: 0 becomes 1, and 150 becomes 100.
        this.heightRatio = Math.max(1f, Math.min(100f, heightRatio));
    }

    /** Width of the 5-entry average volume line. */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** Colour of the 5-entry average volume line; transparent for none. */
    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public VolumeType getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(VolumeType volumeType) {
        // Null restores filled bars.
        this.volumeType = volumeType == null ? new VolumeType.Standard() : volumeType;
    }

    /** How the bars are drawn. */
    public abstract static class VolumeType {

        /** Whether a bar is filled; false draws its outline. */
        public abstract boolean isFilled();

        /** Filled bars, red for a rising entry and green for a falling one. */
        public static class Standard extends VolumeType {
            @Override
            public boolean isFilled() {
                return true;
            }
        }
    }

    /** Text of a volume in the highest-volume label; the plain number when null. */
    public Function1<? super Float, String> getValueFormatter() {
        // Receives the highest visible volume as a float.
        return valueFormatter;
    }

    public void setValueFormatter(Function1<? super Float, String> valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
