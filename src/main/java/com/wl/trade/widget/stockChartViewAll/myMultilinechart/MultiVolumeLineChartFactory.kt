/*
 * Builds a MultiVolumeLineChart from the owning StockChart and its MultVolumeLineChartConfig,
 * passing both to the BaseChartFactory superclass.
 */
package com.wl.trade.widget.stockChartViewAll.myMultilinechart

import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.base.BaseChartFactory

class MultiVolumeLineChartFactory(
    stockChart: StockChart,
    childChartConfig: MultVolumeLineChartConfig
) : BaseChartFactory<MultVolumeLineChartConfig>(
    stockChart,
    childChartConfig
) {
    /**
     * Creates a new chart on every call, using the values returned by the base factory's getters.
     */
    override fun createChart(): MultiVolumeLineChart = MultiVolumeLineChart(getStockChart(), getChildChartConfig())
}
