/*
 * Immutable EventBus message whose one flag is fixed by the constructor, so posters send a new
 * instance for each drag start and each release.
 */
package com.qiniu.chart.event;

/**
 * EventBus event of a chart being dragged (true) or let go (false), so that the page around it
 * holds its pull-to-refresh and its own scrolling while the chart is dragged (see
 * IndividualDetailFragment).
 */
public class ChartQuoteEvent {

    public final boolean dragging;

    public ChartQuoteEvent(boolean dragging) {
        this.dragging = dragging;
    }
}
