/*
 * Keeps the entries in one list and, after every change to it, relinks them so each carries its
 * own index and each K-line entry carries the close of the data entry before it. The shown range
 * is stored raw and resolved against the current entry count by its getters, which StockChart
 * reads to size entries. setData resets the matrix, while adding, removing or replacing entries
 * keeps it. Component factories are kept in order without duplicates and read by StockChart
 * through an unmodifiable view.
 */
package com.wl.trade.widget.stockChartViewAll;

import android.graphics.Color;
import android.graphics.Matrix;

import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry;
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry;
import com.wl.trade.widget.stockChartViewAll.listener.OnScalingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Everything a {@link StockChart} shows: the entries and which of them fill the width at first,
 * the child charts stacked in the view (added as factories), the pan/zoom matrix and the
 * gesture, grid and highlight-line settings. After changing it call StockChart.notifyChanged().
 */
public class StockChartConfig {

    /**
     * Final, so references handed out by getEntries stay valid after setData, which refills the
     * list rather than replacing it.
     */
    private final List<ChartEntryBase> entries = new ArrayList<>();
    private int showStartIndex = 0;
    /**
     * -1, like any value past the last entry, means the shown range runs to the last entry.
     */
    private int showEndIndex = -1;

    private final List<BaseChartFactory<?>> components = new ArrayList<>();
    private final ChartState chartState = new ChartState();
    private Matrix matrix = new Matrix();
    /**
     * Unzoomed pixels that StockChart subtracts from every entry's x before applying the matrix.
     */
    private int offset = 0;

    private boolean scrollEnabled = true;
    private boolean scaleEnabled = true;
    private boolean highlightEnabled = true;
    private boolean needAnimation = false;
    private OnScalingListener onScalingListener;

    private float gridLineWidth = 1f;
    private int gridLineColor = Color.parseColor("#1AEDEDED");
    private int horizontalGridLineCount = 4;
    private int verticalGridLineCount = 3;
    private int highlightHorizontalLineColor = Color.parseColor("#9696A6");
    private int highlightVerticalLineColor = Color.parseColor("#9696A6");
    private int chartMarginTop = 0;
    private int chartMarginBottom = 0;
    private int mainType = 0;
    private int subType = 0;

    // ------------------------------------------------------------------ entries

    /** The chart's entries; the list is live, change it through the methods below. */
    public List<ChartEntryBase> getEntries() {
        return entries;
    }

    /**
     * Replaces the entries; showStartIndex..showEndIndex are the entries that fill the chart's
     * width before any zoom or scroll.
     */
    public void setData(List<? extends ChartEntryBase> list, int showStartIndex, int showEndIndex) {
        entries.clear();
        // A null list leaves the chart with no entries; the range and matrix are still reset.
        if (list != null) {
            entries.addAll(list);
        }
        // The start is clamped only from below here; both ends are fitted to the entry count in
        // the getters, so they stay valid as entries are added or removed.
        this.showStartIndex = Math.max(0, showStartIndex);
        this.showEndIndex = showEndIndex;
        // New data starts unzoomed and unscrolled; the other entry methods keep the matrix.
        matrix.reset();
        relink();
    }

    /** Same as {@link #getEntries()}. */
    public List<ChartEntryBase> getChartEntries() {
        return getEntries();
    }

    /** Same as {@link #getEntries()}. */
    public List<ChartEntryBase> getEntities() {
        return getEntries();
    }

    /**
     * Code of what the main chart shows, as the stock chart module numbers it: 1 a day's
     * time-share, 3 five days, 8 a K-line period; 0 unset.
     */
    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    /** Code of the sub charts' layout that goes with the main type (1 time-share, 4 five days, 0 K-line). */
    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /** Same as {@link #setData(List, int, int)}. */
    public void setEntries(List<? extends ChartEntryBase> list, int showStartIndex, int showEndIndex) {
        setData(list, showStartIndex, showEndIndex);
    }

    /** Inserts entries at index, keeping the current zoom and scroll. */
    public void addEntries(int index, List<? extends ChartEntryBase> list) {
        // The index is clamped into 0..size, so a too-large index appends; unlike setData, a null
        // list is not accepted.
        entries.addAll(Math.max(0, Math.min(index, entries.size())), list);
        relink();
    }

