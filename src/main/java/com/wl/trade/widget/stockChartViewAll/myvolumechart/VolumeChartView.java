/*
 * Binds a StockChart to a volume chart config and, through the base factory's createChart hook,
 * turns that pair into a VolumeChart.
 */
package com.wl.trade.widget.stockChartViewAll.myvolumechart;

import com.wl.trade.widget.stockChartViewAll.StockChart;
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory;
import com.wl.trade.widget.stockChartViewAll.base.BaseChildChart;

/** Adds the volume chart to a StockChart. */
public class VolumeChartView extends BaseChartFactory<VolumeChartConfig> {

    public VolumeChartView(StockChart stockChart, VolumeChartConfig childChartConfig) {
        super(stockChart, childChartConfig);
    }

    @Override
    public BaseChildChart<VolumeChartConfig> createChart() {
        // Builds a fresh VolumeChart on every call.
        return new VolumeChart(getStockChart(), getChildChartConfig());
    }
}
