/*
 * Creates a TimeBarChart from the stock chart and the time bar settings it was given; every chart
 * it creates shares that one TimeBarConfig.
 */
package com.wl.trade.widget.stockChartViewAll.mytimebar;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;

/** Adds the time bar (time labels under the price chart) to a StockChart. */
public class TimeBarHelper extends BaseChartFactory<TimeBarConfig> {

    public TimeBarHelper(StockChart stockChart, TimeBarConfig childChartConfig) {
        super(stockChart, childChartConfig);
    }

    @Override
    public BaseChildChart<TimeBarConfig> createChart() {
        // Each call makes a new chart.
        return new TimeBarChart(getStockChart(), getChildChartConfig());
    }
}
