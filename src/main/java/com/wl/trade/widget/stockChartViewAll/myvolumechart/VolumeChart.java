/*
 * Renders the volume child chart. valueRange reports a range from 0 up to the largest visible
 * volume. valueToY and yToValue map between a volume and a y, with zero at the area's bottom and
 * the largest volume at barsTop. onDraw draws the bars, the optional 5-entry average line and the
 * max label. The average line also reads entries before the visible start, so its first visible
 * point already averages five entries.
 */
package com.wl.trade.widget.stockChartViewAll.myvolumechart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;

import java.util.List;

/**
 * Draws one volume bar per entry from the bottom of the area, red when the entry closed at or
 * above its previous close (its open when there is none), green otherwise, and the highest
 * volume on screen at the top left.
 */
public class VolumeChart extends BaseChildChart<VolumeChartConfig> {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public VolumeChart(StockChart stockChart, VolumeChartConfig config) {
        super(stockChart, config);
        barPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Top of the bars: the highest bar reaches heightRatio percent of the area. */
    private float barsTop() {
        // With a bottom of 150, a contentTop of 30 and a ratio of 50, the top is at 90.
        return area.bottom - (area.bottom - contentTop()) * config.getHeightRatio() / 100f;
    }

    @Override
    protected float[] valueRange(List<ChartEntryBase> entries, int start, int end) {
        long max = 0L;
        for (int i = start; i <= end && i < entries.size(); i++) {
            if (!isPlaceholder(entries.get(i))) {
                max = Math.max(max, entries.get(i).getVolume());
            }
        }
        // Gives a range of 0..1 when no visible entry has volume, so the range never collapses to
        // zero width.
        return new float[]{0f, max == 0L ? 1f : max};
    }

    @Override
    protected float valueToY(float value) {
        // Bars stand on the bottom of the area, with no gap below zero.
        return area.bottom - value / maxValue * (area.bottom - barsTop());
    }

    @Override
    protected float yToValue(float y) {
        return (area.bottom - y) / (area.bottom - barsTop()) * maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        float slot = stockChart.getEntryWidth();
        if (config.getEntryCount() > 0) {
            // Caps the slot when only a few entries are shown: an entry width of 20, an area of
            // 300 and an entryCount of 60 give a slot of 5, and a bar of 4 with barSpace 1.
            slot = Math.min(slot, area.width() / config.getEntryCount());
        }
        // At least one pixel wide, however large barSpace is.
        float width = Math.max(1f, slot - config.getBarSpace());
        barPaint.setStyle(config.getVolumeType().isFilled() ? Paint.Style.FILL : Paint.Style.STROKE);
        for (int i = start; i <= end && i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            // Placeholders and volumes of zero or less draw no bar.
            if (isPlaceholder(entry) || entry.getVolume() <= 0L) {
                continue;
            }
            // A change of zero counts as rising.
            barPaint.setColor(entry.getChangeValue() >= 0f ? config.getRiseColor() : config.getFallColor());
            float x = stockChart.xOfIndex(i);
            canvas.drawRect(x - width / 2, valueToY(entry.getVolume()), x + width / 2, area.bottom, barPaint);
        }
        drawAverageLine(canvas, entries, start, end);
        String text = config.getValueFormatter() != null
                ? config.getValueFormatter().invoke(maxValue)
                : String.valueOf((long) maxValue);
        textPaint.setColor(config.getLabelColor());
        textPaint.setTextSize(config.getLabelTextSize());
        // Subtracting the negative ascent puts the top of the text on the area's top.
        canvas.drawText(text, area.left + 4f, area.top - textPaint.getFontMetrics().ascent, textPaint);
    }

    /** The average volume of the last 5 entries with data, as a line. */
    private void drawAverageLine(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        if (Color.alpha(config.getLineColor()) == 0) {
            return;
        }
        path.reset();
        boolean started = false;
        long sum = 0L;
        int count = 0;
        // A ring buffer of the last five volumes; sum always equals their total, because each new
        // volume replaces the oldest one.
        long[] window = new long[5];
        // Starts at 0, not at start, so entries left of the screen fill the window first.
        for (int i = 0; i <= end && i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            if (isPlaceholder(entry)) {
                continue;
            }
            // Volumes of 10, 20, 30, 40 and 50 give a sum of 150 and a point at 30; a sixth volume
            // of 60 replaces 10, giving a sum of 200 and a point at 40.
            sum += entry.getVolume() - window[count % 5];
            window[count % 5] = entry.getVolume();
            count++;
            // No point is drawn until five entries with data are summed, and none left of the
            // visible start.
            if (i < start || count < 5) {
                continue;
            }
            float x = stockChart.xOfIndex(i);
            float y = valueToY(sum / 5f);
            if (!started) {
                path.moveTo(x, y);
                started = true;
            } else {
                path.lineTo(x, y);
            }
        }
        if (started) {
            linePaint.setColor(config.getLineColor());
            linePaint.setStrokeWidth(config.getStrokeWidth());
            canvas.drawPath(path, linePaint);
        }
    }
}
