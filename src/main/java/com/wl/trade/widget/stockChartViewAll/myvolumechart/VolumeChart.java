package com.wl.trade.widget.stockChartViewAll.myvolumechart;

import android.graphics.Canvas;
import android.graphics.Paint;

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

    public VolumeChart(StockChart stockChart, VolumeChartConfig config) {
        super(stockChart, config);
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected float[] valueRange(List<ChartEntryBase> entries, int start, int end) {
        long max = 0L;
        for (int i = start; i <= end && i < entries.size(); i++) {
            if (!isPlaceholder(entries.get(i))) {
                max = Math.max(max, entries.get(i).getVolume());
            }
        }
        return new float[]{0f, max == 0L ? 1f : max};
    }

    @Override
    protected float valueToY(float value) {
        // Bars stand on the bottom of the area, with no gap below zero.
        return area.bottom - value / maxValue * (area.bottom - contentTop());
    }

    @Override
    protected float yToValue(float y) {
        return (area.bottom - y) / (area.bottom - contentTop()) * maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        float width = Math.max(1f, stockChart.getEntryWidth() - config.getBarSpace());
        for (int i = start; i <= end && i < entries.size(); i++) {
            ChartEntryBase entry = entries.get(i);
            if (isPlaceholder(entry) || entry.getVolume() <= 0L) {
                continue;
            }
            barPaint.setColor(entry.getChangeValue() >= 0f ? config.getRiseColor() : config.getFallColor());
            float x = stockChart.xOfIndex(i);
            canvas.drawRect(x - width / 2, valueToY(entry.getVolume()), x + width / 2, area.bottom, barPaint);
        }
        String text = config.getValueFormatter() != null
                ? config.getValueFormatter().invoke(maxValue)
                : String.valueOf((long) maxValue);
        textPaint.setColor(config.getLabelColor());
        textPaint.setTextSize(config.getLabelTextSize());
        canvas.drawText(text, area.left + 4f, area.top - textPaint.getFontMetrics().ascent, textPaint);
    }
}
