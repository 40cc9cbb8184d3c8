package com.qiniu.quotation.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.EventTracker
import com.wl.trade.main.view.widget.DialogFundAddFocusInfo
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.PanelFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.draw.style.LineStyle
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig2
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.zyyoona7.popup.EasyPopup
import java.text.SimpleDateFormat
import java.util.Locale

class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(),
    ChartDataCallback, ChartController.ChartListener, AttentionView {
    /**
     * Every argument goes into the fragment arguments Bundle so the values survive when the
     * fragment is recreated; nullable values are stored as Serializable, so null entries are
     * allowed.
     */
    companion object Factory {
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?,
            isShowPanel: Boolean,
            isJumpToBigStock: Boolean,
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val args = Bundle()
            args.putSerializable("STOCK_TYPE", stockType)
            args.putSerializable("MARKET_TYPE", marketType)
            args.putSerializable("STOCK_BASE_BEAN", stockBean)
            args.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            args.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpToBigStock)
            fragment.arguments = args
            return fragment
        }
    }

    private val kdjChartConfig = KdjChartConfig()
    private val macdChartConfig = MacdChartConfig()
    private var rsiChartConfig: RsiChartConfig? = null
    private val timeBarConfig = TimeBarConfig()
    private val volumeChartConfig = VolumeChartConfig()
    private var marketType: MarketType? = null
    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig

    private var stockBean: StockBaseBean? = null
    private lateinit var kdjChart: KdjChartConfig2
    private lateinit var macdChart: MacdChartView
    private lateinit var rsiChart: RsiChartView
    private var chartPresenter: ChartController? = null
    private var period: Period? = null
    private var stockType: Int = 0
    private var trendType: USTrendTypeEnum? = null
    private var assetId: String? = null
    private lateinit var bollIndexColors: Lazy<*>
    private lateinit var flatColor: Lazy<*>
    private var hasKlineData: Boolean = false
    private var hasTrendData: Boolean = false
    private var isPanelShown: Boolean = false
    private var isDataLoaded: Boolean = false
    private val lineWidth: Float = 0.8f.dp2px()
    private var indexPopup: EasyPopup? = null
    private var popupWindow: EasyPopup? = null
    private var addFocusDialog: DialogFundAddFocusInfo? = null

    /**
     * Needs the fragment view and a context; requireView and context!! throw if this is called
     * before onViewCreated or after the view is gone.
     */
    private fun initKdjChart() {
        kdjChart = KdjChartConfig2(
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView),
            kdjChartConfig
        )
        kdjChartConfig.setBarCount(kdjBarCount)
        kdjChartConfig.setHighlightLabel(
            HighlightLabelConfig(
                getColor(R.color.StockViewLabCorloBack),
                0f,
                DensityHelper.dpToPx(context!!, 5f),
                labelSpacing
            )
        )
        kdjChartConfig.setPadding(padding)
        kdjChartConfig.setLineColor(kdjLineColor)
        kdjChartConfig.setHeight(height)
        kdjChartConfig.setKLineWidth(lineWidth)
        kdjChartConfig.setDLineWidth(lineWidth)
        kdjChartConfig.setJLineWidth(lineWidth)
        // The KDJ, MACD and RSI sub charts all set their max value to 50 here.
        kdjChartConfig.setMaxValue(50f)
    }

    private fun initMacdChart() {
        macdChart = MacdChartView(
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView),
            macdChartConfig
        )
        macdChartConfig.setBarCount(macdBarCount)
        macdChartConfig.setHighlightLabel(
            HighlightLabelConfig(
                getColor(R.color.StockViewLabCorloBack),
                0f,
                DensityHelper.dpToPx(context!!, 5f),
                labelSpacing
            )
        )
        macdChartConfig.setDifColor(difColor)
        macdChartConfig.setDeaColor(deaColor)
        macdChartConfig.setMacdColor(macdColor)
        macdChartConfig.setDifLineWidth(lineWidth)
        macdChartConfig.setDeaLineWidth(lineWidth)
        // The MACD ratio is fixed at 0.5 here.
        macdChartConfig.setRatio(0.5f)
        macdChartConfig.setMaxValue(50f)
    }

    /**
     * Passes the marketType field, which may differ from the market derived from the asset id in
     * configChartByPeriod.
     */
    private fun initPresenter() {
        chartPresenter = ChartController(context, marketType, stockBean)
        chartPresenter!!.setListener(this)
    }

    private fun initPanelFragment() {
        val fragment = PanelFragment.newInstance(stockBean?.stkName, marketType, stockBean?.assetId, stockType)
        loadChildFragment(R.id.fl_stock_h_pe, fragment)
    }

    /**
     * Unlike the other sub charts, the RSI config is created here instead of at construction, so
     * rsiChartConfig stays null until this runs.
     */
    private fun initRsiChart() {
        rsiChartConfig = RsiChartConfig()
        rsiChartConfig!!.setBarCount(rsiBarCount)
        rsiChartConfig!!.setLevel(0)
        rsiChartConfig!!.setHighlightLabel(HighlightLabelConfig())
        rsiChartConfig!!.setIntList(rsiIntList)
        rsiChartConfig!!.setMaxValue(50f)
        rsiChart = RsiChartView(requireView().findViewById<StockChart>(R.id.mMaxBugChartView), rsiChartConfig!!)
    }

    private fun trackStockEvent(eventCode: String) {
        // Stock types 7 and 8 are never sent to the event tracker.
        if (stockType != 8 && stockType != 7) {
            EventTracker.trackEvent(stockBean?.stkName, stockBean?.assetId, eventCode)
        }
    }

    /**
     * The refresh listener only calls back into the same layout, so a pull does no data loading of
     * its own here.
     */
    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).setEnableRefresh(isRefreshEnabled())
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout)
            .setOnRefreshListener { requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh() }
    }


    // Applies the chart, time bar and sub chart settings for the current period
    private fun configChartByPeriod() {
        when (period) {
            Period.TREND -> {
                stockChartConfig.setMainType(1)
                stockChartConfig.setSubType(1)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Trend())
                // The trend line is drawn only for stock type 1.
                myChartViewConfig.setShowLine(stockType == 1)
                myChartViewConfig.setLineStyle(null)
                // The market comes from the asset id, not the marketType field. HK and US are the
                // only markets that set a time type here; any other market keeps the time type
                // from earlier.
                when (MarketType.fromAssetId(stockBean?.assetId)) {
                    MarketType.HK -> timeBarConfig.setTimeType(TimeBarConfig.Type.HkTrend())
                    MarketType.US -> {
                        // With a null or unlisted trend type, the US branch leaves the time bar
                        // type unchanged.
                        when (trendType) {
                            USTrendTypeEnum.BeforeMarketTrend -> timeBarConfig.setTimeType(TimeBarConfig.Type.UsBeforeMarket())
                            USTrendTypeEnum.OnThePlateTrend -> timeBarConfig.setTimeType(TimeBarConfig.Type.UsOnThePlate())
                            USTrendTypeEnum.AfterHoursTrend -> timeBarConfig.setTimeType(TimeBarConfig.Type.UsAfterHours())
                            USTrendTypeEnum.AllUSTrend -> timeBarConfig.setTimeType(TimeBarConfig.Type.UsAll())
                            else -> {}
                        }
                    }
                    else -> {}
                }
                applyTrendConfigs()
            }

            Period.TREND_FIVE -> {
                stockChartConfig.setMainType(3)
                stockChartConfig.setSubType(4)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Trend())
                myChartViewConfig.setShowLine(stockType == 1)
                // The five-day trend hides only the trade-by-trade panel, while the K-line branch
                // also hides its bottom bar.
                requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
                myChartViewConfig.setLineStyle(null)
                timeBarConfig.setTimeType(TimeBarConfig.Type.FiveDay())
                applyTrendConfigs()
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                stockChartConfig.setMainType(8)
                stockChartConfig.setSubType(0)
                val kChartType = KChartConfig.KChartType.HOLLOW()
                kChartType.setValueConfig(
                    KChartConfig.ValueConfig(
                        { it.toString() },
                        getColor(R.color.StockViewLabCorloBack),
                        labelSpacing,
                        3f,
                        30f
                    )
                )
                myChartViewConfig.setKChartType(kChartType)
                myChartViewConfig.setShowLine(false)
                requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility = View.GONE
                // This overrides the setShowLine(false) a few lines above, so K-line periods
                // always end up showing the line.
                myChartViewConfig.setShowLine(true)
                myChartViewConfig.setLineStyle(LineStyle())


                val nMonth = TimeBarConfig.Type.NMonth()
                // The outer branch already limits period to the five K-line values, so the else
                // branch here is never taken.
                when (period) {
                    // Day, week, month and season all label the time bar as year/month, for
                    // example "2023/04"; only the yearly period drops the month and shows "2023".
                    Period.KLINE_DAY -> nMonth.setFormatter { SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(it) }
                    Period.KLINE_WEEK -> nMonth.setFormatter { SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(it) }
                    Period.KLINE_MONTH -> nMonth.setFormatter { SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(it) }
                    Period.KLINE_SEASON -> nMonth.setFormatter { SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(it) }
                    Period.KLINE_YEAR -> nMonth.setFormatter { SimpleDateFormat("yyyy", Locale.getDefault()).format(it) }
                    else -> {}
                }
                timeBarConfig.setTimeType(nMonth)
                // The K-line chart and every sub chart share the same time bar type
                val nMonth1 = timeBarConfig.getTimeType() as TimeBarConfig.Type.NMonth
                // Reads the time type back from timeBarConfig rather than reusing nMonth, so the
                // cast relies on setTimeType having just stored an NMonth; any other type stored
                // here throws ClassCastException.
                myChartViewConfig.setTimeBarType(timeBarConfig.getTimeType() as TimeBarConfig.Type.NMonth)
                volumeChartConfig.setTimeBar(nMonth1)
                kdjChartConfig.setTimeBar(nMonth1)
                macdChartConfig.setTimeBar(nMonth1)
                // rsiChartConfig is only created in initRsiChart, so when this runs before that
                // call the RSI sub chart gets no time bar and the call is skipped.
                rsiChartConfig?.setTimeBar(nMonth1)
                applyKlineConfigs()
            }

            else -> {

            }
        }
        // Runs after every period, including unmatched ones, so saved state is applied on top of
        // whatever period settings were just chosen.
        restoreState()
    }

    /**
     * K-line periods show no price axis and no secondary highlight label; applyTrendConfigs sets
     * both.
     */
    private fun applyKlineConfigs() {
        myChartViewConfig.setLeftConfig(createKLeftLabelConfig())
        myChartViewConfig.setPriceAxisConfig(null)
        myChartViewConfig.setHighlightLabel(createHighlightLabelConfig())
        myChartViewConfig.setSecondaryHighlightLabel(null)
    }

    private fun initStockLvPopup() {
        indexPopup = EasyPopup.create()
            .setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    /**
     * Trend periods use their own left label builder and add a price axis and a secondary
     * highlight label, which the K-line setup clears.
     */
    private fun applyTrendConfigs() {
        myChartViewConfig.setLeftConfig(createLeftLabelConfig())
        myChartViewConfig.setPriceAxisConfig(buildPriceAxisConfig())
        myChartViewConfig.setHighlightLabel(createHighlightLabelConfig())
        myChartViewConfig.setSecondaryHighlightLabel(buildHighlightLabelConfig())
    }

}
