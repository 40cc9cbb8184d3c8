/*
 * Adds the main price chart to a StockChart through the shared chart-factory base, which keeps the
 * chart and the KChartConfig given here; createChart builds a new KChartRenderer from those two
 * each time it is called.
 */
package com.wl.trade.widget.stockChartViewAll.mykchart;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;

/** Adds the main price chart (time-share line or candles) to a StockChart. */
public class KChartHelper extends BaseChartFactory<KChartConfig> {

    public KChartHelper(StockChart stockChart, KChartConfig childChartConfig) {
        super(stockChart, childChartConfig);
    }

    @Override
    public BaseChildChart<KChartConfig> createChart() {
        return new KChartRenderer(getStockChart(), getChildChartConfig());
    }
}
