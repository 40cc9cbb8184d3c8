/*
 * Implementers get the three phases in order, and onHighlight carries the Highlight of the entry
 * now picked.
 */
package com.wl.trade.widget.stockChartViewAll.listener;

import com.wl.trade.widget.stockChartViewAll.entities.Highlight;

/**
 * Told when a long press starts highlighting a chart, each time the highlighted entry changes,
 * and when the finger lifts.
 */
public interface HighlightListener {

    void onHighlightBegin();

    void onHighlight(Highlight highlight);

    void onHighlightEnd();
}