    public void removeEntryAt(int index) {
        // Out-of-range indices are ignored, leaving the entries and their links as they were.
        if (index >= 0 && index < entries.size()) {
            entries.remove(index);
            relink();
        }
    }

    /** Replaces the entry at index (the latest point updated by a push). */
    public void setEntry(int index, ChartEntryBase entry) {
        if (index >= 0 && index < entries.size()) {
            entries.set(index, entry);
            relink();
        }
    }

    /** Same as {@link #setEntry(int, ChartEntryBase)}. */
    public void replaceEntry(int index, ChartEntryBase entry) {
        setEntry(index, entry);
    }

    /** Number of entries holding data, placeholders left out. */
    public int pointCount() {
        int count = 0;
        for (ChartEntryBase entry : entries) {
            if (!(entry instanceof EmptyChartEntry)) {
                count++;
            }
        }
        return count;
    }

    public int getShowStartIndex() {
        // Kept at or below the last index; with no entries it is 0.
        return Math.min(showStartIndex, Math.max(0, entries.size() - 1));
    }

    public int getShowEndIndex() {
        int last = entries.size() - 1;
        // With 100 entries, -1 or 150 give 99, 40 gives 40, and 20 with a start of 30 gives 30, so
        // the range is never reversed. With no entries it is -1.
        return showEndIndex < 0 || showEndIndex > last ? last : Math.max(showEndIndex, getShowStartIndex());
    }

    /** Gives every entry its index and each K-line entry the close of the entry before it. */
    private void relink() {
        // The first K-line entry gets a previous close of 0.
        float previousClose = 0f;
        for (int i = 0; i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            entry.setIndex(i);
            // Placeholders get an index but are skipped for closes, so in K, empty, K the second
            // K-line entry gets the first one's close.
            if (entry instanceof EmptyChartEntry) {
                continue;
            }
            if (entry instanceof KLineEntry) {
                ((KLineEntry) entry).setPreClose(previousClose);
            }
            // The close of any data entry, K-line or not, becomes the previous close for the next
            // one.
            previousClose = entry.getClosePrice();
        }
    }

    // ------------------------------------------------------------------ child charts

    public List<BaseChartFactory<?>> getComponents() {
        // Read-only view of the live list: it reflects later adds and removes, and StockChart
        // copies it before inserting indicator charts.
        return Collections.unmodifiableList(components);
    }

    /** Adds child charts below those already added; one already present is not added twice. */
    public void addComponents(BaseChartFactory<?>... factories) {
        for (BaseChartFactory<?> factory : factories) {
            // Null factories are skipped and duplicates are found with equals, so the order of
            // first addition is kept.
            if (factory != null && !components.contains(factory)) {
                components.add(factory);
            }
        }
    }

    public void removeComponents(BaseChartFactory<?>... factories) {
        // Removes every element equal to any of the given factories; factories not present are
        // ignored.
        components.removeAll(Arrays.asList(factories));
    }

    /** Same as {@link #addComponents(BaseChartFactory[])}. */
    public void addCharts(BaseChartFactory<?>... factories) {
        addComponents(factories);
    }

    /** Same as {@link #removeComponents(BaseChartFactory[])}. */
    public void removeCharts(BaseChartFactory<?>... factories) {
        removeComponents(factories);
    }

    /** Same as {@link #addComponents(BaseChartFactory[])}. */
    public void addChildCharts(BaseChartFactory<?>... factories) {
        addComponents(factories);
    }

    // ------------------------------------------------------------------ pan and zoom

    /** Pan/zoom of the entries, applied on top of the initial layout; StockChart's gestures change it. */
    public Matrix getMatrix() {
        // The same object is edited in place by StockChart's drag and pinch, so a caller holding
        // it sees those changes.
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        // A null matrix becomes a new identity matrix, so getMatrix never returns null.
        this.matrix = matrix == null ? new Matrix() : matrix;
    }

    /** Horizontal shift of the entries to the left, in pixels, before the matrix applies. */
    public int getOffset() {
        return offset;
    }

    /**
     * StockChart reads the offset whenever it maps between entries and x, so a new value applies
     * from the next draw.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public ChartState getChartState() {
        return chartState;
    }

    public boolean getScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Checked at every drag step, so turning scrolling off stops it at once.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /** Same as {@link #setScrollEnabled(boolean)}. */
    public void setScrollEnable(boolean scrollEnabled) {
        setScrollEnabled(scrollEnabled);
    }

