/*
 * Adds the KDJ chart to a StockChart through the shared chart-factory base. createChart returns a
 * new KdjChartView built from the chart and the config given to the constructor.
 */
package com.wl.trade.widget.stockChartViewAll.mykdjchart;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;

/** Adds the KDJ chart to a StockChart (the callers' name for the KDJ chart factory). */
public class KdjChartConfig2 extends BaseChartFactory<KdjChartConfig> {

    public KdjChartConfig2(StockChart stockChart, KdjChartConfig childChartConfig) {
        super(stockChart, childChartConfig);
    }

    @Override
    public BaseChildChart<KdjChartConfig> createChart() {
        return new KdjChartView(getStockChart(), getChildChartConfig());
    }
}
