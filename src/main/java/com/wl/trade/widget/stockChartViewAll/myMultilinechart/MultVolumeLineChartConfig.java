/*
 * Settings holder that the multi-series line chart reads on every draw. The array setters turn
 * null into an empty array, so the chart can take lengths without null checks. The axis and
 * highlight settings stay nullable, and a null skips that part of the drawing.
 */
package com.wl.trade.widget.stockChartViewAll.myMultilinechart;

import android.graphics.Color;

import com.wl.trade.widget.stockChartViewAll.base.BaseChildChartConfig;

/**
 * Settings of the chart that draws several named series over the same time axis (an index
 * against the HS300, say): the axis labels, line width, dot radius, the colour and optional
 * gradient fill of each series and the highlight box.
 */
public class MultVolumeLineChartConfig extends BaseChildChartConfig {

    /**
     * Passed to the base config in the constructor as this chart's height.
     */
    private static final int DEFAULT_HEIGHT = 500;

    private AxisConfig axisConfig;
    private float lineWidth = 2f;
    /**
     * The chart passes half of this to drawCircle, so the default 8 gives a dot of radius 4.
     */
    private float pointRadius = 8f;
    /**
     * The chart picks the colour at series % length, so with these two a third series reuses the
     * first; an empty array draws every series gray.
     */
    private Integer[] lineColors = {Color.parseColor("#197DFD"), Color.parseColor("#FD8C1C")};
    /**
     * Empty by default, so no series is filled. A row is used only when it exists at the series'
     * index, is not null and holds at least two colours.
     */
    private int[][] fillColors = new int[0][];
    private MultVolumeLineChartConfig2 highlightConfig;

    public MultVolumeLineChartConfig() {
        super(DEFAULT_HEIGHT);
    }

    /** Value labels along the left edge; null for none. */
    public AxisConfig getAxisConfig() {
        return axisConfig;
    }

    public void setAxisConfig(AxisConfig axisConfig) {
        this.axisConfig = axisConfig;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Radius of the dot marking each series' value at the highlighted entry. */
    public float getPointRadius() {
        return pointRadius;
    }

    public void setPointRadius(float pointRadius) {
        this.pointRadius = pointRadius;
    }

    /** Colour of each series, in the order of the entries' value lists. */
    public Integer[] getLineColors() {
        return lineColors;
    }

    public void setLineColors(Integer[] lineColors) {
        this.lineColors = lineColors == null ? new Integer[0] : lineColors;
    }

    /** Top and bottom colour of the gradient under each series; a null element for no fill. */
    public int[][] getFillColors() {
        return fillColors;
    }

    public void setFillColors(int[][] fillColors) {
        this.fillColors = fillColors == null ? new int[0][] : fillColors;
    }

    /** The highlight box; no box when null. */
    public MultVolumeLineChartConfig2 getHighlightConfig() {
        return highlightConfig;
    }

    public void setHighlightConfig(MultVolumeLineChartConfig2 highlightConfig) {
        this.highlightConfig = highlightConfig;
    }
}
