/*
 * Draws the main price panel of a StockChart. valueRange gives the price range of the visible
 * entries, and the base chart maps prices to y with it through valueToY and yToValue. onDraw then
 * draws either the time-share line, with its fill, average line and pulsing last point, or candles
 * with moving averages and high/low marks. It finishes with the left and right edge labels. All
 * draw methods share the same paints and one Path, and each sets the colour, width and style it
 * needs before drawing. While animation is on, the time-share line schedules its own redraws.
 */
package com.wl.trade.widget.stockChartViewAll.mykchart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;
import com.wl.trade.widget.stockChartViewAll.draw.style.CandleStyle;
import com.wl.trade.widget.stockChartViewAll.draw.style.LineStyle;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry;

import java.util.List;

/**
 * Draws the main price chart: the time-share line (close prices, average-price line, gradient
 * fill, the latest point pulsing when the chart asks for animation) or K-line candles with their
 * moving averages, plus the price labels of the left and right edge.
 */
public class KChartRenderer extends BaseChildChart<KChartConfig> {

    /**
     * Colour of the average-price line that drawAverageLine draws in time-share mode.
     */
    private static final int AVG_LINE_COLOR = Color.parseColor("#F5A623");
    /**
     * Length of one pulse of the last time-share point; the phase in drawTimeShare runs from 0 to
     * 1 once per period.
     */
    private static final long PULSE_PERIOD_MS = 1200L;

    /**
     * These paints are shared by every draw method and keep whatever colour and width the previous
     * method left, so each method sets them again before it draws.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path reused for every polyline; each draw method resets it first. drawTimeShare copies
     * it for the fill before drawAverageLine resets it.
     */
    private final Path path = new Path();
    /**
     * Body width ratio and the rise/fall colours of the candles come from a default CandleStyle,
     * not from the config.
     */
    private final CandleStyle candleStyle = new CandleStyle();

    public KChartRenderer(StockChart stockChart, KChartConfig config) {
        super(stockChart, config);
        // Set once here: linePaint always strokes the polylines, and fillPaint fills the gradient
        // area, the pulse dots and the mark boxes.
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Gives {min, max} over entries start..end, or null when every entry is a placeholder. Line
     * mode uses the close price and any positive average price. Candle mode uses low and high,
     * plus the positive moving averages when the index lines are shown, so those lines stay inside
     * the chart.
     */
    @Override
    protected float[] valueRange(List<ChartEntryBase> entries, int start, int end) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        boolean line = config.getKChartType().isLine();
        // end is inclusive and is clamped to the list size, so an end past the data is allowed.
        for (int i = start; i <= end && i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            if (isPlaceholder(entry)) {
                continue;
            }
            if (line) {
                min = Math.min(min, entry.getClosePrice());
                max = Math.max(max, entry.getClosePrice());
                Float avg = entry.getAvgPrice();
                if (avg != null && avg > 0f) {
                    min = Math.min(min, avg);
                    max = Math.max(max, avg);
                }
            } else {
                min = Math.min(min, entry.getLowPrice());
                max = Math.max(max, entry.getHighPrice());
                if (config.getShowIndex() && config.getShowLine() && entry instanceof KLineEntry) {
                    for (float ma : movingAverages((KLineEntry) entry)) {
                        if (ma > 0f) {
                            min = Math.min(min, ma);
                            max = Math.max(max, ma);
                        }
                    }
                }
            }
        }
        // Both bounds start at opposite extremes, so min > max only when no entry was counted.
        if (min > max) {
            return null;
        }
        Float center = config.getCenterValue();
        if (line && center != null && center > 0f) {
            // Symmetric around the base price, so it sits in the middle of the chart.
            float spread = Math.max(Math.abs(max - center), Math.abs(center - min));
            // Worked example: center 10, min 9.8, max 10.5 give a spread of 0.5 and a range of
            // [9.5, 10.5]. When every price equals the center, the spread is 0 and becomes 1 % of
            // the center, so center 10 gives [9.9, 10.1] instead of an empty range.
            if (spread == 0f) {
                spread = center * 0.01f;
            }
            return new float[]{center - spread, center + spread};
        }
        return new float[]{min, max};
    }

