/*
 * Adds the MACD chart to a StockChart through the shared chart-factory base. createChart returns a
 * new MacdChart built from the stored chart and config.
 */
package com.wl.trade.widget.stockChartViewAll.mymacdchart;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;

/** Adds the MACD chart to a StockChart. */
public class MacdChartView extends BaseChartFactory<MacdChartConfig> {

    public MacdChartView(StockChart stockChart, MacdChartConfig childChartConfig) {
        super(stockChart, childChartConfig);
    }

    @Override
    public BaseChildChart<MacdChartConfig> createChart() {
        return new MacdChart(getStockChart(), getChildChartConfig());
    }
}