    public boolean getScaleEnabled() {
        return scaleEnabled;
    }

    /**
     * Read on every touch event; when it is off, the pinch detector receives no events.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** Same as {@link #setScaleEnabled(boolean)}. */
    public void setScaleEnable(boolean scaleEnabled) {
        setScaleEnabled(scaleEnabled);
    }

    public boolean getHighlightEnable() {
        return highlightEnabled;
    }

    /**
     * Checked only when a long press starts; turning it off does not end a highlight already
     * showing.
     */
    public void setHighlightEnable(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    /** Whether the latest point of a time-share line pulses. */
    public boolean getNeedAnimation() {
        return needAnimation;
    }

    public void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
    }

    public OnScalingListener getOnScalingListener() {
        return onScalingListener;
    }

    /**
     * Called on every pinch step with the total x scale after clamping.
     */
    public void setOnScalingListener(OnScalingListener onScalingListener) {
        this.onScalingListener = onScalingListener;
    }

    // ------------------------------------------------------------------ grid and highlight lines

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public int getGridLineColor() {
        return gridLineColor;
    }

    public void setGridLineColor(int gridLineColor) {
        this.gridLineColor = gridLineColor;
    }

    /** Horizontal grid lines inside each child chart. */
    public int getHorizontalGridLineCount() {
        return horizontalGridLineCount;
    }

    /**
     * Counts the lines between a chart's top and bottom edges, which are drawn as well; 0 or less
     * draws no horizontal lines.
     */
    public void setHorizontalGridLineCount(int horizontalGridLineCount) {
        this.horizontalGridLineCount = horizontalGridLineCount;
    }

    /** Vertical grid lines across the whole chart. */
    public int getVerticalGridLineCount() {
        return verticalGridLineCount;
    }

    /**
     * Counts the lines between the left and right edges, which are not drawn; 0 or less draws
     * none.
     */
    public void setVerticalGridLineCount(int verticalGridLineCount) {
        this.verticalGridLineCount = verticalGridLineCount;
    }

    public int getHighlightHorizontalLineColor() {
        return highlightHorizontalLineColor;
    }

    public void setHighlightHorizontalLineColor(int highlightHorizontalLineColor) {
        this.highlightHorizontalLineColor = highlightHorizontalLineColor;
    }

    public int getHighlightVerticalLineColor() {
        return highlightVerticalLineColor;
    }

    public void setHighlightVerticalLineColor(int highlightVerticalLineColor) {
        this.highlightVerticalLineColor = highlightVerticalLineColor;
    }

    public int getChartMarginTop() {
        return chartMarginTop;
    }

    /**
     * Added above the first chart, both to the height StockChart asks for and to the first chart's
     * top.
     */
    public void setChartMarginTop(int chartMarginTop) {
        this.chartMarginTop = chartMarginTop;
    }

    public int getChartMarginBottom() {
        return chartMarginBottom;
    }

    public void setChartMarginBottom(int chartMarginBottom) {
        this.chartMarginBottom = chartMarginBottom;
    }

    // ---- the chart-wide settings of the time-share module

    private boolean showGrid = true;
    private boolean showCrosshair = true;
    private int marginLeft = 0;
    private int marginRight = 0;
    private int pricePrecision = 0;
    private int volumePrecision = 0;

    /** Whether StockChart draws the grid lines. */
    public boolean getShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    /** Whether a highlight draws the horizontal line through the touched value as well. */
    public boolean getShowCrosshair() {
        return showCrosshair;
    }

    public void setShowCrosshair(boolean showCrosshair) {
        this.showCrosshair = showCrosshair;
    }

    /** Space kept free left of the grid, in pixels. */
    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        // Insets only the grid lines; the charts' bands still span the full padded width.
        this.marginLeft = marginLeft;
    }

    /** Space kept free right of the grid, in pixels. */
    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    /** Decimal places (precision type) of the prices shown. */
    public int getPricePrecision() {
        return pricePrecision;
    }

    public void setPricePrecision(int pricePrecision) {
        this.pricePrecision = pricePrecision;
    }

    /** Decimal places of the volumes shown. */
    public int getVolumePrecision() {
        return volumePrecision;
    }

    public void setVolumePrecision(int volumePrecision) {
        this.volumePrecision = volumePrecision;
    }
}
