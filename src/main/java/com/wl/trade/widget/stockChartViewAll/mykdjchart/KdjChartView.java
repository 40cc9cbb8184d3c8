/*
 * Computes KDJ for every entry and gives the base indicator chart three series, K, D and J, with
 * their names, colours and widths from KdjChartConfig. Placeholder entries stay NaN and leave the
 * smoothing state unchanged.
 */
package com.wl.trade.widget.stockChartViewAll.mykdjchart;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.IndicatorChart;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;

import java.util.List;

/**
 * KDJ(9, 3, 3): RSV from the 9-entry high/low range, K and D smoothed by 3 (both start at 50),
 * J = 3K - 2D.
 */
public class KdjChartView extends IndicatorChart<KdjChartConfig> {

    private static final int PERIOD = 9;

    public KdjChartView(StockChart stockChart, KdjChartConfig config) {
        super(stockChart, config);
    }

    @Override
    protected float[][] compute(List<ChartEntryBase> entries) {
        int size = entries.size();
        float[] k = nanArray(size);
        float[] d = nanArray(size);
        float[] j = nanArray(size);
        // K and D start at 50 and carry over from one real entry to the next.
        float prevK = 50f;
        float prevD = 50f;
        for (int i = 0; i < size; i++) {
            if (isPlaceholder(entries.get(i))) {
                continue;
            }
            float high = -Float.MAX_VALUE;
            float low = Float.MAX_VALUE;
            // The window covers the nine list positions ending at i, placeholders included, so a
            // gap leaves fewer than nine real entries in it. Entry i itself is always real, so
            // high and low always get a value.
            for (int p = Math.max(0, i - PERIOD + 1); p <= i; p++) {
                ChartEntryBase entry = entries.get(p);
                if (!isPlaceholder(entry)) {
                    high = Math.max(high, entry.getHighPrice());
                    low = Math.min(low, entry.getLowPrice());
                }
            }
            // A flat window gives an RSV of 50 instead of a division by zero. Example: high 12,
            // low 10, close 12 give an RSV of 100. Then K = (2·50 + 100)/3 ≈ 66.67, D = (2·50 +
            // 66.67)/3 ≈ 55.56, and J = 3·66.67 − 2·55.56 ≈ 88.89.
            float rsv = high == low ? 50f : (entries.get(i).getClosePrice() - low) / (high - low) * 100f;
            prevK = (2f * prevK + rsv) / 3f;
            prevD = (2f * prevD + prevK) / 3f;
            k[i] = prevK;
            d[i] = prevD;
            j[i] = 3f * prevK - 2f * prevD;
        }
        return new float[][]{k, d, j};
    }

    @Override
    protected String[] names() {
        return new String[]{"K", "D", "J"};
    }

    @Override
    protected int colorOf(int line) {
        return line == 0 ? config.getKColor() : line == 1 ? config.getDColor() : config.getJColor();
    }

    @Override
    protected float widthOf(int line) {
        return line == 0 ? config.getKLineWidth() : line == 1 ? config.getDLineWidth() : config.getJLineWidth();
    }
}
