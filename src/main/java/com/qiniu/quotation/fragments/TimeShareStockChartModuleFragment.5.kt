package com.qiniu.quotation.fragments

import android.os.Bundle
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController.ChartListener
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import kotlinx.android.synthetic.main.fragment_time_share_stock_chart_module.*

class TimeShareStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,ChartListener,AttentionView {

    private var needsTrendLayout: Boolean = false

    companion object Factory{
        /**
         * The bundle keys written here must match the ones the fragment reads back. The nullable
         * arguments are stored through putSerializable, so a null value is stored as null.
         */
        fun newInstance(marketType: MarketType?,  stockType:Int?, stockBaseBean: StockBaseBean?,assetId: String,
                        isShow:Boolean,isToBigStock:Boolean):TimeShareStockChartModuleFragment {
            val fragment= TimeShareStockChartModuleFragment()
            val bundle=Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            bundle.putString("asset_id",assetId)
            bundle.putBoolean("KEY_IS_SHOW_PANEL",isShow)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK",isToBigStock)
            fragment.arguments=bundle
            return fragment
        }
    }
    private fun initListeners() {
        rbTimeSharing.setOnClickListener {
            // Hong Kong assets always request trend data again on a tap and never check or set
            // isLoaded, unlike the other markets.
            if (MarketType.fromAssetId(stockBaseBean?.assetId) == MarketType.HK) {
                requestSubData(
                    Period.TREND.type,
                    stockBaseBean?.assetId.toString()
                )
            } else {
                // For other markets, the first tap after a period change requests data and later
                // taps only redraw from what is already held.
                if (isLoaded) {
                    refreshChart()
                } else {
                    isLoaded = true
                    requestSubData(
                        Period.TREND.type,
                        stockBaseBean?.assetId.toString()
                    )
                }
            }

        }

        // Any period change clears isLoaded, so the next time-sharing tap requests data again
        // instead of redrawing.
        rgChart.setOnCheckedChangeListener { _, checkedId ->
            isLoaded = false
            when (checkedId) {
                R.id.rbFiveDay -> {
                    period = Period.TREND_FIVE
                    // VWAP is forced on and the time bar hidden only while isLoadingMore;
                    // otherwise both keep their current state.
                    if (isLoadingMore) {
                        isShowTimeBar = false
                        cbStockViewVWAP.isChecked=true
                        chartViewConfig.setVwapVisible(true)
                    }
                }
                R.id.rbDay -> {
                    period = Period.TREND
                    // Only the one-day trend sets isShowTrendChart; the five-day branch leaves it
                    // unchanged.
                    isShowTrendChart = true
                    if (isLoadingMore) {
                        isShowTimeBar = false
                        cbStockViewVWAP.isChecked=true
                        chartViewConfig.setVwapVisible(true)
                    }
                }
                R.id.rbKDay -> {
                    period = Period.KLINE_DAY
                    // The indicator reset (MA series, volume and KDJ on, MACD off) runs only while
                    // isRefreshing; otherwise the current indicator choices stay as they are.
                    if (isRefreshing) {
                        isShowMacd = false
                        chartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        // These non-null assertions throw if volumeChart or kdjChart is still null
                        // when a refresh happens on a K-line period.
                        stockChartConfig.setCharts(volumeChart!!)
                        stockChartConfig.setCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKWeek -> {
                    period = Period.KLINE_WEEK
                    // Week, month, season and year set isNeedsInitialLayout, but the day K-line
                    // branch does not.
                    isNeedsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        chartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.setCharts(volumeChart!!)
                        stockChartConfig.setCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKMonth -> {
                    period = Period.KLINE_MONTH
                    isNeedsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        chartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.setCharts(volumeChart!!)
                        stockChartConfig.setCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKSeason -> {
                    period = Period.KLINE_SEASON
                    isNeedsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        chartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.setCharts(volumeChart!!)
                        stockChartConfig.setCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKYear -> {
                    period = Period.KLINE_YEAR
                    isNeedsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        chartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.setCharts(volumeChart!!)
                        stockChartConfig.setCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
            }
            // Reload the data for the newly selected period
            requestSubData(
                period.type,
                stockBaseBean?.assetId.toString()
            )
        }
    }
}
