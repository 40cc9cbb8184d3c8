/*
 * Immutable long-press point. BaseChildChart uses y to pick the chart that shows value labels, and
 * index to pick the entry for the time label.
 */
package com.wl.trade.widget.stockChartViewAll.entities;

/**
 * Where the user's long press points on the chart: the touch position in view pixels and the
 * index of the entry under it.
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int index;

    public Highlight(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Index of the highlighted entry in StockChartConfig's entry list. */
    public int getIndex() {
        return index;
    }
}
