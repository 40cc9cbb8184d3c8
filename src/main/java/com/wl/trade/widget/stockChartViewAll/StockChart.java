/*
 * notifyChanged turns the config's factories, plus the indicator chart of each KChartConfig chart,
 * into a list of child charts, reusing one chart per factory, and gives each chart a band of the
 * height. Entry x positions come from a base width, where the initially shown entries fill the
 * width, then are scaled and shifted by the config's matrix. Drag and pinch edit that matrix, and
 * clampMatrix keeps it inside the view. Long press turns on highlighting, which blocks scroll and
 * pinch until the finger lifts, and it notifies the child configs' highlight listeners.
 */
package com.wl.trade.widget.stockChartViewAll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChartConfig;
import com.wl.trade.widget.stockChartViewAll.entities.Highlight;
import com.wl.trade.widget.stockChartViewAll.listener.HighlightListener;
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stock chart view: stacks the child charts of its {@link StockChartConfig} top to bottom
 * (the first one takes the height the others leave), lays the entries out across the width,
 * draws the grid, and handles drag to scroll, pinch to zoom and long press to highlight an
 * entry. It is a ViewGroup (of no child views) so that it can keep its parents from taking a
 * gesture over (requestDisallowInterceptTouchEvent).
 */
public class StockChart extends ViewGroup {

    /**
     * Bounds on the matrix's x scale, which multiplies the base entry width: at 0.2 entries are a
     * fifth of their initial width, and at 5 they are five times it.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 5f;

    private StockChartConfig config = new StockChartConfig();
    /**
     * Compared by identity, so each factory object keeps its own chart across syncs even if two
     * factories are equal by equals.
     */
    private final Map<BaseChartFactory<?>, BaseChildChart<?>> chartsByFactory = new IdentityHashMap<>();
    private final List<BaseChildChart<?>> charts = new ArrayList<>();
    /** Layers drawn over the main chart's area in its value range (pending orders, tags). */
    private final List<ViewContainer> layers = new ArrayList<>();

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer for reading the matrix, so the getters called while drawing do not allocate.
     */
    private final float[] matrixValues = new float[9];

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * True from a long press until the touch ends; while it is set, scroll and pinch are ignored
     * and moves update the highlight.
     */
    private boolean highlighting = false;

    public StockChart(Context context) {
        this(context, null);
    }

