package com.wl.trade.widget.stockChartViewAll.base;

import com.wl.trade.widget.stockChartViewAll.listener.HighlightListener;

/**
 * Settings every child chart of a StockChart has: its height and vertical margins in pixels,
 * the labels shown at its left and right edge while highlighted, and who is told about the
 * highlight.
 */
public abstract class BaseChildChartConfig {

    private int height;
    private int marginTop;
    private int marginBottom;
    private HighlightLabelConfig highlightLabel;
    private HighlightLabelConfig rightHighlightLabel;
    private HighlightListener onHighlightListener;

    protected BaseChildChartConfig(int defaultHeight) {
        this.height = defaultHeight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = Math.round(height);
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = Math.round(marginTop);
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = Math.round(marginBottom);
    }

    /** Label at the left edge, showing the value at the finger's height; null for none. */
    public HighlightLabelConfig getHighlightLabel() {
        return highlightLabel;
    }

    public void setHighlightLabel(HighlightLabelConfig highlightLabel) {
        this.highlightLabel = highlightLabel;
    }

    /** Same as {@link #setHighlightLabel(HighlightLabelConfig)}. */
    public void setHighlightLabelConfig(HighlightLabelConfig highlightLabel) {
        setHighlightLabel(highlightLabel);
    }

    /** Label at the right edge; null for none. */
    public HighlightLabelConfig getRightHighlightConfig() {
        return rightHighlightLabel;
    }

    public void setRightHighlightConfig(HighlightLabelConfig rightHighlightLabel) {
        this.rightHighlightLabel = rightHighlightLabel;
    }

    public HighlightListener getOnHighlightListener() {
        return onHighlightListener;
    }

    public void setOnHighlightListener(HighlightListener onHighlightListener) {
        this.onHighlightListener = onHighlightListener;
    }
}
