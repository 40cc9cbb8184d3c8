/*
 * Turns the entry list into indicator lines. draw calls valueRange first, which recomputes every
 * series with compute, blanks values older than the bar count and returns the visible min and max.
 * onDraw then draws the guide lines, one path per line, and the value text from the series field
 * that valueRange left behind.
 */
package com.wl.trade.widget.stockChartViewAll.base;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.entities.Highlight;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;

import java.util.List;
import java.util.Locale;

/**
 * A technical indicator drawn as lines (MACD, KDJ, RSI): works out the indicator's series over
 * all entries (NaN where a value does not exist, such as placeholders), draws the visible part
 * of each series and writes the values of the highlighted or last visible entry at the top left.
 */
public abstract class IndicatorChart<C extends IndicatorChartConfig> extends BaseChildChart<C> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexed [line][entry]. It is empty until the first compute, so lineCount is 0 until then.
     */
    protected float[][] series = new float[0][];

    protected IndicatorChart(StockChart stockChart, C config) {
        super(stockChart, config);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(24f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1f);
        guidePaint.setColor(0x669696A6);
        guidePaint.setPathEffect(new DashPathEffect(new float[]{8f, 6f}, 0f));
    }

    /** The indicator's series, one array per line, each as long as the entry list. */
    protected abstract float[][] compute(List<ChartEntryBase> entries);

    /** Names of the lines, as written in the value text. */
    protected abstract String[] names();

    protected abstract int colorOf(int line);

    protected abstract float widthOf(int line);

    /** Series drawn as lines; the MACD histogram is not one of them. */
    protected int lineCount() {
        // Overriding this with a smaller count drops the last series from the drawn lines, while
        // drawValues still writes their values.
        return series.length;
    }

    @Override
    protected float[] valueRange(List<ChartEntryBase> entries, int start, int end) {
        // Computed over the full list, so each series index equals the entry index that start, end
        // and xOfIndex use.
        series = compute(entries);
        limitToBarCount(entries);
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float[] values : series) {
            for (int i = start; i <= end && i < values.length; i++) {
                if (!Float.isNaN(values[i])) {
                    min = Math.min(min, values[i]);
                    max = Math.max(max, values[i]);
                }
            }
        }
        // When every visible value is NaN, min stays above max, and the null return makes draw
        // fall back to 0..1.
        return min > max ? null : new float[]{min, max};
    }

    /** Blanks the values older than the latest barCount entries with data. */
    private void limitToBarCount(List<ChartEntryBase> entries) {
        int barCount = config.getBarCount();
        if (barCount <= 0) {
            return;
        }
        // Example: ten entries whose last two are placeholders, barCount 3. Counting back skips 9
        // and 8 and counts 7, 6 and 5, so first is 5 and indices 0..4 become NaN. With fewer data
        // entries than barCount, first stays 0 and nothing is blanked.
        int seen = 0;
        int first = 0;
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (!isPlaceholder(entries.get(i)) && ++seen == barCount) {
                first = i;
                break;
            }
        }
        for (float[] values : series) {
            for (int i = 0; i < first && i < values.length; i++) {
                values[i] = Float.NaN;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        for (Float guide : config.getGuideValues()) {
            // Guides outside the current range are skipped rather than drawn beyond the content
            // band.
            if (guide >= minValue && guide <= maxValue) {
                float y = valueToY(guide);
                canvas.drawLine(area.left, y, area.right, y, guidePaint);
            }
        }
        for (int line = 0; line < lineCount(); line++) {
            float[] values = series[line];
            path.reset();
            boolean started = false;
            for (int i = start; i <= end && i < values.length; i++) {
                // A NaN is skipped, and the next value joins the last drawn point, so a gap inside
                // the window is bridged by a straight segment.
                if (Float.isNaN(values[i])) {
                    continue;
                }
                float x = stockChart.xOfIndex(i);
                float y = valueToY(values[i]);
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else {
                    path.lineTo(x, y);
                }
            }
            if (started) {
                linePaint.setColor(colorOf(line));
                linePaint.setStrokeWidth(widthOf(line));
                canvas.drawPath(path, linePaint);
            }
        }
        Highlight highlight = stockChart.getConfig().getChartState().getHighlight();
        // The values follow the highlighted entry, or the last visible one when nothing is
        // highlighted.
        drawValues(canvas, highlight != null ? highlight.getIndex() : end);
    }

    private void drawValues(Canvas canvas, int index) {
        String[] names = names();
        float x = area.left + config.getPadding();
        // ascent is negative, so the text's top sits padding pixels below the area's top.
        float baseline = area.top + config.getPadding() - textPaint.getFontMetrics().ascent;
        for (int line = 0; line < series.length && line < names.length; line++) {
            if (index < 0 || index >= series[line].length || Float.isNaN(series[line][index])) {
                continue;
            }
            // Locale.US keeps a dot as the decimal mark, as in "K:56.79"; the two trailing spaces
            // part each value from the next.
            String text = names[line] + ":" + String.format(Locale.US, "%.2f", series[line][index]) + "  ";
            textPaint.setColor(colorOf(line));
            canvas.drawText(text, x, baseline, textPaint);
            x += textPaint.measureText(text);
        }
    }

    /** Closing prices with NaN for placeholders. */
    protected static float[] closes(List<ChartEntryBase> entries) {
        float[] closes = new float[entries.size()];
        for (int i = 0; i < closes.length; i++) {
            // A placeholder's 0 close becomes NaN, so it stays out of ranges and lines instead of
            // pulling them down to zero.
            closes[i] = isPlaceholder(entries.get(i)) ? Float.NaN : entries.get(i).getClosePrice();
        }
        return closes;
    }

    /**
     * An all-NaN start, so any slot a subclass never fills is left out of ranges, lines and text.
     */
    protected static float[] nanArray(int size) {
        float[] values = new float[size];
        java.util.Arrays.fill(values, Float.NaN);
        return values;
    }
}
