/*
 * Holds one shared value, the current highlight: StockChart sets it on long press and while the
 * finger moves, and sets it back to null when the touch ends.
 */
package com.wl.trade.widget.stockChartViewAll;

import com.wl.trade.widget.stockChartViewAll.entities.Highlight;

/**
 * What the chart is doing right now, shared by StockChartConfig with the child chart configs
 * that need it (the time bar draws the highlighted entry's time from it).
 */
public class ChartState {

    private Highlight highlight;

    /** The current long-press highlight, null when nothing is highlighted. */
    public Highlight getHighlight() {
        return highlight;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    public boolean isHighlighting() {
        return highlight != null;
    }
}
