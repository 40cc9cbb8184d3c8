package com.qiniu.quotation.fragments

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.QuotationChildFragment
import com.wl.trade.widget.stockChartViewAll.StockChart

// This excerpt shows part of the NewBaseStockChartModuleFragment class: the click and
// check-change listeners that switch the chart period and set up the chart views.
// Members used here but declared elsewhere in the class:
//   constructor NewBaseStockChartModuleFragment()
//   var period: Period
//   stockBean: StockBaseBean?
//   chartViewConfig: KChartConfig
//   stockChartConfig, volumeChart, kdjChartView, chartHelper
//   fun findCachedView(id: Int): View?
//   fun setPanelShown(fragment: NewBaseStockChartModuleFragment, z1: Boolean)
//   fun isTrendDataLoaded(fragment: NewBaseStockChartModuleFragment): Boolean
//   fun isMinuteShown(fragment: NewBaseStockChartModuleFragment): Boolean
//   fun setMinuteShown(fragment: NewBaseStockChartModuleFragment, z1: Boolean)
//   fun invokeUpdateSelection(fragment: NewBaseStockChartModuleFragment, type: Int, assetId: String)
//   fun isKlineLoaded(fragment: NewBaseStockChartModuleFragment): Boolean
//   fun runPendingTrend(fragment: NewBaseStockChartModuleFragment)
//   fun setFullScreen(fragment: NewBaseStockChartModuleFragment, z1: Boolean)
//   fun setChartReady(fragment: NewBaseStockChartModuleFragment, z1: Boolean)
//   fun setShowPanel(fragment: NewBaseStockChartModuleFragment, z1: Boolean)
//   fun isDataReady(fragment: NewBaseStockChartModuleFragment): Boolean
open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), com.qiniu.b.b.a,
    com.qiniu.e.c.b.d,
    AttentionView {
    private var popupWindow: com.zyyoona7.popup.EasyPopup? = null
    private var fundFragment: QuotationChildFragment? = null

    companion object Factory {
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?,
            isShowInputPanel: Boolean,
            isJumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            // Arguments go in a Bundle so they survive fragment recreation. Any null marketType,
            // stockType or stockBaseBean is stored as null, so readers must handle absent values.
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            // The key names here must match the keys read back from arguments elsewhere in the
            // class.
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowInputPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun setupListeners() {
        (findCachedView(R.id.rbTimeSharing) as RadioButton).setOnClickListener {
            // HK symbols skip the cached-kline shortcut below and request the trend every time the
            // tab is clicked. A null assetId falls through to the non-HK path.
            if (MarketType.fromAssetId(stockBean?.assetId) == MarketType.HK) {
                // 港股每次都刷新切换
                invokeUpdateSelection(this, Period.TREND.type, stockBean?.assetId.toString())
            } else {
                // When kline data is already loaded, the trend request is handed to
                // runPendingTrend instead of being issued here. Otherwise the chart goes full
                // screen first, and only then is the trend requested.
                if (isKlineLoaded(this)) {
                    runPendingTrend(this)
                } else {
                    setFullScreen(this, true)
                    invokeUpdateSelection(this, Period.TREND.type, stockBean?.assetId.toString())
                }
            }
        }
        // 切换图表周期
        (findCachedView(R.id.rgChart) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            setFullScreen(this, false)
            // The check-change listener clears full screen before any branch runs. For
            // rbTimeSharing, this reset comes after the click listener's setFullScreen(true),
            // depending on which of the two callbacks fires first.
            when (checkedId) {
                R.id.rbTimeSharing -> {
                    period = Period.TREND
                    setShowPanel(this, true)
                    // Leaving the minute view restores VWAP. The CheckBox and chartViewConfig are
                    // set together so the box and the chart stay in agreement.
                    if (isMinuteShown(this)) {
                        setMinuteShown(this, false)
                        (findCachedView(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        chartViewConfig.setShowVwap(true)
                    }
                    // Trade-by-trade is shown only on the intraday trend and only once data is
                    // ready. Every other period hides it.
                    if (isDataReady(this)) {
                        (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.VISIBLE
                    } else {
                        (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                    }
                }

                R.id.rbFiveDay -> {
                    period = Period.TREND_FIVE
                    // Leaving the minute view on the five-day trend re-adds the volume and KDJ
                    // charts. Both volumeChart and kdjChartView must be non-null here or the !!
                    // throws.
                    if (isMinuteShown(this)) {
                        setMinuteShown(this, false)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        chartViewConfig.setShowVwap(true)
                        // addCharts is called each time this branch runs while the minute view is
                        // shown. Whether repeated calls duplicate a chart depends on
                        // stockChartConfig.
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChartView!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKDay -> {
                    period = Period.KLINE_DAY
                    // The sub-chart rebuild only happens after trend data has loaded. Switching to
                    // a kline period before then sets only the period and hides trade-by-trade.
                    if (isTrendDataLoaded(this)) {
                        setPanelShown(this, false)
                        // The chart helper is attached before the sub-charts are re-added and the
                        // chart is refreshed.
                        chartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChartView!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKWeek -> {
                    period = Period.KLINE_WEEK
                    // Week, month, season and year all mark the chart ready before the rebuild.
                    // The day branch does not call setChartReady.
                    setChartReady(this, true)
                    if (isTrendDataLoaded(this)) {
                        setPanelShown(this, false)
                        chartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChartView!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKMonth -> {
                    period = Period.KLINE_MONTH
                    setChartReady(this, true)
                    if (isTrendDataLoaded(this)) {
                        setPanelShown(this, false)
                        chartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChartView!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKSeason -> {
                    period = Period.KLINE_SEASON
                    setChartReady(this, true)
                    if (isTrendDataLoaded(this)) {
                        setPanelShown(this, false)
                        chartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChartView!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKYear -> {
                    period = Period.KLINE_YEAR
                    setChartReady(this, true)
                    if (isTrendDataLoaded(this)) {
                        setPanelShown(this, false)
                        chartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChartView!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }
                else -> {}
            }
            // Runs after every branch, including ids not matched above, so a check change always
            // requests data for the current period; an unmatched id re-requests whatever period
            // was already set.
            invokeUpdateSelection(this, period.type, stockBean?.assetId.toString())

        }
    }

}
