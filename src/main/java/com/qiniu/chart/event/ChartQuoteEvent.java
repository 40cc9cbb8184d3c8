package com.qiniu.chart.event;

/**
 * A chart starts (true) or stops (false) showing the quote of the point under the finger. While it
 * does, the page around the chart keeps its scrolling and pull-to-refresh out of the gesture.
 */
public class ChartQuoteEvent {

    private final boolean quoting;

    public ChartQuoteEvent(boolean quoting) {
        this.quoting = quoting;
    }

    public boolean isQuoting() {
        return quoting;
    }
}