    public StockChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        gridPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(1f);
        gestureDetector = new GestureDetector(context, new GestureListener());
        gestureDetector.setIsLongpressEnabled(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public StockChartConfig getConfig() {
        return config;
    }

    public void setConfig(StockChartConfig config) {
        this.config = config == null ? new StockChartConfig() : config;
        notifyChanged();
    }

    /** Takes in every change of the config (entries, child charts, settings) and redraws. */
    public void notifyChanged() {
        // Charts are synced first because measuring and laying out read the chart list.
        // layoutCharts is called directly because the size may stay the same, in which case
        // onSizeChanged does not run.
        syncCharts();
        requestLayout();
        layoutCharts();
        invalidate();
    }

    /** Same as {@link #notifyChanged()}. */
    public void refresh() {
        notifyChanged();
    }

    /** Same as {@link #notifyChanged()}. */
    public void refreshChart() {
        notifyChanged();
    }

    /** Same as {@link #notifyChanged()}. */
    public void updateChart() {
        notifyChanged();
    }

    /** The config's child charts, each main chart followed by the indicator chart chosen for it. */
    private List<BaseChartFactory<?>> shownFactories() {
        // Copied because getComponents is unmodifiable and indicator charts are inserted here.
        List<BaseChartFactory<?>> factories = new ArrayList<>(config.getComponents());
        for (int i = 0; i < factories.size(); i++) {
            if (factories.get(i).getChildChartConfig() instanceof KChartConfig) {
                BaseChartFactory<?> index = ((KChartConfig) factories.get(i).getChildChartConfig()).getIndexChart();
                // The indicator chart goes right after its K-line chart, and the contains check
                // keeps it from appearing twice: [kline, volume] with an indicator chosen for
                // kline becomes [kline, indicator, volume].
                if (index != null && !factories.contains(index)) {
                    factories.add(i + 1, index);
                }
            }
        }
        return factories;
    }

    /** Creates the charts of newly added factories and drops those of removed ones. */
    private void syncCharts() {
        charts.clear();
        // Only factories still shown are carried over, so the charts of removed factories are
        // dropped; charts keeps the shown order.
        Map<BaseChartFactory<?>, BaseChildChart<?>> kept = new IdentityHashMap<>();
        for (BaseChartFactory<?> factory : shownFactories()) {
            BaseChildChart<?> chart = chartsByFactory.get(factory);
            if (chart == null) {
                chart = factory.createChart();
            }
            kept.put(factory, chart);
            charts.add(chart);
        }
        chartsByFactory.clear();
        chartsByFactory.putAll(kept);
    }

    private int totalChartsHeight() {
        // Sum of the configured heights and margins, used both as the wanted height when measuring
        // and to find the spare height when laying out.
        int total = config.getChartMarginTop() + config.getChartMarginBottom();
        for (BaseChildChart<?> chart : charts) {
            BaseChildChartConfig c = chart.getConfig();
            total += c.getMarginTop() + c.getHeight() + c.getMarginBottom();
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = totalChartsHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most height from the parent override the charts' total.
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // no child views: the charts are laid out in onSizeChanged
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCharts();
    }

    /** Gives each chart its band; the first chart also takes the height the others leave free. */
    private void layoutCharts() {
        if (charts.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Spare height goes to the first chart: a 600 px view with 500 px of total heights gives
        // it 100 px more. When the view is too short, spare is negative, the first chart keeps its
        // own height and the bottom charts run past the view.
        int spare = getHeight() - getPaddingTop() - getPaddingBottom() - totalChartsHeight();
        float top = getPaddingTop() + config.getChartMarginTop();
        for (int i = 0; i < charts.size(); i++) {
            BaseChildChart<?> chart = charts.get(i);
            BaseChildChartConfig c = chart.getConfig();
            int height = c.getHeight() + (i == 0 ? Math.max(0, spare) : 0);
            top += c.getMarginTop();
            chart.setArea(left, top, right, top + height);
            top += height + c.getMarginBottom();
        }
    }

    // ------------------------------------------------------------------ entry positions

    private float contentWidth() {
        // At least 1, so entry widths stay positive before the view has a size.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /** Width of one entry before zooming: the initially shown entries fill the width. */
    private float baseEntryWidth() {
        // With entries 0 to 59 shown at first and 600 px of width, each entry starts 10 px wide.
        // With no entries, start is 0 and end is -1, so shown is 0 and Math.max keeps the division
        // defined.
        int shown = config.getShowEndIndex() - config.getShowStartIndex() + 1;
        return contentWidth() / Math.max(1, shown);
    }

    private float scaleX() {
        config.getMatrix().getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float translateX() {
        config.getMatrix().getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    /** Width of one entry on screen. */
    public float getEntryWidth() {
        return baseEntryWidth() * scaleX();
    }

    /** Screen x of the centre of the entry at index. */
    public float xOfIndex(int index) {
        // Centre of the entry in unzoomed pixels, shifted left by the offset, then mapped through
        // the matrix: index 5, start 0, 10 px entries, no offset, scale 1, no shift and no padding
        // give x = 55.
        float raw = (index - config.getShowStartIndex() + 0.5f) * baseEntryWidth() - config.getOffset();
        return getPaddingLeft() + raw * scaleX() + translateX();
    }

    /** Index of the entry under screen x, kept within the entries; -1 when there are none. */
    public int indexAtX(float x) {
        int size = config.getEntries().size();
        if (size == 0) {
            return -1;
        }
        // Inverse of xOfIndex; the floor maps every x inside an entry's band to that entry, so x =
        // 55 and x = 59 in the example above both give 5.
        float raw = (x - getPaddingLeft() - translateX()) / scaleX() + config.getOffset();
        int index = (int) Math.floor(raw / baseEntryWidth()) + config.getShowStartIndex();
        // Clamped so that an x beyond either end of the data still returns the first or last
        // entry.
        return Math.max(0, Math.min(size - 1, index));
    }

    /** First entry at least partly on screen. */
    public int getVisibleStart() {
        return config.getEntries().isEmpty() ? 0 : indexAtX(getPaddingLeft());
    }

    /** Last entry at least partly on screen. */
    public int getVisibleEnd() {
        // One pixel in from the right edge, so an entry that starts exactly at the edge is not
        // counted.
        return config.getEntries().isEmpty() ? -1 : indexAtX(getWidth() - getPaddingRight() - 1);
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Picks up a change in the number of charts, such as an indicator chart chosen after the
        // last notifyChanged; other changes to the components still need notifyChanged.
        if (charts.size() != shownFactories().size()) {
            syncCharts();
            layoutCharts();
        }
        // The grid is drawn first so the charts draw over it; layers and the highlight come after
        // so they stay on top.
        drawGrid(canvas);
        // Computed once so that every chart draws the same range of entries.
        int start = getVisibleStart();
        int end = getVisibleEnd();
        for (BaseChildChart<?> chart : charts) {
            chart.draw(canvas, start, end);
        }
        drawLayers(canvas);
        Highlight highlight = config.getChartState().getHighlight();
        if (highlight != null) {
            drawHighlight(canvas, highlight);
        }
    }

    /** Adds a layer drawn over the main chart (once), in that chart's value range. */
    public void addLayer(ViewContainer layer) {
        // Adding a layer that is already present only redraws.
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
        invalidate();
    }

    public List<ViewContainer> getLayers() {
        return layers;
    }

    private void drawLayers(Canvas canvas) {
        if (layers.isEmpty() || charts.isEmpty()) {
            return;
        }
        BaseChildChart<?> main = charts.get(0);
        RectF area = main.getArea();
        for (ViewContainer layer : layers) {
            // Each layer gets the main chart's size and value range, bottom value first, then
            // draws in the band's own coordinates, clipped to the band.
            layer.setCoordinate(area.width(), area.height());
            layer.setValueRange(main.valueAtY(area.bottom), main.valueAtY(area.top));
            canvas.save();
            canvas.translate(area.left, area.top);
            canvas.clipRect(0f, 0f, area.width(), area.height());
            layer.onDraw(canvas);
            canvas.restore();
        }
    }

    private void drawGrid(Canvas canvas) {
        if (!config.getShowGrid()) {
            return;
        }
        gridPaint.setColor(config.getGridLineColor());
        gridPaint.setStrokeWidth(config.getGridLineWidth());
        float left = getPaddingLeft() + config.getMarginLeft();
        float right = getWidth() - getPaddingRight() - config.getMarginRight();
        int rows = config.getHorizontalGridLineCount();
        for (BaseChildChart<?> chart : charts) {
            float top = chart.getArea().top;
            float bottom = chart.getArea().bottom;
            // Draws rows + 2 lines, including the band's top and bottom: 4 rows give lines at 0,
            // 1/5, and so on up to 5/5 of the band. The rows > 0 term ends the loop at once when
            // rows is 0 or less.
            for (int i = 0; i <= rows + 1 && rows > 0; i++) {
                float y = top + (bottom - top) * i / (rows + 1);
                canvas.drawLine(left, y, right, y, gridPaint);
            }
        }
        int columns = config.getVerticalGridLineCount();
        if (columns > 0 && !charts.isEmpty()) {
            float top = charts.get(0).getArea().top;
            float bottom = charts.get(charts.size() - 1).getArea().bottom;
            // Vertical lines leave out both edges: 3 columns give lines at 1/4, 2/4 and 3/4 of the
            // width, from the first chart's top to the last chart's bottom.
            for (int i = 1; i <= columns; i++) {
                float x = left + (right - left) * i / (columns + 1);
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, Highlight highlight) {
        if (charts.isEmpty()) {
            return;
        }
        // The vertical line sits on the centre of the highlighted entry rather than on the
        // finger's x.
        float x = xOfIndex(highlight.getIndex());
        float top = charts.get(0).getArea().top;
        float bottom = charts.get(charts.size() - 1).getArea().bottom;
        highlightPaint.setColor(config.getHighlightVerticalLineColor());
        canvas.drawLine(x, top, x, bottom, highlightPaint);
        for (BaseChildChart<?> chart : charts) {
            // The horizontal line uses the finger's y and is drawn only in the chart that contains
            // it; every chart still gets drawHighlight.
            if (config.getShowCrosshair() && highlight.getY() >= chart.getArea().top && highlight.getY() <= chart.getArea().bottom) {
                highlightPaint.setColor(config.getHighlightHorizontalLineColor());
                canvas.drawLine(chart.getArea().left, highlight.getY(), chart.getArea().right, highlight.getY(), highlightPaint);
            }
            chart.drawHighlight(canvas, highlight);
        }
    }

    // ------------------------------------------------------------------ gestures

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries, the chart takes no gestures of its own.
        if (config.getEntries().isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (config.getScaleEnabled()) {
            // The scale detector sees each event before the gesture detector, so isInProgress is
            // current when onScroll checks it.
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // After a long press, GestureDetector reports no more scrolls, so moves drive the
                // highlight here.
                if (highlighting) {
                    updateHighlight(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (highlighting) {
                    endHighlight();
                }
                // Gives gesture handling back to the parents at the end of every touch.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateHighlight(float x, float y) {
        int index = indexAtX(x);
        Highlight previous = config.getChartState().getHighlight();
        // A new Highlight is stored on every move so its y follows the finger, but listeners hear
        // of it only when the entry index changes.
        Highlight highlight = new Highlight(x, y, index);
        config.getChartState().setHighlight(highlight);
        if (previous == null || previous.getIndex() != index) {
            for (HighlightListener listener : highlightListeners()) {
                listener.onHighlight(highlight);
            }
        }
        invalidate();
    }

    private void endHighlight() {
        highlighting = false;
        config.getChartState().setHighlight(null);
        for (HighlightListener listener : highlightListeners()) {
            listener.onHighlightEnd();
        }
        invalidate();
    }

    /**
     * Listeners come from the shown charts' configs and are deduplicated, so one listener shared
     * by several charts gets each call once.
     */
    private List<HighlightListener> highlightListeners() {
        List<HighlightListener> listeners = new ArrayList<>();
        for (BaseChildChart<?> chart : charts) {
            HighlightListener listener = chart.getConfig().getOnHighlightListener();
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        return listeners;
    }

    /** Keeps the entries from being dragged away from the view's edges. */
    private void clampMatrix() {
        Matrix matrix = config.getMatrix();
        int size = config.getEntries().size();
        // Edges of the whole data under the current matrix, half an entry out from the first and
        // last centres.
        float contentStart = xOfIndex(0) - getEntryWidth() / 2;
        float contentEnd = xOfIndex(size - 1) + getEntryWidth() / 2;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float dx = 0f;
        // Data narrower than the view is pinned to the left edge; wider data is shifted so that no
        // gap opens at either side. For example, data dragged so that its start sits at x = 50 is
        // moved back by 50.
        if (contentEnd - contentStart <= right - left) {
            dx = left - contentStart;
        } else if (contentStart > left) {
            dx = left - contentStart;
        } else if (contentEnd < right) {
            dx = right - contentEnd;
        }
        matrix.postTranslate(dx, 0f);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A drag does nothing while highlighting, while scrolling is off or while a pinch is
            // in progress.
            if (highlighting || !config.getScrollEnabled() || scaleDetector.isInProgress()) {
                return false;
            }
            // The parents are held off only for mostly horizontal drags, so a vertical drag can
            // still scroll an enclosing view.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is the previous x minus the new one, so it is negated to move the entries
            // with the finger.
            config.getMatrix().postTranslate(-distanceX, 0f);
            clampMatrix();
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A plain tap is the chart's click (a screen may open its full-size chart on it).
            return performClick();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!config.getHighlightEnable()) {
                return;
            }
            highlighting = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            for (HighlightListener listener : highlightListeners()) {
                listener.onHighlightBegin();
            }
            // Cleared first so that updateHighlight finds no previous highlight and always
            // notifies listeners of the first entry.
            config.getChartState().setHighlight(null);
            updateHighlight(e.getX(), e.getY());
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false while highlighting makes the detector ignore this pinch.
            return !highlighting;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float current = scaleX();
            // The factor is applied as a ratio to the current scale so the total stays within
            // bounds: scale 4 and factor 1.5 give 6, clamped to 5, so the matrix is scaled by 1.25
            // about the focus x, with y left unscaled.
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current * detector.getScaleFactor()));
            config.getMatrix().postScale(target / current, 1f, detector.getFocusX(), 0f);
            clampMatrix();
            if (config.getOnScalingListener() != null) {
                // The listener gets the total scale after clamping, not the pinch's factor.
                config.getOnScalingListener().onScaling(scaleX());
            }
            invalidate();
            return true;
        }
    }
}
