package com.qiniu.quotation.fragments

import android.os.Bundle
import android.widget.RadioGroup
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.westock.common.utils.DensityUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.TradeByTradeFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig2
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.zyyoona7.popup.EasyPopup

class TimeShareStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
        ChartController.ChartListener, AttentionView {

    companion object {
        fun newInstance(
                marketType: MarketType?,
                stockType: Int?,
                stockBaseBean: StockBaseBean?,
                assetId: String,
                showIndex: Boolean,
                isFixChartHeight: Boolean
        ): TimeShareStockChartModuleFragment {
            // Arguments go through a Bundle so they survive the fragment being recreated by the
            // system. The keys written here must match the keys read back when the fragment
            // restores its state.
            return TimeShareStockChartModuleFragment().apply {
                val bundle = Bundle()
                // The nullable stockType is boxed as a Serializable, so a null value is stored as
                // null and not as 0.
                bundle.putSerializable("STOCK_TYPE", stockType)
                bundle.putSerializable("MARKET_TYPE", marketType)
                bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
                bundle.putString("asset_id", assetId)
                bundle.putBoolean("KEY_IS_SHOW_PANEL", showIndex)
                // The isFixChartHeight flag is stored under the "KEY_JUMP_TO_BIG_STOCK" key, not
                // under a key named after the parameter.
                bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", isFixChartHeight)
                this.arguments = bundle
            }
        }
    }

    /**
     * lateinit: it must be set before any chart callback uses it.
     */
    private lateinit var dataSource: ChartController
    private var loaderDataCycle: Boolean  = true
    private var timeBarChart: TimeBarHelper? = null
    private var volumeChart: VolumeChartView? = null
    private var macdChart: MacdChartView? = null
    private var rsiChart: RsiChartView? = null
    private var kdjChart: KdjChartConfig2? = null
    /**
     * The base close price starts at 0.0 until real data arrives, so any change computed against
     * it is meaningless before then.
     */
    private var baseClosePrice: Double = 0.0
    private var stockBean: StockBaseBean? = null
    private var marketType: MarketType? = null
    private var stockType: Int = 0
    private var showTradeByTrade = false
    private var assetId: String? = null
    private var indexRadioGroup: RadioGroup? = null
    private var tradeByTradeFragment: TradeByTradeFragment? = null
    private var popupWindow: EasyPopup? = null
    private var rsiChartView: RsiChartConfig? = null

    private var kChartConfig: KChartConfig? = null
    private lateinit var stockChartConfig: StockChartConfig
    /**
     * 成交量图表的配置
     */
    private val volumeConfig = VolumeChartConfig()

    /**
     * 分时图表的配置
     */
    private val timeBarConfig = TimeBarConfig()

    /**
     * MACD图表的配置
     */
    private val macdConfig = MacdChartConfig()

    /**
     * KDJ图表的配置
     */
    private val kdjConfig = KdjChartConfig()

    /**
     * These heights depend on the screen density, so they are converted lazily. They must not be
     * read before the fragment is attached, because requireContext() throws while it is detached.
     */
    private val volumeChartHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 50f) }
    private val timeBarChartHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 15f) }
    private val macdChartHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 75f) }
    private val kdjChildViewHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 75f) }
    private val rsiChildViewHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 75f) }

    /**
     * These flags all start as true. Each one is meant to be cleared by the load flow, not set by
     * it.
     */
    private var isDataReady = true
    private var isRefreshing = true
    private var loaded = true
    private var isFirstLoad = true
    private var period: Period = Period.TREND
    private var displayMode = 1
    private var usTrendType: USTrendTypeEnum = USTrendTypeEnum.AllUSTrend

    private var macdIndexTab = 651

    private var extraPoints = 415

    /**
     * The text size is converted from sp, so it follows the user's font scale as well as the
     * screen density.
     */
    private val textSize: Float by lazy {
        DensityHelper.sp2px(requireContext(), 10f)
    }

    private val flatColor: Int by lazy { requireContext().getColor(R.color.text_color_gray_06) }
    private val stockLinkType: Int by lazy {
        requireContext().getColor(R.color.stock_link_type)
    }
    private val chartSpacing: Int = 10

    /**
     * MACD / dif / dea
     */
    private val lineWidth: Float = 2f
    private val stock_madc_dif: Int by lazy { requireContext().getColor(R.color.stock_madc_dif) }
    private val stock_madc_dea: Int by lazy { requireContext().getColor(R.color.stock_madc_dea) }
    private val stock_madc: Int by lazy { requireContext().getColor(R.color.stock_madc) }

    /**
     * KDJ
     */
    private val stock_kdj_k: Int by lazy { requireContext().getColor(R.color.stock_kdj_k) }
    private val stock_kdj_d: Int by lazy { requireContext().getColor(R.color.stock_kdj_d) }
    private val stock_kdj_j: Int by lazy { requireContext().getColor(R.color.stock_kdj_j) }

    /**
     * The order of this list matters: each indicator line takes the color at its own index. A
     * series with more than six lines would run past the end of the list.
     */
    private val maIndexColors by lazy {
        listOf(
                requireContext().getColor(R.color.stock_ma1),
                requireContext().getColor(R.color.stock_ma2),
                requireContext().getColor(R.color.stock_ma3),
                requireContext().getColor(R.color.stock_ma4),
                requireContext().getColor(R.color.stock_ma5),
                requireContext().getColor(R.color.stock_ma6)

        )
    }
    /**
     * There are three colors, one for each of the three Bollinger lines, in order.
     */
    private val bollIndexColors by lazy {
        listOf(
                requireContext().getColor(R.color.stock_boll1),
                requireContext().getColor(R.color.stock_boll2),
                requireContext().getColor(R.color.stock_boll3)
        )
    }
    private val emIndexColors by lazy {
        listOf(
                requireContext().getColor(R.color.stock_em1),
                requireContext().getColor(R.color.stock_em2),
                requireContext().getColor(R.color.stock_em3)
        )
    }
    private val rsiIndexColors by lazy {
        listOf(
                requireContext().getColor(R.color.stock_rsi_1),
                requireContext().getColor(R.color.stock_rsi_2),
                requireContext().getColor(R.color.stock_rsi_3)
        )
    }
    private val raiseColor by lazy { getColor(R.color.raise_color) }

    private val fallColor by lazy { getColor(R.color.fall_color) }


    private fun showStockLvIconPopup() {
        b.S()
                .O(
                        requireContext(),
                        R.layout.stockmarket_pe_stocklvicon_popup_layout
                )
                .P(true)
                .p()
    }

    private fun initTimeBarChart() {
        // The helper is built from the same timeBarConfig object that is filled in below, so the
        // settings applied after construction still reach it through the shared reference.
        timeBarChart = TimeBarHelper(mMaxBugChartView, timeBarConfig)
        timeBarConfig.apply {
            setChartItemWidth(computeTimeBarSpacing())
            // stockChartConfig is lateinit, so it must be assigned before this method runs, or
            // reading it throws.
            setNeedAnimation(stockChartConfig.getNeedAnimation())
            setLineColor(getColor(R.color.StockViewLabCorloBack))
            setTextColor(getColor(R.color.StockViewLabTextCorlo))
            setNoReddemptionWidth(computeCandleSpacing())
            setTextLabelWidth(computeCandleSpacing())
            setTimeBarSpace(computeTimeBarHeight())
        }
    }

    private fun initListeners() {
        // Intercepts clicks on the bottom bar
        llTradeByTradeBottom.setOnClickListener { }
        // Turning VWAP on or off only changes the config here; no notifyChanged call follows,
        // unlike the indicator tabs below.
        cbStockViewVWAP.setOnCheckedChangeListener { buttonView, isChecked ->
            getChartViewConfig().setVwapVisible(isChecked)
        }

        clStockViewIndex01.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.cbIndex01 -> {
                    // The main indicator is swapped and the chart is redrawn at once. Each branch
                    // needs both calls, because changing the config alone does not repaint the
                    // chart.
                    getChartViewConfig().setMainIndicator(getMaSeries())
                    mMaxBugChartView.notifyChanged()
                }
                R.id.cbIndex02 -> {
                    getChartViewConfig().setMainIndicator(getVolumeSeries())
                    mMaxBugChartView.notifyChanged()
                }
                R.id.cbIndex03 -> {
                    getChartViewConfig().setMainIndicator(getIndexMaSeries())
                    mMaxBugChartView.notifyChanged()
                }
            }
        }
    }

    private fun initTradeByTradeFragment() {
        // Lazy creation: the trade-by-trade child is built on first use rather than when the
        // fragment starts.
        if (tradeByTradeFragment == null) {
            tradeByTradeFragment =
                    TradeByTradeFragment.newInstance(
                            marketType, stockBean!!.assetId, stockBean!!.secSType,
                            false
                    )
            // Guarded by the null check above, so the child fragment is created and attached only
            // once per fragment instance; calling this again does nothing. It needs stockBean to
            // be non-null here, or the !! dereferences above throw.
            replaceChildFragment(R.id.flTradeByTrade, tradeByTradeFragment!!)
        }
    }
}
