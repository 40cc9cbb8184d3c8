/*
 * Creates the RSI child chart from the stock chart and the RSI settings it was given, as a
 * BaseChartFactory for that config type.
 */
package com.wl.trade.widget.stockChartViewAll.myrsichart;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;

/** Adds the RSI chart to a StockChart. */
public class RsiChartView extends BaseChartFactory<RsiChartConfig> {

    public RsiChartView(StockChart stockChart, RsiChartConfig childChartConfig) {
        super(stockChart, childChartConfig);
    }

    @Override
    public BaseChildChart<RsiChartConfig> createChart() {
        // Each call makes a new chart, and all of them share the one config object.
        return new RsiChart(getStockChart(), getChildChartConfig());
    }
}
