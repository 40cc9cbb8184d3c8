/*
 * Plain mutable settings shared by every child chart. BaseChildChart reads the two labels and the
 * time bar on each highlight and treats null as off. The float setters round to whole pixels. The
 * height starts at the subclass's default, and the margins start at 0.
 */
package com.wl.trade.widget.stockChartViewAll.base;

import com.wl.trade.widget.stockChartViewAll.listener.HighlightListener;
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig;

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
    private TimeBarConfig.Type timeBar;

    /**
     * defaultHeight stays the height until a setter replaces it.
     */
    protected BaseChildChartConfig(int defaultHeight) {
        this.height = defaultHeight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(float height) {
        // Math.round gives the nearest int, halves up: 120.5f becomes 121 and 120.4f becomes 120.
        this.height = Math.round(height);
    }

    /** Same as {@link #setHeight(float)}, for a height in whole pixels. */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        // Rounded the same way as the height, so 3.6f becomes 4.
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
        // Only forwards, so both names set the same field.
        setHighlightLabel(highlightLabel);
    }

    /** Label at the right edge; null for none. */
    public HighlightLabelConfig getRightHighlightConfig() {
        return rightHighlightLabel;
    }

    public void setRightHighlightConfig(HighlightLabelConfig rightHighlightLabel) {
        // Independent of the left label; either, both or neither may be set.
        this.rightHighlightLabel = rightHighlightLabel;
    }

    /**
     * Time type of the period shown (a K-line period's NMonth): while a long press is inside the
     * chart, the highlighted entry's date, written as this type writes it, shows at the chart's
     * foot. Null for none.
     */
    public TimeBarConfig.Type getTimeBar() {
        return timeBar;
    }

    public void setTimeBar(TimeBarConfig.Type timeBar) {
        // Setting this alone does not show the time label: drawHighlight also needs a left or
        // right label config to borrow its style from.
        this.timeBar = timeBar;
    }

    public HighlightListener getOnHighlightListener() {
        return onHighlightListener;
    }

    public void setOnHighlightListener(HighlightListener onHighlightListener) {
        this.onHighlightListener = onHighlightListener;
    }
}
