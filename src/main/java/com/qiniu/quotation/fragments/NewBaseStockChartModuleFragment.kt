package com.qiniu.quotation.fragments

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.westock.common.utils.DensityUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.view.widget.DialogFundAddFocusInfo
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.quotation.view.fragment.QuotationFragment
import com.wl.trade.quotation.view.fragment.StkListFragment
import com.wl.trade.trade.view.fragment.TradePositionFragment
import com.wl.trade.trade.view.fragment.TradeCompleteFragment
import com.wl.trade.trade.view.fragment.TradeModifyFragment
import com.wl.trade.trade.view.fragment.TradeUnCompleteFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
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
import rx.Subscription

open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartController.ChartListener, AttentionView {

    companion object Factory{
        /**
         * All five values go into the arguments Bundle, so they are recreated with the fragment. A
         * null stockType, type or stockNbean is stored as null under its key.
         */
        fun newInstance(type: MarketType?,stockType:Int?, stockNbean:StockBaseBean?,isShowPanel:Boolean,isJumpToStockDig:Boolean): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            // These key strings must match the keys used when the arguments are read back;
            // renaming one here alone loses that value.
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", type)
            bundle.putSerializable("STOCK_BASE_BEAN",stockNbean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL",isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK",isJumpToStockDig)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var indexPopup: EasyPopup? = null
    private var isPanelShown: Boolean = false
    /** 股票数据 */
    private var stockBean: StockBaseBean? = null
    /** tip数据 */
    private var tipBean: TipBean? = null
    private var stockChartConfig: StockChartConfig? = null
    /** 主图表-配置 */
    private lateinit var myChartViewConfig: KChartConfig
    /** 成交量-图表配置 */
    private val volumeChartConfig = VolumeChartConfig()
    /** 分时-图表配置 */
    private val timeBarConfig = TimeBarConfig()
    /** 成交量 */
    private var volumeChart: VolumeChartView? = null
    private var timeBarChart: TimeBarHelper? = null
    /** RSI-图表 */
    private var rsiChart: RsiChartView? = null
    private var rsiChartConfig: RsiChartConfig? = null
    /** MACD-图表 */
    private var macdChart: MacdChartView? = null
    /** MACD-图表-配置 */
    private val macdChartConfig = MacdChartConfig()
    /** KDJ-图表 */
    private var kdjChart: KdjChartConfig2? = null
    /** KDJ-图表-配置 */
    private val kdjChartConfig = KdjChartConfig()
    /**
     * This is the starting number of chart points and it is mutable, so other code may replace it.
     */
    private var chartPointCount: Int = 651
    private var chartPresenter: ChartController? = null

    /**
     * 0.0 means no base price is known yet.
     */
    private var basePrice: Double = 0.0
    private var subscription: Subscription? = null
    private var isFocused = false
    /**
     * The state flags all start true and are changed elsewhere as data arrives or the layout
     * changes.
     */
    private var isFullScreen = true
    private var hasKlineData = true
    private var hasTrendData = true
    private var isDataLoaded = true
    private var isChartReady = true
    private var focusToastShown = false
    /** 市场类型 */
    private var marketType: MarketType? = null
    /** 股票类型 */
    private var stockType: Int = 1

    private val logTag = "ChartView"

    /**
     * Charts open in trend (intraday) mode. Subclasses can read and change this through the
     * protected property.
     */
    protected var period = Period.TREND
    /**
     * US trend data starts with the AllUSTrend selection.
     */
    private var trendType = USTrendTypeEnum.AllUSTrend

    /**
     * MA-颜色
     */
    private val maIndexColors by lazy {
        // The colour lists use requireContext(), so the first read must happen while the fragment
        // is attached. After that the values are cached for the life of the fragment.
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
     * BOLL-颜色
     */
    private val bollIndexColors by lazy {
        listOf(
                requireContext().getColor(R.color.stock_boll1),
                requireContext().getColor(R.color.stock_boll2),
                requireContext().getColor(R.color.stock_boll3))
    }

    /**
     * EM-颜色
     */
    private val emIndexColors by lazy {
        listOf(
                requireContext().getColor(R.color.stock_em1),
                requireContext().getColor(R.color.stock_em2),
                requireContext().getColor(R.color.stock_em3))
    }

    /**
     * RSI-颜色
     */
    private val rsiIndexColors by lazy {
        listOf(
                requireContext().getColor(R.color.stock_rsi_1),
                requireContext().getColor(R.color.stock_rsi_2),
                requireContext().getColor(R.color.stock_rsi_3)
        )
    }

    /** 上涨-颜色 */
    val raiseColor by lazy { getColor(R.color.color_e74023) }
    /** 下跌-颜色 */
    val fallColor by lazy { getColor(R.color.color_00a651) }
    /**
     * The list is created on first access and then reused, so entries stay until they are removed.
     */
    private val mBottomIndexBeans by lazy { ArrayList<Any>() }
    /** 标签-字体大小 */
    val textSize by lazy { DensityHelper.spToPx(context!!, 10F) }
    /** KDJ-K-颜色 */
    private val stock_kdj_k by lazy { requireContext().getColor(R.color.stock_kdj_k) }
    /** KDJ-D-颜色 */
    private val stock_kdj_d by lazy { requireContext().getColor(R.color.stock_kdj_d) }
    /** KDJ-J-颜色 */
    private val stock_kdj_j by lazy { requireContext().getColor(R.color.stock_kdj_j) }
    /** MACD-DIF-颜色 */
    private val stock_madc_dif by lazy { requireContext().getColor(R.color.stock_madc_dif) }
    /** MACD-DEA-颜色 */
    private val stock_madc_dea by lazy { requireContext().getColor(R.color.stock_madc_dea) }
    /** MACD-MADC-颜色 */
    private val stock_madc by lazy { requireContext().getColor(R.color.stock_madc) }
    private val stockLinkType by lazy { requireContext().getColor(R.color.stock_link_type) }
    /** 平盘-颜色 */
    val flatColor by lazy { requireContext().getColor(R.color.text_color_gray_06) }
    /**
     * The padding is a raw number, with no dp conversion applied here.
     */
    private val chartPadding = 10

    /**
     * This is the base height, in the same units, against which the sub-chart heights are set out.
     */
    private var designHeight = 415

    /**
     * An empty string means no asset has been chosen yet.
     */
    protected var assetId = ""
    /** 成交量-高度 */
    private val volumeChartHeight by lazy { DensityUtils.dp2px(context, 50F) }
    /** 分时条-高度 */
    private val timeBarChartHeight by lazy { DensityUtils.dp2px(context, 14F + 1F) }
    /** MACD-高度 */
    private val macdChartHeight by lazy { DensityUtils.dp2px(context, 75F) }
    private val lineWidth = 2F
    /** KDJ子图-高度 */
    private val kdjChildViewHeight by lazy { DensityUtils.dp2px(context, 75F) }
    /** RSI子图-高度 */
    private val rsiChildViewHeight by lazy { DensityUtils.dp2px(context, 75F) }
    private var dialogFundAddFocusInfo: DialogFundAddFocusInfo? = null

    private var unCompleteFragment: TradeUnCompleteFragment? = null
    private var completeFragment: TradeCompleteFragment? = null
    private var buyAndSellFragment: BuyAndSellFragment? = null
    private var tradeFragment: TradePositionFragment? = null
    private var fundFragment: StkListFragment? = null
    private var quotationFragment: QuotationFragment? = null
    private var tradeModifyFragment: TradeModifyFragment? = null
    private var gearRadioGroup: RadioGroup? = null

    private fun showTimeSharingPopup() {
        // popupWindow is declared further down and may still be null, in which case nothing is
        // shown. The view lookup also gives null before the view exists or after it is destroyed.
        popupWindow?.showAtAnchorView(view?.findViewById<RadioButton>(R.id.rbTimeSharing), 2, 0, 38, 10)
    }

    protected var chartIndex: Int = 0
    private var popupWindow: EasyPopup? = null

    /** 主图-高亮标签-左轴 */
    private fun stockChartHighlightLabelLeftConfig() = HighlightLabelConfig(
            textSize = textSize,
            bgColor = getColor(R.color.StockViewLabCorloBack),
            padding = DensityHelper.dpToPx(context!!, 5F))

    /** 主图-高亮标签-右轴 */
    private fun stockChartHighlightLabelRightConfig(): HighlightLabelConfig {
        // A null centerValue is read as 0F, so the percent format below prints "0.00%" rather than
        // dividing by zero.
        val baseValue = if (myChartViewConfig.centerValue == null) 0F else myChartViewConfig.centerValue
        // baseValue is captured once, when this config is built; later changes to centerValue do
        // not reach the format lambda.
        return HighlightLabelConfig(
                textSize = textSize,
                bgColor = getColor(R.color.StockViewLabCorloBack),
                padding = DensityHelper.dpToPx(context!!, 5F),
                // 相对基准值的涨跌幅
                textFormat = { value: Float ->
                    val base = baseValue ?: 0F
                    if (base == 0F) "0.00%" else String.format("%.2f%%", (value - base) / base * 100)
                })
    }

    /** K线-图表-渲染标签-左轴 */
    private fun stockChartsKLeftLabelConfig() = KChartConfig.LabelConfig(
            5,
            { value: Float -> String.format("%.2f", value) },
            textSize,
            { _: Float -> flatColor },
            0F,
            0F,
            0F)

    /** 图表-渲染标签-左轴, 按基准值区分涨跌颜色 */
    private fun stockChartsLeftLabelConfig() = KChartConfig.LabelConfig(
            5,
            { value: Float -> String.format("%.2f", value) },
            textSize,
            { value: Float ->
                val baseValue = if (myChartViewConfig.centerValue == null) 0F else myChartViewConfig.centerValue
                // Base 10.00 with label 10.50 gives raiseColor, 9.80 gives fallColor, and 10.00
                // gives flatColor.
                when {
                    // Colour is only decided against a known base: at or equal to the base, or
                    // with no base, the label uses flatColor.
                    baseValue != null && value > baseValue -> raiseColor
                    baseValue != null && value < baseValue -> fallColor
                    else -> flatColor
                }
            },
            0F,
            0F,
            0F)
}
