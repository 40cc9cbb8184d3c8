/*
 * One callback, fired again and again during a pinch with the current horizontal zoom.
 */
package com.wl.trade.widget.stockChartViewAll.listener;

/**
 * Told while a pinch zooms the chart, with the horizontal zoom (1 is the initial width of an
 * entry, below 1 zoomed out).
 */
public interface OnScalingListener {

    void onScaling(float zoomScale);
}
