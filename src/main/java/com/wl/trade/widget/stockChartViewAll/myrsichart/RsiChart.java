/*
 * Computes one RSI series for each period in the config and gives the series to the base indicator
 * chart, named "RSI" plus the period. Every line has a colour by index from the config and the
 * same width. Each line runs its own pass over the closes.
 */
package com.wl.trade.widget.stockChartViewAll.myrsichart;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.IndicatorChart;
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase;

import java.util.List;

/**
 * RSI of each configured period: the smoothed average gain against the smoothed average of all
 * moves of the close, in percent.
 */
public class RsiChart extends IndicatorChart<RsiChartConfig> {

    public RsiChart(StockChart stockChart, RsiChartConfig config) {
        super(stockChart, config);
    }

    @Override
    protected float[][] compute(List<ChartEntryBase> entries) {
        float[] closes = closes(entries);
        // One series, name and colour index per period, all in the config's list order.
        List<Integer> periods = config.getIntList();
        float[][] result = new float[periods.size()][];
        for (int line = 0; line < periods.size(); line++) {
            // A period below 1 is raised to 1, so the smoothing never divides by zero or by a
            // negative number.
            int n = Math.max(1, periods.get(line));
            float[] rsi = nanArray(closes.length);
            float gain = 0f;
            float move = 0f;
            // previous holds the last real close. NaN closes are skipped, so a change is measured
            // across a gap to the next real close.
            float previous = Float.NaN;
            for (int i = 0; i < closes.length; i++) {
                if (Float.isNaN(closes[i])) {
                    continue;
                }
                if (!Float.isNaN(previous)) {
                    float change = closes[i] - previous;
                    gain = (Math.max(change, 0f) + (n - 1) * gain) / n;
                    move = (Math.abs(change) + (n - 1) * move) / n;
                    // The first real close has no change and stays NaN, and no price movement
                    // gives 50. Worked example with n = 6: closes 10, 11 give gain = move = 1/6
                    // and an RSI of 100. A next close of 10.5 gives gain ≈ 0.1389, move ≈ 0.2222
                    // and an RSI of 62.5.
                    rsi[i] = move == 0f ? 50f : gain / move * 100f;
                }
                previous = closes[i];
            }
            result[line] = rsi;
        }
        return result;
    }

    @Override
    protected String[] names() {
        List<Integer> periods = config.getIntList();
        String[] names = new String[periods.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = "RSI" + periods.get(i);
        }
        return names;
    }

    @Override
    protected int colorOf(int line) {
        return config.colorOf(line);
    }

    @Override
    protected float widthOf(int line) {
        return config.getLineWidth();
    }
}
