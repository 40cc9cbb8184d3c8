/*
 * Each VolumeData entry holds an ordered list of (name, value) pairs, and the i-th pair of every
 * entry belongs to series i. valueRange reports the smallest and largest value over all pairs in
 * the visible window. The base chart uses that range for valueToY and yToValue, so lines, left
 * labels and highlight dots share one scale. onDraw strokes the lines and then the labels, and
 * drawHighlight takes its entries from the StockChart's config.
 */
package com.wl.trade.widget.stockChartViewAll.myMultilinechart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;
import com.wl.trade.widget.stockChartViewAll.entities.Highlight;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Draws each named series of {@link VolumeData} entries as a line (with its gradient fill when
 * configured), value labels along the left edge, and while highlighting a dot on every series
 * and a box with the time and each series' text.
 */
public class MultiVolumeLineChart extends BaseChildChart<MultVolumeLineChartConfig> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the gradient areas, which set a shader and clear it afterwards so the later dots
     * and box draw with a plain colour.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();

    public MultiVolumeLineChart(StockChart stockChart, MultVolumeLineChartConfig config) {
        super(stockChart, config);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private static List<Pair<String, Float>> valuesOf(ChartEntryBase entry) {
        // Entries of any other type count as having no values, so they add nothing to the range
        // and every series skips them.
        return entry instanceof VolumeData ? ((VolumeData) entry).getVolumes() : new ArrayList<Pair<String, Float>>();
    }

    /**
     * Takes the longest value list over all entries, not only the visible ones, so a series that
     * exists only off screen still runs the loop and is then skipped as empty.
     */
    private int seriesCount(List<ChartEntryBase> entries) {
        int count = 0;
        for (ChartEntryBase entry : entries) {
            count = Math.max(count, valuesOf(entry).size());
        }
        return count;
    }

    private int colorOf(int series) {
        Integer[] colors = config.getLineColors();
        // With two colours, series 3 takes colors[1]; an empty array gives gray instead of a
        // division by zero.
        return colors.length == 0 ? Color.GRAY : colors[series % colors.length];
    }

    @Override
    protected float[] valueRange(List<ChartEntryBase> entries, int start, int end) {
        // Starting from the extremes lets the first value set both bounds. If the window holds no
        // values, min stays above max and null is returned.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = start; i <= end && i < entries.size(); i++) {
            for (Pair<String, Float> value : valuesOf(entries.get(i))) {
                min = Math.min(min, value.getSecond());
                max = Math.max(max, value.getSecond());
            }
        }
        return min > max ? null : new float[]{min, max};
    }

    @Override
    protected void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        int seriesCount = seriesCount(entries);
        for (int series = 0; series < seriesCount; series++) {
            path.reset();
            boolean started = false;
            float firstX = 0f;
            float lastX = 0f;
            for (int i = start; i <= end && i < entries.size(); i++) {
                List<Pair<String, Float>> values = valuesOf(entries.get(i));
                // An entry that lacks this series is skipped, so the line joins its neighbours
                // straight across the gap.
                if (series >= values.size()) {
                    continue;
                }
                float x = stockChart.xOfIndex(i);
                float y = valueToY(values.get(series).getSecond());
                if (!started) {
                    path.moveTo(x, y);
                    firstX = x;
                    started = true;
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
            }
            if (!started) {
                continue;
            }
            int[][] fills = config.getFillColors();
            if (series < fills.length && fills[series] != null && fills[series].length >= 2) {
                // A copy is closed down to the area's bottom between the last and the first x, so
                // the stroked path stays open and the fill covers only the span the line covers.
                Path area = new Path(path);
                area.lineTo(lastX, this.area.bottom);
                area.lineTo(firstX, this.area.bottom);
                area.close();
                // The gradient spans the whole area height rather than the line's own extent, so
                // the colour under a point depends on that point's height within the area.
                fillPaint.setShader(new LinearGradient(0, this.area.top, 0, this.area.bottom,
                        fills[series][0], fills[series][1], Shader.TileMode.CLAMP));
                canvas.drawPath(area, fillPaint);
                fillPaint.setShader(null);
            }
            linePaint.setColor(colorOf(series));
            linePaint.setStrokeWidth(config.getLineWidth());
            canvas.drawPath(path, linePaint);
        }
        drawAxisLabels(canvas);
    }

    /**
     * AxisConfig as IndustryStockChartModuleFragment fills it: precision is the number of
     * labels, maxValue their text size and gridLines their colour.
     */
    private void drawAxisLabels(Canvas canvas) {
        AxisConfig axis = config.getAxisConfig();
        if (axis == null || axis.getPrecision() <= 0) {
            return;
        }
        textPaint.setTextSize(axis.getMaxValue());
        textPaint.setColor(axis.getGridLines());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int count = axis.getPrecision();
        for (int i = 0; i < count; i++) {
            // With count 3 and an area from 0 to 200, the labels sit at 0, 100 and 200; a single
            // label goes to the centre, which avoids dividing by zero.
            float y = count == 1 ? area.centerY() : area.top + area.height() * i / (count - 1);
            String text = axis.getFormatter().invoke(yToValue(y));
            // The top label hangs below the top edge, the bottom one rests on the bottom edge, and
            // the middle ones are centred on their y.
            float baseline = i == 0 ? y - fm.ascent : (i == count - 1 ? y - fm.descent : y - (fm.ascent + fm.descent) / 2);
            canvas.drawText(text, area.left + axis.getLabelMargin(), baseline, textPaint);
        }
    }

    /**
     * The box as IndustryStockChartModuleFragment fills MultVolumeLineChartConfig2: lineCount is
     * the box colour, lineWidth its padding, pointSize the time's text size, gridCount the time's
     * colour, labelOffset the series text size, labelSpacing the gap between lines of text and
     * the four paddings the box's distance from the area's edges.
     */
    @Override
    public void drawHighlight(Canvas canvas, Highlight highlight) {
        List<ChartEntryBase> entries = stockChart.getConfig().getEntries();
        if (highlight.getIndex() < 0 || highlight.getIndex() >= entries.size()) {
            return;
        }
        ChartEntryBase entry = entries.get(highlight.getIndex());
        List<Pair<String, Float>> values = valuesOf(entry);
        float x = stockChart.xOfIndex(highlight.getIndex());
        for (int series = 0; series < values.size(); series++) {
            fillPaint.setColor(colorOf(series));
            canvas.drawCircle(x, valueToY(values.get(series).getSecond()), config.getPointRadius() / 2, fillPaint);
        }
        MultVolumeLineChartConfig2 box = config.getHighlightConfig();
        if (box == null) {
            return;
        }
        // Passed into each series' text; empty for entries that are not VolumeData.
        String stockName = entry instanceof VolumeData ? ((VolumeData) entry).getStockName() : "";
        List<String> lines = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<Float> sizes = new ArrayList<>();
        lines.add(box.getTimeTextFormatter().invoke(entry.getTimestamp()));
        colors.add(box.getGridCount());
        sizes.add(box.getPointSize());
        for (Pair<String, Float> value : values) {
            lines.add(box.getVolumeTextFormatter().invoke(value.getFirst(), value.getSecond(), stockName));
            colors.add(box.getVolumeTextColor().invoke(value.getFirst(), value.getSecond()));
            sizes.add(box.getLabelOffset());
        }
        float width = 0f;
        // Padding at top and bottom, then each line's text size plus the spacing before every line
        // after the first. Padding 10, sizes 30, 24, 24 and spacing 8 give 20 + 30 + 32 + 32 =
        // 114.
        float height = box.getLineWidth() * 2;
        for (int i = 0; i < lines.size(); i++) {
            textPaint.setTextSize(sizes.get(i));
            width = Math.max(width, textPaint.measureText(lines.get(i)));
            height += sizes.get(i) + (i > 0 ? box.getLabelSpacing() : 0f);
        }
        width += box.getLineWidth() * 2;
        // The box sits on the side away from the finger.
        boolean onRight = x < area.centerX();
        float left = onRight ? area.right - box.getPaddingRight() - width : area.left + box.getPaddingLeft();
        float top = area.top + box.getPaddingTop();
        // The bottom is clamped to the area minus its bottom padding.
        this.box.set(left, top, left + width, Math.min(area.bottom - box.getPaddingBottom(), top + height));
        fillPaint.setColor(box.getLineCount());
        canvas.drawRoundRect(this.box, box.getTextSize(), box.getTextSize(), fillPaint);
        float baseline = top + box.getLineWidth();
        for (int i = 0; i < lines.size(); i++) {
            textPaint.setTextSize(sizes.get(i));
            textPaint.setColor(colors.get(i));
            // The baseline steps down by the line's size (plus the spacing after the first line)
            // before drawing, and the descent is taken off so the text's bottom sits on that step.
            baseline += sizes.get(i) + (i > 0 ? box.getLabelSpacing() : 0f);
            canvas.drawText(lines.get(i), left + box.getLineWidth(), baseline - textPaint.getFontMetrics().descent, textPaint);
        }
    }
}
