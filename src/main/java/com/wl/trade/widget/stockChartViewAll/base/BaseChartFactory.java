/*
 * Binds one StockChart to one child chart config, so a subclass can build the matching
 * BaseChildChart in createChart from the pair the getters hand back.
 */
package com.wl.trade.widget.stockChartViewAll.base;

import com.wl.trade.widget.stockChartViewAll.StockChart;

/**
 * Adds one child chart to a StockChart: handed to StockChartConfig.addComponents, it makes the
 * chart that draws its config's data in its own band of the view.
 */
public abstract class BaseChartFactory<C extends BaseChildChartConfig> {

    private final StockChart stockChart;
    private final C childChartConfig;

    public BaseChartFactory(StockChart stockChart, C childChartConfig) {
        this.stockChart = stockChart;
        this.childChartConfig = childChartConfig;
    }

    public StockChart getStockChart() {
        return stockChart;
    }

    public C getChildChartConfig() {
        return childChartConfig;
    }

    /**
     * Builds a new chart from the stored chart and config on each call; nothing is cached here.
     */
    public abstract BaseChildChart<C> createChart();
}