    /**
     * The order here is MA5, MA10, MA20, MA30. It matches the periods array in
     * drawMovingAverageValues and the line index and colour index in drawMovingAverages.
     */
    private static float[] movingAverages(KLineEntry entry) {
        return new float[]{entry.getMa5(), entry.getMa10(), entry.getMa20(), entry.getMa30()};
    }

    /**
     * In line mode, candle bodies can be drawn under the line. They are never hollow there, and
     * their high/low result is dropped. The labels come last so they sit on top of the price
     * drawing.
     */
    @Override
    protected void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        if (config.getKChartType().isLine()) {
            if (config.getCandleChartEnable()) {
                drawCandleBodies(canvas, entries, start, end, false);
            }
            if (config.getLineChartEnable()) {
                drawTimeShare(canvas, entries, start, end);
            }
        } else {
            drawCandles(canvas, entries, start, end);
        }
        drawEdgeLabels(canvas, config.getLeftLabelConfig(), true);
        drawEdgeLabels(canvas, config.getRightLabelConfig(), false);
    }

    private void drawTimeShare(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        path.reset();
        // firstX and lastX hold the first and last real points, so the fill can be closed down to
        // the bottom edge and the pulse can be placed on the latest point.
        float firstX = 0f;
        float lastX = 0f;
        float lastY = 0f;
        boolean started = false;
        for (int i = start; i <= end && i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            if (isPlaceholder(entry)) {
                continue;
            }
            float x = stockChart.xOfIndex(i);
            float y = valueToY(entry.getClosePrice());
            if (!started) {
                path.moveTo(x, y);
                firstX = x;
                started = true;
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        // With no real entry there is no path, fill or pulse, and no further redraw is scheduled.
        if (!started) {
            return;
        }
        int[] fill = config.getLineChartFillColors();
        // The gradient needs a top colour and a bottom colour; with fewer than two colours there
        // is no fill.
        if (fill != null && fill.length >= 2) {
            // The fill works on a copy, so the stroked path stays open and gets no closing edges.
            // area is the local copy here, so the chart rectangle has to be reached as this.area.
            Path area = new Path(path);
            area.lineTo(lastX, this.area.bottom);
            area.lineTo(firstX, this.area.bottom);
            area.close();
            // The gradient runs vertically from the top to the bottom of the chart. The shader is
            // cleared right after, so the pulse dots drawn later with fillPaint get a plain
            // colour.
            fillPaint.setShader(new LinearGradient(0, this.area.top, 0, this.area.bottom, fill[0], fill[1], Shader.TileMode.CLAMP));
            canvas.drawPath(area, fillPaint);
            fillPaint.setShader(null);
        }
        // Only the LINE type takes a non-null line style; every other line type uses the config's
        // line colour and stroke width.
        if (config.getKChartType() instanceof KChartConfig.KChartType.LINE && config.getLineStyle() != null) {
            config.getLineStyle().applyTo(linePaint);
        } else {
            linePaint.setColor(config.getLineChartColor());
            linePaint.setStrokeWidth(config.getLineChartStrokeWidth());
        }
        canvas.drawPath(path, linePaint);

        // The average-price line is drawn over the price line. It is drawn only for line types
        // other than LINE, and only when both showLine and showVwap are on.
        if (!(config.getKChartType() instanceof KChartConfig.KChartType.LINE) && config.getShowLine() && config.getShowVwap()) {
            drawAverageLine(canvas, entries, start, end);
        }
        if (stockChart.getConfig().getNeedAnimation() && config.getEnabled()) {
            // The phase grows from 0 to 1 over each period. At phase 0 the outer ring is opaque
            // with a radius of 2 × the stroke width. At phase 0.5 the alpha is 127 and the radius
            // is 4 × the stroke width. Near 1 it has almost faded at 6 × the stroke width. A solid
            // dot of 1.5 × the stroke width stays on top.
            float phase = (SystemClock.uptimeMillis() % PULSE_PERIOD_MS) / (float) PULSE_PERIOD_MS;
            fillPaint.setColor(config.getLineChartColor());
            fillPaint.setAlpha((int) (255 * (1f - phase)));
            canvas.drawCircle(lastX, lastY, config.getLineChartStrokeWidth() * (2f + 4f * phase), fillPaint);
            fillPaint.setAlpha(255);
            canvas.drawCircle(lastX, lastY, config.getLineChartStrokeWidth() * 1.5f, fillPaint);
            // The chart redraws itself every 50 ms for as long as animation and this chart stay
            // enabled. Turning either off stops the loop at the next frame.
            stockChart.postInvalidateDelayed(50L);
        }
    }

    /**
     * Placeholders and entries whose average price is null or not positive are skipped. lineTo
     * then joins the next valid point, so gaps become straight segments. The stroke is 0.6 × the
     * line width, but never below 1: a width of 1.2 gives 0.72, which is raised to 1.
     */
    private void drawAverageLine(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        path.reset();
        boolean started = false;
        for (int i = start; i <= end && i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            Float avg = isPlaceholder(entry) ? null : entry.getAvgPrice();
            if (avg == null || avg <= 0f) {
                continue;
            }
            float x = stockChart.xOfIndex(i);
            float y = valueToY(avg);
            if (!started) {
                path.moveTo(x, y);
                started = true;
            } else {
                path.lineTo(x, y);
            }
        }
        if (started) {
            linePaint.setColor(AVG_LINE_COLOR);
            linePaint.setStrokeWidth(Math.max(1f, config.getLineChartStrokeWidth() * 0.6f));
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawCandles(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        // Only the HOLLOW type draws rising bodies as outlines. The returned indexes feed the high
        // and low marks below.
        int[] extremes = drawCandleBodies(canvas, entries, start, end,
                config.getKChartType() instanceof KChartConfig.KChartType.HOLLOW);
        if (config.getShowIndex() && config.getShowLine()) {
            drawMovingAverages(canvas, entries, start, end);
            drawMovingAverageValues(canvas, entries, end);
        }
        KChartConfig.ValueConfig marks = config.getKChartType().getValueConfig();
        // extremes[0] ≥ 0 means at least one real candle was drawn, and then extremes[1] is set as
        // well. The highest candle is marked at its high, and the lowest at its low.
        if (marks != null && config.getChartHelper() != null && config.getHelperEnabled() && extremes[0] >= 0) {
            drawExtremeMark(canvas, marks, extremes[0], entries.get(extremes[0]).getHighPrice());
            drawExtremeMark(canvas, marks, extremes[1], entries.get(extremes[1]).getLowPrice());
        }
    }

    /** Draws the candles start..end; gives the indexes of the highest and the lowest one (-1 when none). */
    private int[] drawCandleBodies(Canvas canvas, List<ChartEntryBase> entries, int start, int end, boolean hollow) {
        // Each body takes the candle style's share of one entry's width, centred on the entry's x.
        float bodyWidth = stockChart.getEntryWidth() * candleStyle.getBodyWidthRatio();
        int highest = -1;
        int lowest = -1;
        for (int i = start; i <= end && i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            if (isPlaceholder(entry)) {
                continue;
            }
            // The comparisons are strict, so when two candles tie, the earlier index is kept.
            if (highest < 0 || entry.getHighPrice() > entries.get(highest).getHighPrice()) {
                highest = i;
            }
            if (lowest < 0 || entry.getLowPrice() < entries.get(lowest).getLowPrice()) {
                lowest = i;
            }
            // Equal open and close count as rising, so such a candle is outlined in hollow mode.
            boolean rising = entry.getClosePrice() >= entry.getOpenPrice();
            float x = stockChart.xOfIndex(i);
            // Screen y grows downward, so the higher of open and close gives the body's top.
            float top = valueToY(Math.max(entry.getOpenPrice(), entry.getClosePrice()));
            float bottom = valueToY(Math.min(entry.getOpenPrice(), entry.getClosePrice()));
            // A body is at least 1 px tall, so a candle with open equal to close still shows a
            // visible bar.
            if (bottom - top < 1f) {
                bottom = top + 1f;
            }
            candlePaint.setColor(candleStyle.colorOf(entry.getOpenPrice(), entry.getClosePrice()));
            // The wicks run from the high to the body top and from the body bottom to the low,
            // with the config's chart width as their stroke.
            candlePaint.setStrokeWidth(config.getChartWidth());
            canvas.drawLine(x, valueToY(entry.getHighPrice()), x, top, candlePaint);
            canvas.drawLine(x, bottom, x, valueToY(entry.getLowPrice()), candlePaint);
            candlePaint.setStyle(hollow && rising ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawRect(x - bodyWidth / 2, top, x + bodyWidth / 2, bottom, candlePaint);
            // The paint goes back to FILL, so the next candle does not inherit the outline style.
            candlePaint.setStyle(Paint.Style.FILL);
        }
        return new int[]{highest, lowest};
    }

    /**
     * Writes the moving averages of the last entry on screen at the top left, with the periods
     * and the text of the line style (when it has both).
     */
    private void drawMovingAverageValues(Canvas canvas, List<ChartEntryBase> entries, int end) {
        // Nothing is written unless end is a valid index that holds a KLineEntry, and unless the
        // line style has a formatter and at least one period.
        LineStyle style = config.getLineStyle();
        if (style == null || style.getLabelFormatter() == null || style.getParams().isEmpty()
                || end < 0 || end >= entries.size() || !(entries.get(end) instanceof KLineEntry)) {
            return;
        }
        float[] values = movingAverages((KLineEntry) entries.get(end));
        // These periods are matched against the style's params. A param outside 5, 10, 20 and 30,
        // or an average that is not positive, reaches the formatter as null.
        int[] periods = {5, 10, 20, 30};
        textPaint.setTextSize(24f);
        float x = area.left + 4f;
        // ascent is negative, so the baseline sits one ascent below the top edge and the text
        // hangs inside the chart.
        float baseline = area.top - textPaint.getFontMetrics().ascent;
        List<Integer> colors = config.getIndexColors();
        for (int i = 0; i < style.getParams().size(); i++) {
            Float value = null;
            for (int p = 0; p < periods.length; p++) {
                if (periods[p] == style.getParams().get(i) && values[p] > 0f) {
                    value = values[p];
                }
            }
            String text = style.getLabelFormatter().invoke(i, value) + "  ";
            // Colours follow the param index and wrap around when there are more params than
            // colours; white is used only when there are no colours at all.
            textPaint.setColor(colors.isEmpty() ? Color.WHITE : colors.get(i % colors.size()));
            canvas.drawText(text, x, baseline, textPaint);
            // Each label starts where the previous one ended, and the two trailing spaces act as
            // the gap between labels.
            x += textPaint.measureText(text);
        }
    }

    /**
     * One polyline per average, up to four, capped by the number of index colours. With two
     * colours, only MA5 and MA10 are drawn.
     */
    private void drawMovingAverages(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        List<Integer> colors = config.getIndexColors();
        // Half the line width, but at least 1 px, shared by all four averages.
        linePaint.setStrokeWidth(Math.max(1f, config.getLineChartStrokeWidth() * 0.5f));
        for (int line = 0; line < 4 && line < colors.size(); line++) {
            path.reset();
            boolean started = false;
            for (int i = start; i <= end && i < entries.size(); i++) {
                ChartEntryBase entry = entries.get(i);
                if (!(entry instanceof KLineEntry)) {
                    continue;
                }
                float ma = movingAverages((KLineEntry) entry)[line];
                // Averages that are not positive are treated as missing. The path joins across
                // them to the next valid point.
                if (ma <= 0f) {
                    continue;
                }
                float x = stockChart.xOfIndex(i);
                float y = valueToY(ma);
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else {
                    path.lineTo(x, y);
                }
            }
            if (started) {
                linePaint.setColor(colors.get(line));
                canvas.drawPath(path, linePaint);
            }
        }
    }

    /**
     * Marks the price of the candle at index: a line of the mark's length from the candle into
     * the chart, ending in a box with the price.
     */
    private void drawExtremeMark(Canvas canvas, KChartConfig.ValueConfig marks, int index, float value) {
        // Worked example of the clamp below: with area.top 0 and text size 20, y never goes above
        // 10, so the box is never cut off by the top edge; the same holds at the bottom.
        String text = marks.format(value);
        textPaint.setTextSize(marks.getTextSize());
        float textWidth = textPaint.measureText(text);
        float boxWidth = textWidth + marks.getPadding() * 2;
        float x = stockChart.xOfIndex(index);
        float y = Math.max(area.top + marks.getTextSize() / 2, Math.min(area.bottom - marks.getTextSize() / 2, valueToY(value)));
        // The mark points right when the line and the box fit before the right edge, and left
        // otherwise. The box always sits on the far end of the line.
        boolean toRight = x + marks.getLineLength() + boxWidth <= area.right;
        float lineEnd = toRight ? x + marks.getLineLength() : x - marks.getLineLength();
        linePaint.setColor(marks.getColor());
        linePaint.setStrokeWidth(1f);
        canvas.drawLine(x, y, lineEnd, y, linePaint);
        float boxLeft = toRight ? lineEnd : lineEnd - boxWidth;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float boxHeight = fm.descent - fm.ascent + marks.getPadding() * 2;
        fillPaint.setColor(marks.getColor());
        canvas.drawRect(boxLeft, y - boxHeight / 2, boxLeft + boxWidth, y + boxHeight / 2, fillPaint);
        textPaint.setColor(Color.WHITE);
        // Moving the baseline by half of ascent + descent centres the text vertically on y inside
        // the box.
        canvas.drawText(text, boxLeft + marks.getPadding(), y - (fm.ascent + fm.descent) / 2, textPaint);
    }

    /** Labels spread evenly from the top to the bottom of the chart, showing the value at their height. */
    private void drawEdgeLabels(Canvas canvas, KChartConfig.LabelConfig labels, boolean left) {
        // A null config or a count of zero or less draws no labels.
        if (labels == null || labels.getCount() <= 0) {
            return;
        }
        textPaint.setTextSize(labels.getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float top = area.top + labels.getMarginTop();
        float bottom = area.bottom - labels.getMarginBottom();
        int count = labels.getCount();
        for (int i = 0; i < count; i++) {
            // Worked example: with top 10, bottom 310 and 4 labels, the labels sit at y = 10, 110,
            // 210 and 310. A single label sits in the middle.
            float y = count == 1 ? (top + bottom) / 2 : top + (bottom - top) * i / (count - 1);
            // yToValue inverts the mapping set from valueRange, so each label shows the price at
            // its own height, with the colour chosen from that price.
            float value = yToValue(y);
            String text = labels.format(value);
            textPaint.setColor(labels.colorOf(value));
            // The first label hangs below the top line, the last sits on the bottom line.
            float baseline = i == 0 ? y - fm.ascent : (i == count - 1 ? y - fm.descent : y - (fm.ascent + fm.descent) / 2);
            // Right labels are right-aligned by their measured width, so they end at the margin.
            float x = left ? area.left + labels.getHorizontalMargin()
                    : area.right - labels.getHorizontalMargin() - textPaint.measureText(text);
            canvas.drawText(text, x, baseline, textPaint);
        }
    }
}
