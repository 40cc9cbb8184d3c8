/*
 * Computes DIF, DEA and MACD from the closing prices and hands the three series to the base
 * indicator chart. Only the first two are drawn as lines; the MACD series gets its name and colour
 * from names and colorOf. valueRange widens the range to include zero. onDraw draws the MACD bars
 * from the zero line, then lets the base draw the lines on top.
 */
package com.wl.trade.widget.stockChartViewAll.mymacdchart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.IndicatorChart;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;

import java.util.List;

/**
 * MACD(12, 26, 9) of the closing prices: DIF = EMA12 - EMA26, DEA = EMA9 of DIF,
 * MACD = 2 × (DIF - DEA), drawn as two lines over a histogram.
 */
public class MacdChart extends IndicatorChart<MacdChartConfig> {

    /**
     * EMA periods. An EMA of period n weighs the new close by 2/(n + 1) and the previous value by
     * (n − 1)/(n + 1).
     */
    private static final int SHORT = 12;
    private static final int LONG = 26;
    private static final int SIGNAL = 9;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MacdChart(StockChart stockChart, MacdChartConfig config) {
        super(stockChart, config);
    }

    @Override
    protected float[][] compute(List<ChartEntryBase> entries) {
        float[] closes = closes(entries);
        float[] dif = nanArray(closes.length);
        float[] dea = nanArray(closes.length);
        float[] macd = nanArray(closes.length);
        boolean started = false;
        float emaShort = 0f;
        float emaLong = 0f;
        float signal = 0f;
        for (int i = 0; i < closes.length; i++) {
            if (Float.isNaN(closes[i])) {
                continue;
            }
            // The first real close seeds both EMAs, and the signal starts at 0. The first DIF, DEA
            // and MACD are therefore all 0.
            if (!started) {
                emaShort = closes[i];
                emaLong = closes[i];
                signal = 0f;
                started = true;
            } else {
                // Worked example: closes 10 then 11. The short EMA becomes (22 + 11·10)/13 ≈
                // 10.1538, and the long EMA (22 + 25·10)/27 ≈ 10.0741. So DIF ≈ 0.0798, DEA ≈
                // 0.0160 and MACD ≈ 0.1276.
                emaShort = (2f * closes[i] + (SHORT - 1) * emaShort) / (SHORT + 1);
                emaLong = (2f * closes[i] + (LONG - 1) * emaLong) / (LONG + 1);
            }
            dif[i] = emaShort - emaLong;
            // The signal updates on every real entry, including the first, with DIF as its input.
            // NaN closes are skipped, so their outputs stay NaN.
            signal = (2f * dif[i] + (SIGNAL - 1) * signal) / (SIGNAL + 1);
            dea[i] = signal;
            macd[i] = 2f * (dif[i] - dea[i]);
        }
        return new float[][]{dif, dea, macd};
    }

    @Override
    protected int lineCount() {
        // Of the three series, only DIF and DEA are lines; the MACD series is drawn as bars.
        return 2;
    }

    @Override
    protected String[] names() {
        return new String[]{"DIF", "DEA", "MACD"};
    }

    @Override
    protected int colorOf(int line) {
        if (line == 0) {
            return config.getDifColor();
        }
        return line == 1 ? config.getDeaColor() : config.getMacdColor();
    }

    @Override
    protected float widthOf(int line) {
        return line == 0 ? config.getDifLineWidth() : config.getDeaLineWidth();
    }

    @Override
    protected float[] valueRange(List<ChartEntryBase> entries, int start, int end) {
        // Example: a range of [0.3, 1.2] becomes [0, 1.2], and [−0.5, −0.1] becomes [−0.5, 0].
        float[] range = super.valueRange(entries, start, end);
        if (range == null) {
            return null;
        }
        // Zero stays in view so the bars have their base line.
        return new float[]{Math.min(0f, range[0]), Math.max(0f, range[1])};
    }

    @Override
    protected void onDraw(Canvas canvas, List<ChartEntryBase> entries, int start, int end) {
        // series is filled from compute, and index 2 is the MACD series.
        float[] macd = series[2];
        float zero = valueToY(0f);
        // A bar takes ratio × the entry width, but at least 1 px.
        float width = Math.max(1f, stockChart.getEntryWidth() * config.getRatio());
        for (int i = start; i <= end && i < macd.length; i++) {
            if (Float.isNaN(macd[i])) {
                continue;
            }
            float x = stockChart.xOfIndex(i);
            // A value of exactly zero counts as rising. Each bar spans from the zero line to its
            // value, whichever side that value is on.
            barPaint.setColor(macd[i] >= 0f ? config.getRiseColor() : config.getFallColor());
            float y = valueToY(macd[i]);
            canvas.drawRect(x - width / 2, Math.min(y, zero), x + width / 2, Math.max(y, zero), barPaint);
        }
        // The bars are drawn first, so the DIF and DEA lines the base draws end up on top of them.
        super.onDraw(canvas, entries, start, end);
    }
}
