/*
 * Base for one band of a stock chart. draw sets minValue and maxValue from the subclass's
 * valueRange over the visible entries, clips the canvas to area and hands over to onDraw, which
 * turns values into pixels with valueToY. The range stays in the fields after draw, so yToValue,
 * valueAtY and drawHighlight map with the range of the latest draw.
 */
package com.wl.trade.widget.stockChartViewAll.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.entities.Highlight;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry;

import java.util.List;

/**
 * One band of a StockChart (K-line, volume, an indicator, the time bar…). The StockChart gives
 * it its area and the range of entries on screen; the chart works out its value range, draws
 * its data with {@link #valueToY(float)}, and draws the value labels of a highlight that falls
 * in its area.
 */
public abstract class BaseChildChart<C extends BaseChildChartConfig> {

    /** Part of the area's height kept free above the highest and below the lowest value. */
    private static final float VERTICAL_PADDING_RATIO = 0.06f;

    protected final StockChart stockChart;
    protected final C config;
    protected final RectF area = new RectF();
    protected float minValue = 0f;
    protected float maxValue = 1f;

    private final Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF labelRect = new RectF();

    protected BaseChildChart(StockChart stockChart, C config) {
        this.stockChart = stockChart;
        this.config = config;
    }

    public C getConfig() {
        return config;
    }

    public RectF getArea() {
        return area;
    }

    public void setArea(float left, float top, float right, float bottom) {
        area.set(left, top, right, bottom);
    }

    /** Lowest and highest value of the entries start..end, or null when there is nothing to show. */
    protected abstract float[] valueRange(List<ChartEntryBase> entries, int start, int end);

    /** Draws the entries start..end; the canvas is clipped to the area. */
    protected abstract void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end);

    public void draw(Canvas canvas, int start, int end) {
        List<ChartEntryBase> entries = stockChart.getConfig().getEntries();
        // With no entries or an empty window, valueRange is not called; a null or NaN range falls
        // back to 0..1 for onDraw.
        float[] range = entries.isEmpty() || start > end ? null : valueRange(entries, start, end);
        if (range == null || Float.isNaN(range[0]) || Float.isNaN(range[1])) {
            minValue = 0f;
            maxValue = 1f;
        } else if (range[0] == range[1]) {
            // One flat value: put it in the middle of the area.
            float spread = range[0] == 0f ? 1f : Math.abs(range[0]) * 0.01f;
            // Example: a flat 50 gives spread 0.5 and a range of 49.5..50.5; a flat 0 gives -1..1,
            // because 1% of zero would leave no span.
            minValue = range[0] - spread;
            maxValue = range[1] + spread;
        } else {
            minValue = Math.min(range[0], range[1]);
            maxValue = Math.max(range[0], range[1]);
        }
        // save and restore bracket the clip, so it does not carry over to what is drawn on the
        // canvas afterwards.
        canvas.save();
        canvas.clipRect(area);
        onDraw(canvas, entries, start, end);
        canvas.restore();
    }

    protected float contentTop() {
        // Example: an area from 100 to 300 is 200 high, so 12 px stay free on each side and values
        // map into 112..288.
        return area.top + area.height() * VERTICAL_PADDING_RATIO;
    }

    protected float contentBottom() {
        return area.bottom - area.height() * VERTICAL_PADDING_RATIO;
    }

    /** Screen y of a value within the current value range. */
    protected float valueToY(float value) {
        float top = contentTop();
        float bottom = contentBottom();
        // Linear map with minValue at the content bottom and maxValue at its top. With range
        // 10..20 and content 112..288, value 15 lands at 288 - 0.5 * 176 = 200.
        return bottom - (value - minValue) / (maxValue - minValue) * (bottom - top);
    }

    /** Value at a screen y, the inverse of {@link #valueToY(float)}. */
    protected float yToValue(float y) {
        float top = contentTop();
        float bottom = contentBottom();
        // Solves valueToY for the value: y 200 in the same example gives 10 + 88 / 176 * 10 = 15.
        return minValue + (bottom - y) / (bottom - top) * (maxValue - minValue);
    }

    /** The value at a screen y in the range of the last draw (for layers drawn over the chart). */
    public float valueAtY(float y) {
        return yToValue(y);
    }

    protected static boolean isPlaceholder(ChartEntryBase entry) {
        return entry == null || entry instanceof EmptyChartEntry;
    }

    /**
     * Draws the left and right value labels of a highlight whose finger is inside this chart's
     * area.
     */
    public void drawHighlight(Canvas canvas, Highlight highlight) {
        // Only the chart whose area holds the finger's height shows labels, edges included; every
        // other chart returns at once.
        if (highlight.getY() < area.top || highlight.getY() > area.bottom) {
            return;
        }
        float value = yToValue(highlight.getY());
        HighlightLabelConfig left = config.getHighlightLabel();
        if (left != null) {
            // The left box starts margin pixels inside the left edge. The right one, with
            // alignLeft false, ends margin pixels inside the right edge.
            drawLabel(canvas, left, left.getTextFormat().invoke(value), area.left + left.getMargin(), highlight.getY(), true);
        }
        HighlightLabelConfig right = config.getRightHighlightConfig();
        if (right != null) {
            drawLabel(canvas, right, right.getTextFormat().invoke(value), area.right - right.getMargin(), highlight.getY(), false);
        }
        List<ChartEntryBase> entries = stockChart.getConfig().getEntries();
        // The time label borrows the left label's style, or the right one's when only that is set;
        // with neither, it is not drawn. The index check keeps entries.get in bounds.
        HighlightLabelConfig style = left != null ? left : right;
        if (config.getTimeBar() != null && style != null && highlight.getIndex() >= 0 && highlight.getIndex() < entries.size()) {
            String time = config.getTimeBar().highlightText(entries.get(highlight.getIndex()));
            if (!time.isEmpty()) {
                labelTextPaint.setTextSize(style.getTextSize());
                float half = labelTextPaint.measureText(time) / 2 + style.getPadding();
                // Centres the box on the entry's x, then clamps it into the area. With half 40,
                // area 0..300 and the entry at x 20, x = max(0, min(-20, 220)) = 0.
                float x = Math.max(area.left, Math.min(stockChart.xOfIndex(highlight.getIndex()) - half, area.right - 2 * half));
                // A centerY at the area's bottom makes drawLabel's clamp put the box flush against
                // the bottom edge, inside the area.
                drawLabel(canvas, style, time, x, area.bottom, true);
            }
        }
    }

    /**
     * Draws a label box whose vertical centre is centerY, starting at x when alignLeft, ending at
     * x otherwise; the box is kept inside the area.
     */
    protected void drawLabel(Canvas canvas, HighlightLabelConfig label, String text, float x, float centerY, boolean alignLeft) {
        labelTextPaint.setTextSize(label.getTextSize());
        labelTextPaint.setColor(label.getTextColor());
        labelBgPaint.setColor(label.getBgColor());
        Paint.FontMetrics fm = labelTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float boxWidth = labelTextPaint.measureText(text) + label.getPadding() * 2;
        float boxHeight = textHeight + label.getPadding() * 2;
        // Clamps the box between the area's top and bottom. If the box is taller than the area,
        // max wins and the box starts at the top.
        float top = Math.max(area.top, Math.min(centerY - boxHeight / 2, area.bottom - boxHeight));
        float left = alignLeft ? x : x - boxWidth;
        labelRect.set(left, top, left + boxWidth, top + boxHeight);
        canvas.drawRect(labelRect, labelBgPaint);
        // ascent is negative, so this baseline leaves the text's top exactly one padding below the
        // box top.
        canvas.drawText(text, left + label.getPadding(), top + label.getPadding() - fm.ascent, labelTextPaint);
    }
}
