/*
 * Drives the stock detail chart module. The fragment reads its market, stock type and stock bean
 * from arguments, then builds one StockChart holding a main price chart, a time bar and volume,
 * KDJ, MACD and RSI sub charts, and wires the period tabs, indicator boxes, focus button and trade
 * tabs. A ChartController requests data for the chosen period and calls back into
 * updateFiveDayData, the updateK*Data methods or onChartDataChanged. These turn the lists into
 * ChartEntryBase entries, pad them with EmptyChartEntry placeholders and hand them to
 * updateChartForPeriod, where the first data of a switch reconfigures the chart through
 * configChartByPeriod, guarded by the isChartReady and isDataLoaded flags. Focus state, warrant
 * count, tips and fund account come back through the AttentionView callbacks, and EventBus events
 * update the base price, the US session, the index list and the panel visibility.
 */
package com.qiniu.quotation.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.quotation.activitys.StockBigChartActivity
import com.qiniu.chart.controller.ChartController
import com.qiniu.chart.controller.ChartController.ChartListener
import com.qiniu.chart.event.PanelUpdateEvent
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean
import com.qiniu.quotation.utils.formatByPrecisionType
import com.qiniu.quotation.utils.formatSignedNumber
import com.qiniu.quotation.utils.formatSignedPercent
import com.qiniu.quotation.utils.formatStringDecimal
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tendcloud.tenddata.TCAgent
import com.westock.common.ui.listener.DialogActionListener
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.DateUtils
import com.westock.common.utils.DensityUtils
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.NumberUtils2
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.AttentionStatusBean
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.KQuotationParams
import com.wl.trade.main.bean.MarketIndexBean
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ClipboardUtils
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.EventTracker
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.QuotationHelper
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.widget.DialogFundAddFocusInfo
import com.wl.trade.mine.model.bean.SelfStockBean
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.n.order.OrderParams
import com.wl.trade.quotation.event.NumberEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.StateEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.event.ToggleEvent
import com.wl.trade.quotation.event.ValueEvent
import com.wl.trade.quotation.view.activity.SearchWarrantActivity
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.quotation.view.fragment.ChipDistributionFragment
import com.wl.trade.quotation.view.fragment.FundOverviewFragment
import com.wl.trade.quotation.view.fragment.PanelFragment
import com.wl.trade.quotation.view.fragment.QuotationTabEvent
import com.wl.trade.quotation.view.fragment.StkListFragment
import com.wl.trade.quotation.view.fragment.TradeByTradeTransParentFragment
import com.wl.trade.quotation.view.widget.BottomCollapsedIndexView
import com.wl.trade.trade.view.activity.TradeModifyActivity
import com.wl.trade.trade.view.fragment.TradeCompleteFragment
import com.wl.trade.trade.view.fragment.TradeModifyFragment
import com.wl.trade.trade.view.fragment.TradePositionFragment
import com.wl.trade.trade.view.fragment.TradeUnCompleteFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.ext.getResColor
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.ext.setVisible
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.draw.style.LineStyle
import com.wl.trade.widget.stockChartViewAll.entities.Highlight
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as EmptyEntry
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as KEntrySpace
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry
import com.wl.trade.widget.stockChartViewAll.listener.HighlightListener
import com.wl.trade.widget.stockChartViewAll.listener.OnScalingListener
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartHelper
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig2
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChart
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.wl.trade.widget.stockChartViewAll.quota.style.FirstSubIndexStyle
import com.wl.trade.widget.stockChartViewAll.quota.style.SecondSubIndexStyle
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import com.zyyoona7.popup.EasyPopup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.new_fragment_base_stock_chart_module.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 个股详情
 */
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
/**
 * Stock chart module fragment: chart periods, indicator switches, focus state and open tips.
 */
// Stock chart fragment: fills the stock chart with five-day and candle data (daily, monthly, seasonal,
// weekly and yearly) and shows the focus state and the warrant count.
open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartController.ChartListener, AttentionView {

    /**
     * Each key matches the literal string that newInstance writes and readArguments reads, so a
     * key change has to be made in all three places.
     */
    companion object Factory{
        const val KEY_STOCK_BASE_BEAN: String = "STOCK_BASE_BEAN"
        const val KEY_STOCK_TYPE: String = "STOCK_TYPE"
        const val KEY_MARKET_TYPE: String = "MARKET_TYPE"
        const val KEY_IS_SHOW_PANEL: String = "KEY_IS_SHOW_PANEL"
        const val KEY_JUMP_TO_BIG_STOCK: String = "KEY_JUMP_TO_BIG_STOCK"
        /**
         * Packs all five values into the Bundle that readArguments unpacks. stockType is stored as
         * a Serializable and read back with a non-null Int cast, so the fragment needs a non-null
         * stockType.
         */
        fun newInstance(type: MarketType?,stockType:Int?, stockNbean:StockBaseBean?,isShowPanel:Boolean,isJumpToStockDig:Boolean): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", type)
            bundle.putSerializable("STOCK_BASE_BEAN",stockNbean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL",isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK",isJumpToStockDig)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Popup anchored on fl_StockView. initStockLvPopup rebuilds it on each updateMarketViews call,
     * and positionStockViewPopup shows it.
     */
    private var indexPopup: EasyPopup? = null
    /**
     * Starts from the KEY_IS_SHOW_PANEL argument. The time-sharing tab sets it to true, and a
     * K-line tab clears it when hasTrendData is set. It gates fl_TradeByTrade in updateMarketViews
     * and in the StateEvent handler.
     */
    private var isPanelShown: Boolean = false
    /** 股票数据 */
    private var stockBean: StockBaseBean? = null
    /** tip数据 */
    private var tipBean: TipBean? = null
    /**
     * Config of the whole mMaxBugChartView: scroll, scale, highlight, grid, the entry list and the
     * set of sub charts that the indicator boxes add or remove. initChart assigns it inside the
     * posted block of initLayout, so any read before that post has run throws.
     */
    private lateinit var stockChartConfig: StockChartConfig
    /** 主图表-配置 */
    private lateinit var myChartViewConfig: KChartConfig
    /** 成交量-图表配置 */
    private val volumeChartConfig = VolumeChartConfig()
    /** 分时-图表配置 */
    private val timeBarConfig = TimeBarConfig()
    /** 成交量 */
    private var volumeChart: VolumeChartView? = null
    /**
     * Time axis under the main chart. initStockChart creates it from timeBarConfig, and initChart
     * registers it as a child chart with a non-null assertion.
     */
    private var timeBarChart: TimeBarHelper? = null
    /** RSI-图表 */
    private var rsiChart: RsiChartView? = null
    /**
     * Created in initRsiChart. configChartByPeriod reaches it with a safe call.
     */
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
     * Number of slots the trend chart is padded to. updateMarketViews sets it to 932 for US and
     * 334 for HK, each US session gear sets its own count, and onChartDataChanged overwrites it
     * with the size of each incoming list.
     */
    private var chartPointCount: Int = 651
    /**
     * Requests chart data and reports back through ChartDataCallback and ChartListener.
     * initPresenter creates it before the posted setup, and onInvisible stops and releases it.
     */
    private var chartPresenter: ChartController? = null

    /**
     * Previous close from PanelUpdateEvent. updateTrendInfo divides the trend change by it, so
     * before the first event arrives it is 0.0 and the trend percentage is not a finite number.
     */
    private var basePrice: Double = 0.0
    /**
     * onDestroy unsubscribes it when it is set and still active.
     */
    private var subscription: Subscription? = null
    /**
     * Focus state read by addToFocusGroup to choose between adding the stock and cancelling it.
     * updateFocusState, onAttentionStatus and showGroupNames write it.
     */
    private var isFocused = false
    private var isFullScreen = true
    /**
     * Read only by the time-sharing tab click: true opens the US session popup, false reloads the
     * trend instead.
     */
    private var hasKlineData = true
    /**
     * When true, picking a K-line tab re-checks volume, KDJ and MA and adds the volume and KDJ
     * charts back.
     */
    private var hasTrendData = true
    /**
     * One-shot flag for the K-line periods. switchPeriod sets it, and updateChartForPeriod clears
     * it on the first data and runs configChartByPeriod once.
     */
    private var isDataLoaded = true
    /**
     * The same one-shot flag for the two trend periods. The trend branch of updateChartForPeriod
     * consumes it and then refreshes the chart.
     */
    private var isChartReady = true
    /**
     * False until the first updateFocusState call, so the state loaded when the page opens shows
     * no toast. Every later add or cancel shows one.
     */
    private var focusToastShown = false
    /** 市场类型 */
    private var marketType: MarketType? = null
    /** 股票类型 */
    private var stockType: Int = 1

    private val logTag = "ChartView"

    /**
     * Current period. switchPeriod maps tab positions 1 to 7 onto it, and padListToPeriod,
     * updateChartForPeriod and configChartByPeriod all branch on it.
     */
    protected var period = Period.TREND
    /**
     * US trend session sent with every request. It stays AllUSTrend until a gear is picked or a
     * NumberEvent arrives.
     */
    private var trendType = USTrendTypeEnum.AllUSTrend

    /**
     * MA-颜色
     */
    private val maIndexColors by lazy {
        // These colour lists are resolved on first read. That read needs the fragment attached,
        // because requireContext throws otherwise.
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
     * Number of trailing EmptyChartEntry slots appended after K-line data, and the time bar's
     * entry margin. updateChartForPeriod subtracts it when picking the day, week and month window,
     * so the placeholders stay off screen.
     */
    private val chartPadding = 10

    /**
     * padListToPeriod pads five-day data to this many slots. updateMarketViews raises it to 492
     * for US stocks.
     */
    private var designHeight = 415

    /**
     * Main stock id from a type 808 StockInfoEvent, empty until one arrives. The warrant button
     * and copyAssetId act only once it is non-empty.
     */
    protected var assetId = ""
    /** 成交量-高度 */
    private val volumeChartHeight by lazy { DensityUtils.dp2px(context, 50F) }
    /** 分时条-高度 */
    private val timeBarChartHeight by lazy { DensityUtils.dp2px(context, 14F + 1F) }
    /** MACD-高度 */
    private val macdChartHeight by lazy { DensityUtils.dp2px(context, 75F) }
    /**
     * Stroke width shared by the KDJ lines and the MACD DIF and DEA lines.
     */
    private val lineWidth = 2F
    /** KDJ子图-高度 */
    private val kdjChildViewHeight by lazy { DensityUtils.dp2px(context, 75F) }
    /** RSI子图-高度 */
    private val rsiChildViewHeight by lazy { DensityUtils.dp2px(context, 75F) }
    private var dialogFundAddFocusInfo: DialogFundAddFocusInfo? = null

    /**
     * The trade tab pages are created in initTradeFragments once the fund account has loaded. The
     * tab clicks assert them non-null, so each tab needs that load to have finished first.
     */
    private var unCompleteFragment: TradeUnCompleteFragment? = null
    private var completeFragment: TradeCompleteFragment? = null
    private var buyAndSellFragment: BuyAndSellFragment? = null
    private var tradeFragment: TradeModifyFragment? = null
    private var fundFragment: StkListFragment? = null
    private var quotationFragment: TradeByTradeTransParentFragment? = null
    private var tradeModifyFragment: TradeModifyFragment? = null
    /**
     * Radio group inside the US session popup. The NumberEvent handler checks a gear in it, so the
     * popup matches a session chosen elsewhere.
     */
    private var gearRadioGroup: RadioGroup? = null

    private fun showTimeSharingPopup() {
        // headerPopup (the US session picker) is made by initGearPopup for US stocks only and is
        // null otherwise, in which case nothing is shown. The view lookup also gives null before
        // the view exists or after it is destroyed.
        headerPopup?.showAtAnchorView(view?.findViewById<RadioButton>(R.id.rbTimeSharing), 2, 0, 38, 10)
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
        val baseValue = if (myChartViewConfig.centerValue == null) 0F else myChartViewConfig.centerValue
        // The base is read once here and captured by the lambda. With base 10 a highlight at 10.5
        // reads (10.5 - 10) / 10 * 100 = 5.00%, and a zero base reads 0.00%. A new base therefore
        // needs a new label config, which the PanelUpdateEvent handler builds.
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
                // The base is read each time a label is drawn, so with 10.00 a label of 10.20 gets
                // raiseColor, 9.80 gets fallColor and 10.00 gets flatColor. A null centerValue
                // turns into 0F, which colours every positive label as rising.
                when {
                    baseValue != null && value > baseValue -> raiseColor
                    baseValue != null && value < baseValue -> fallColor
                    else -> flatColor
                }
            },
            0F,
            0F,
            0F)

    /** The K-line helper of the main chart, made in initChart; the zoom and period switches hand it to the chart config. */
    private var chartHelper: KChartHelper? = null

    // ---- from piece 2 ----
    private var mDialog : DialogFundAddFocusInfo? = null
 
 



    /**
     * 右侧数字轴配置
     */
    private fun buildPriceAxisConfig(): KChartConfig.Builder {
        // The threshold is copied into the builder, so the colours keep this value until
        // applyTrendConfigs or the PanelUpdateEvent handler builds the axis again.
        val baseEntry = myChartViewConfig.threshold ?: 0f
        // Labels above the base use raiseColor, below use fallColor, and a label
        // exactly equal to the base uses flatColor.
        return KChartConfig.Builder(5, StockChartsRightLabelConfig(baseEntry), getLabelSpacing(), { it: Float ->
            when {
                it > baseEntry -> raiseColor
                it < baseEntry -> fallColor
                else -> flatColor
            }
        }, 0F, 0F, 0F)
    }



    /**
     * True only for HK stocks of types 5, 3, 1 or 4. It gates the warrant count request and,
     * together with isWarrant, the warrant row.
     */
    private fun isHkSupportedType(): Boolean =
        marketType == MarketType.HK && (stockType == 5 || stockType == 3 || stockType == 1 || stockType == 4)

 

    /**
     * Each box adds or removes its sub chart from stockChartConfig and redraws. The charts are
     * built by initChart, which runs earlier in the same posted block. Setting isChecked from code
     * fires these listeners too, but only when the state actually changes.
     */
    private fun bindIndicatorCheckBoxes() {


        tvStockViewSetUpVol.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(volumeChart!!)
                mMaxBugChartView.refresh()
            } else {
                stockChartConfig.removeCharts(volumeChart!!)
                mMaxBugChartView.refresh()

            }
        }

        tvStockViewSetUpKDJ.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(kdjChart!!)
                mMaxBugChartView.refresh()

            } else {
                stockChartConfig.removeCharts(kdjChart!!)
                mMaxBugChartView.refresh() 
            }
        }

        tvStockViewSetUpMACD.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(macdChart!!)
                mMaxBugChartView.refresh()
            } else {
                stockChartConfig.removeCharts(macdChart!!)
                mMaxBugChartView.refresh()
            }
        }

        tvStockViewSetUpRSI.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(rsiChart!!)
                mMaxBugChartView.refresh()
            } else {
                stockChartConfig.removeCharts(rsiChart!!)
                mMaxBugChartView.refresh()
            }
        }
    }

    /**
     * 第一个副图信息描述配置
     */
    private fun buildFirstIndexConfig(): FirstSubIndexStyle {
        // Writes firstIntList (6, 12, 26) into the shared indexList and returns a default style.
        // buildSecondIndexConfig and buildMaIndexConfig write the same field, so the last builder
        // called decides its value.
        myChartViewConfig.indexList = firstIntList
        return FirstSubIndexStyle().apply {
        }
    }

 
    /**
     * 第二个副图描述信息设置
     */
    private fun buildSecondIndexConfig(): SecondSubIndexStyle {
        // Puts secondIntList into that same indexList.
        myChartViewConfig.indexList = secondIntList
        return SecondSubIndexStyle().apply {
        }
    }

 
    /**
     * 加入/取消自选
     */
    private fun addToFocusGroup() {
        // 是否已加入自选
        if (!isFocused) {
            val assetIds = ArrayList<String>()

            stockBean?.assetId?.let {
                assetIds.add(it)
            }

            // During trade time a group dialog opens before the stock is added. Outside trade time
            // the stock is added directly with no group.
            if (TradeTimeUtils.isTradeTime()) {
                mDialog = DialogFundAddFocusInfo()
                mDialog!!.setOnConfirmListener(object : DialogActionListener {
                    override fun onConfirm() {
                        val adapter = mDialog!!.adapter
                        val view = adapter.footerView
                        val erGroupName = view.findViewById<EditText>(R.id.et_group_name)
                        val cb = view.findViewById<CheckBox>(R.id.footer_cb)
                        // A checked footer box means a new group. Its typed name goes through
                        // showToast to presenter.addSelfGroup, and onAddGroupSuccessNew then adds
                        // the stock to the group id that comes back.
                        if (cb.isChecked) {
                            showToast(erGroupName.text.toString())
                        } else {
                            val checkedGroupName = adapter.getCheckedGroupNames()
                            // With no group ticked the stock is added without a group. One or more
                            // ticked groups get the stock added to each of them.
                            if (checkedGroupName.size == 0 && !cb.isChecked) {
                                presenter.addStocks(activity, assetIds)
                            } else if (checkedGroupName.size != 0) {
                                presenter.addStocksToGroup(activity, checkedGroupName, assetIds)
                            }
                        }
                    }

                    override fun onCancel() {
                    }
                })
                mDialog!!.show(fragmentManager!!, "DialogFundAddFocusInfo")
            } else {
                presenter.addStocks(activity, assetIds)
            }

        } else {

            // Cancelling uses the group id stored under group_all_id. When nothing is stored, -1
            // is sent as the string "-1".
            val groupId = PreferenceUtils.getInt("group_all_id", -1)
            val assetIds = ArrayList<String>()
            stockBean?.assetId?.let {
                assetIds.add(it)
            }
            presenter.cancelAttention(activity, groupId.toString(), assetIds)
        }
    }

 

    /**
     * 登录后打开交易页
     */
    private fun openTradeModify() {
        // The trade page opens only from the login callback's onSuccess, so a failed or cancelled
        // login opens nothing.
        TradeLoginManager.create(activity).checkLogin(object : LoginCallback {
            override fun onSuccess() {
                TradeModifyActivity.startActivity(activity!!, stockBean?.assetId, stockBean?.stkName, stockType, false)
            }
        })
    }


    private fun updateLastBar(realPrice: Float, volume: Long, ts: Long, changePer: Float) {
        val dataList = stockChartConfig.chartEntries//获得当前所有的数据
        var c: ChartEntryBase? = null //取最后一个不为 KEntrySpace 的数据
        var index = -1 //拿到最后一个不是KEntrySpace

        // Scans from the end for the newest real entry. For entries [A, B, Empty, Empty] it stops
        // at index 1, so B takes the new price, volume, time and change. With no entries, or only
        // placeholders, c stays null and nothing changes.
        for (i in dataList.size - 1 downTo 0) {

            if (dataList[i] !is KEntrySpace) {
                c = dataList[i]
                index = i
                break
            }
        }

        if (c == null) {
            return
        }
        //把最后一个数据更新
        c.open = realPrice
        // All four prices become realPrice, so the updated bar is drawn flat.
        c.high = realPrice
        c.low = realPrice
        c.close = realPrice
        c.volume = volume
        c.changePercent = changePer
        c.setTimestamp(ts)

        // Writes the changed entry back at the same index so the chart config sees the update
        // before the redraw.
        stockChartConfig.setEntry(index, c)

        mMaxBugChartView.refresh()
    }
 

    /**
     * 配置均线的状态
     */
    private fun buildMaIndexConfig(): LineStyle {
        // Also overwrites the shared indexList, this time with thirdIntList.
        myChartViewConfig.indexList = thirdIntList
        val ma = LineStyle().apply {
        }
        // The MA periods are fixed at 5, 10 and 20. One string feeds both the line parameters and
        // the label formatter, so the two cannot disagree.
        val params = "5,10,20"
        ma.setParams(params)
        ma.labelFormatter = IndexMaLabelLambda(params)
        return ma
    }

    /**
     * The expanded index pager has a single HK tab. The fragments and titles lists must keep the
     * same length and order.
     */
    private fun setupPagerTabs() {
        val fragments = mutableListOf<Fragment>(
            QuotationTabEvent.tabFactory.create(QuotationTabEvent.TYPE_HK)
        )
        val titles = mutableListOf<String>(
            getString(R.string.type_hk)
        )
        //初始化适配器
        val adapter = TabPagerAdapter(childFragmentManager, fragments)
        adapter.setTitles(titles)
        vpExpandedIndex.adapter = adapter
        // Bound after the adapter is set, so the tab layout can read the titles.
        tlSelfIndex.setViewPager(vpExpandedIndex)
 
    }
 
 


    // ---- from piece 3 ----


    private var radioGroup: RadioGroup? = null
    private var popup: EasyPopup? = null

    /**
     * When true, leaving for the time-sharing tab restores VWAP, and leaving for the five-day tab
     * also restores the volume and KDJ charts. Each of those branches clears it again.
     */
    private var topState = false


    /**
     * Creates the shared chart config, then the main K config with its highlight listener, then
     * every sub chart, and finally registers the main helper and the time bar as child charts. The
     * order matters: initStockChart reads stockChartConfig, and the timeBarChart assertion at the
     * end needs initStockChart to have run.
     */
    private fun initChart() {
        stockChartConfig = StockChartConfig()
        stockChartConfig.setScrollEnable(true)
        stockChartConfig.setScaleEnable(true)
        stockChartConfig.setHighlightEnable(true)
        stockChartConfig.setGridLineWidth(0.5f)
        stockChartConfig.setGridLineColor(Color.parseColor("#1AEDEDED"))
        stockChartConfig.setHighlightHorizontalLineColor(getColor(R.color.StockViewLongLinlkCorlor))
        stockChartConfig.setHighlightVerticalLineColor(getColor(R.color.StockViewLongLinlkCorlor))
        stockChartConfig.setHorizontalGridLineCount(0)
        stockChartConfig.setVerticalGridLineCount(0)
        // Both margins are 10 dp converted to pixels, which is 30 px at density 3.
        stockChartConfig.setChartMarginTop(this.getTopMargin())
        stockChartConfig.setChartMarginBottom(this.getBottomMargin())
        mMaxBugChartView.setConfig(stockChartConfig)

        myChartViewConfig = KChartConfig()
        // Starts as a time-sharing line with candles off. configChartByPeriod switches the type
        // when the first data of a period arrives.
        myChartViewConfig.setKChartType(KChartConfig.KChartType.TimeSharing())
        myChartViewConfig.setLineChartColor(Color.parseColor("#2A63E4"))
        myChartViewConfig.setLineChartFillColors(
            intArrayOf(
                Color.parseColor("#1A2A63E4"),
                Color.parseColor("#1A2A63E4")
            )
        )
        myChartViewConfig.setLineChartStrokeWidth(3f)
        myChartViewConfig.setLineChartEnable(true)
        myChartViewConfig.setHeight(50f)
        myChartViewConfig.setCandleChartEnable(false)
        // While a highlight is held, the chart and the refresh layout's parent are told not to
        // intercept touches, so a horizontal drag stays on the chart. onHighlightEnd releases only
        // the refresh layout's parent.
        myChartViewConfig.setOnHighlightListener(object : HighlightListener {
            override fun onHighlightBegin() {
                mMaxBugChartView.requestDisallowInterceptTouchEvent(true)
                swipe_refreshLayout.parent.requestDisallowInterceptTouchEvent(true)
                // The time-sharing type shows the intraday info strip, and every other type shows
                // the candle info popup.
                if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                    clTimeSharing.setVisible()
                    clKStockInfoPop.setGoneOrInvisible()
                } else {
                    clKStockInfoPop.setVisible()
                    clTimeSharing.setGoneOrInvisible()
                }
            }

            override fun onHighlight(highlight: Highlight) {
                val position = highlight.getIndex()
                val dataList = stockChartConfig.getEntities()
                val size = dataList.size
                // Indices outside the entries and placeholder slots are ignored, so dragging over
                // the padded tail leaves the last values on show.
                if (position in 0 until size) {
                    val d = dataList[position]
                    if (d is EmptyEntry) {
                        return
                    }
                    if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                        updateTrendInfo(d)
                    } else {
                        updateKLineInfo(d)
                    }
                }
            }

            override fun onHighlightEnd() {
                // The synthetic view lookup gives null once the view is gone, so the release is
                // skipped if the highlight ends after the view is destroyed.
                if (swipe_refreshLayout != null) {
                    swipe_refreshLayout.parent.requestDisallowInterceptTouchEvent(false)
                }
                if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                    clTimeSharing.setGoneOrInvisible(true)
                } else {
                    clKStockInfoPop.setGoneOrInvisible(true)
                }
            }

        })
        val kChartHelper = KChartHelper(mMaxBugChartView, myChartViewConfig)
        chartHelper = kChartHelper
        initVolumeChart()
        initStockChart()
        initMacdChart()
        initKdjChart()
        initRsiChart()
        stockChartConfig.addChildCharts(
            *arrayOf(
                kChartHelper,
                timeBarChart!!
            )
        )
    }


    /**
     * Types 1, 4 and 8 also get the chip distribution page. Every type gets the panel fragment.
     * Type 5 shows the fund title, its link and the stock fund list, and every other type shows
     * the fund overview with the title hidden.
     */
    private fun updateFundVisibility() {
        when (stockType) {
            1, 4, 8 -> {
                showChipDistribution()
            }

            else -> {}
        }

        initPanelFragment()
        when (stockType) {
            5 -> {
                tvFundTitle.visibility = View.VISIBLE
                iv_link04.visibility = View.VISIBLE
                showStockFund()
            }

            else -> {
                showFundOverview()
                tvFundTitle.visibility = View.GONE
                iv_link04.visibility = View.GONE
            }
        }
    }

    private fun showChipDistribution() {
        var fragment = ChipDistributionFragment.newInstance(stockBean?.stkName, marketType, stockBean?.assetId, stockType)
        replaceFragment(R.id.fl_chip_distribution, fragment)
    }

    private fun showStockFund() {
        fundFragment = StkListFragment.newInstance(stockBean?.assetId, marketType, stockType)
        replaceFragment(R.id.fl_stock_fund, fundFragment)
    }

    /**
     * Requests the HK index list and, for supported HK types, the warrant count, then resolves
     * focus. When logged in, the server answers through onAttentionStatus. When logged out, the
     * asset id is looked up in the locally cached list.
     */
    private fun loadFollowState() {
        if (presenter != null) {
            presenter.loadHkMarketIndex()
            if (isHkSupportedType()) {
                presenter.loadWarrantCount(stockBean?.assetId)
            }
            if (TradeTimeUtils.isLoggedIn()) {
                presenter.checkAttentionStatus(activity, stockBean?.assetId)
            } else {
                // Without login, followed stocks are kept in the local cache
                val selfStockBeans = JsonUtils.fromJson(
                    PreferenceUtils.getString(
                        "NOT_LOGIN_FOLLOW_KEY"
                    ), ArrayList::class.java, SelfStockBean::class.java
                ) as List<SelfStockBean?>?

                val assetIdList =
                    ArrayList<String>()
                // A null or empty cache leaves assetIdList empty, so the stock shows as not
                // focused.
                if (!CollectionUtils.isEmpty(selfStockBeans)) {
                    selfStockBeans?.let { list ->
                        for (selfStockBean in list) {
                            assetIdList.add(selfStockBean!!.assetId)
                        }
                    }
                }
                if (assetIdList.contains(stockBean?.assetId)) {
                    updateFocusState(true)
                } else {
                    updateFocusState(false)
                }
            }
        }
    }

    private fun showFundOverview() {
        replaceFragment(
            R.id.fl_stock_fund,
            FundOverviewFragment.newInstance(marketType, stockBean?.assetId, StockTypeUtils.convertType(stockType))
        )
    }

    /**
     * The sheet cannot be hidden, only collapsed or expanded. A tap on the collapsed bar expands
     * the sheet, hides the bar and reports a page start. Collapsing shows the bar again and
     * reports the page end.
     */
    private fun initBottomSheet() {
        val view = rootView.findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
        view.setBackgroundResource(R.color.ui_bg_trade_window)
        val bottomSheetBehavior =
            BottomSheetBehavior.from(rootView.findViewById<FrameLayout>(R.id.flBottomSheetIndex))
        bottomSheetBehavior.setHideable(false)
        (rootView.findViewById(R.id.bottomCollapsedIndexView) as BottomCollapsedIndexView).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    (rootView.findViewById(R.id.bottomCollapsedIndexView) as BottomCollapsedIndexView).visibility =
                        View.INVISIBLE
                    TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                }

            })
        (rootView.findViewById(R.id.ivShrinkIndex) as ImageView).setOnClickListener(
            ShrinkIndexClickListener(
                bottomSheetBehavior
            )
        )
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    (rootView.findViewById(R.id.bottomCollapsedIndexView) as BottomCollapsedIndexView).visibility =
                        View.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                }
                // A drag reports a page start only while the bar is still visible, so one drag
                // that starts from the collapsed state is counted once.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if ((rootView.findViewById(R.id.bottomCollapsedIndexView) as BottomCollapsedIndexView).visibility
                        != View.INVISIBLE
                    ) {
                        (rootView.findViewById(R.id.bottomCollapsedIndexView) as BottomCollapsedIndexView).visibility =
                            View.INVISIBLE
                        TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })
        setupPagerTabs()

    }


    /**
     * Sets up the views and panels that depend on the market and the stock type.
     */
    private fun updateMarketViews() {
        initStockLvPopup()
        releaseResources()
        // US stocks get the all-day label, the more icon, 932 trend slots, 492 five-day slots and
        // the session popup. HK stocks get the time-division label and 334 slots. Other markets
        // keep 651 and 415.
        when (MarketType.fromAssetId(stockBean?.assetId)) {
            MarketType.US -> {
                rbTimeSharing.text = getString(R.string.follow_group_all)
                ivUSMoer.visibility = View.VISIBLE
                chartPointCount = 932
                designHeight = 492
                initGearPopup()
            }

            MarketType.HK -> {
                rbTimeSharing.text = getString(R.string.time_division)
                chartPointCount = 334
            }

            else -> {}
        }
        // The trade-by-trade child is added in a post, after the rest of this setup has run.
        if (isPanelShown) {
            fl_TradeByTrade.visibility = View.VISIBLE
            fl_TradeByTrade.post { initTradeByTradeFragment() }
        } else {
            fl_TradeByTrade.visibility = View.GONE
        }
        // Ordinary stocks get the buy and sell panel when the market is US or it is trade time.
        // Every other type hides the panel and its link.
        val isAbleTrade: Boolean
        if (StockTypeUtils.isStock(stockType)) {
            isAbleTrade = marketType == MarketType.US || TradeTimeUtils.isTradeTime()
        } else {
            StockTypeUtils.isTradable(stockType)
            isAbleTrade = false
        }
        if (isAbleTrade) {
            buyAndSellFragment =
                BuyAndSellFragment.newInstance(
                    stockBean?.assetId,
                    marketType,
                    3,
                    R.color.ui_bg_content
                )
            replaceFragment(R.id.fl_buy_and_sell, buyAndSellFragment)
        } else {
            fl_buy_and_sell.visibility = View.GONE
            iv_link02.visibility = View.GONE
        }
        // Type 5 also hides the trade button and the vvvvv view.
        if (stockType == 5) {
            tvTrade.visibility = View.GONE
            vvvvv.visibility = View.GONE
        }


        // For US stocks the time bar type is set here, and the gear clicks replace it later.
        when (MarketType.fromAssetId(stockBean?.assetId)) {
            MarketType.US -> timeBarConfig.setType(TimeBarConfig.Type.UsMarket())
            else -> {}
        }
        if (isHkSupportedType()) {
            presenter.loadWarrantCount(stockBean?.assetId)
        }

        // The warrant row and its link show for warrants (type 4) and for supported HK types.
        val isWarrantVisibility = isWarrant() || isHkSupportedType()
        rlWarrant.visibility = if (isWarrantVisibility) View.VISIBLE else View.GONE
        iv_link03.visibility = if (isWarrantVisibility) View.VISIBLE else View.GONE

    }

    // ---- from piece 4 ----


    private var addFocusDialog: DialogFundAddFocusInfo? = null

    /**
     * Binds a KDJ sub chart to the same StockChart as the main chart. The chart object is created
     * before its config is filled, and both share the kdjChartConfig instance.
     */
    private fun initKdjChart() {
        kdjChart = KdjChartConfig2(
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView),
            kdjChartConfig
        )
        // fifthIntValue is 300, the same bar count the RSI chart uses. MACD takes its 300 from
        // ninthIntValue.
        kdjChartConfig.setBarCount(fifthIntValue)
        kdjChartConfig.setHighlightLabel(
            HighlightLabelConfig(
                getColor(R.color.StockViewLabCorloBack),
                0f,
                DensityHelper.dpToPx(context!!, 5f),
                getLabelSpacing()
            )
        )
        kdjChartConfig.setPadding(getPadding())
        kdjChartConfig.setLineColor(listOf(stock_kdj_k, stock_kdj_d, stock_kdj_j))
        // A sub chart's height, as MACD's; getHeight() (250 dp) took nearly the whole chart.
        kdjChartConfig.setHeight(macdChartHeight)
        kdjChartConfig.setKLineWidth(lineWidth)
        kdjChartConfig.setDLineWidth(lineWidth)
        kdjChartConfig.setJLineWidth(lineWidth)
        kdjChartConfig.setMaxValue(50f)
    }

    /**
     * Same StockChart and label style as KDJ, with its own DIF, DEA and MACD colours and line
     * widths.
     */
    private fun initMacdChart() {
        macdChart = MacdChartView(
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView),
            macdChartConfig
        )
        macdChartConfig.setBarCount(ninthIntValue)
        macdChartConfig.setHighlightLabel(
            HighlightLabelConfig(
                getColor(R.color.StockViewLabCorloBack),
                0f,
                DensityHelper.dpToPx(context!!, 5f),
                getLabelSpacing()
            )
        )
        macdChartConfig.setDifColor(stock_madc_dif)
        macdChartConfig.setDeaColor(stock_madc_dea)
        macdChartConfig.setMacdColor(stock_madc)
        macdChartConfig.setDifLineWidth(lineWidth)
        macdChartConfig.setDeaLineWidth(lineWidth)
        macdChartConfig.setRatio(0.5f)
        macdChartConfig.setMaxValue(50f)
    }

    /**
     * Runs in initLayout before the posted setup. switchPeriod, the gear clicks and onInvisible
     * all rely on chartPresenter already existing.
     */
    private fun initPresenter() {
        chartPresenter = ChartController(context, marketType, stockBean)
        chartPresenter!!.setListener(this)
    }

    /**
     * The panel fragment goes into fl_stock_h_pe for every stock type.
     */
    private fun initPanelFragment() {
        val fragment = PanelFragment.newInstance(stockBean?.stkName, marketType, stockBean?.assetId, stockType)
        loadChildFragment(R.id.fl_stock_h_pe, fragment)
    }

    /**
     * Unlike KDJ and MACD, the RSI config is filled before the view is created and uses a default
     * highlight label. Its periods are firstIntList (6, 12, 26).
     */
    private fun initRsiChart() {
        rsiChartConfig = RsiChartConfig()
        rsiChartConfig!!.setBarCount(fifthIntValue)
        rsiChartConfig!!.setLevel(0)
        rsiChartConfig!!.setHighlightLabel(HighlightLabelConfig())
        rsiChartConfig!!.setIntList(firstIntList)
        rsiChartConfig!!.setMaxValue(50f)
        rsiChart = RsiChartView(requireView().findViewById<StockChart>(R.id.mMaxBugChartView), rsiChartConfig!!)
    }

    private fun trackStockEvent(eventCode: String) {
        // Types 8 and 7 are never tracked.
        if (stockType != 8 && stockType != 7) {
            EventTracker.trackEvent(stockBean?.stkName, stockBean?.assetId, eventCode)
        }
    }

    /**
     * Refresh is enabled according to isRefreshEnabled. A pull only finishes the refresh animation
     * straight away.
     */
    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).setEnableRefresh(isRefreshEnabled())
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout)
            .setOnRefreshListener { requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh() }
    }


    // Applies the chart, time bar and sub chart settings for the current period
    private fun configChartByPeriod() {
        // Called from updateChartForPeriod after the first entries of a switch are set. It selects
        // the chart types, label configs and time bar type for the current period.
        when (period) {
            Period.TREND -> {
                stockChartConfig.setMainType(1)
                stockChartConfig.setSubType(1)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Trend())
                // The extra line shows only for stock type 1.
                myChartViewConfig.setShowLine(stockType == 1)
                myChartViewConfig.setLineStyle(null)
                when (MarketType.fromAssetId(stockBean?.assetId)) {
                    MarketType.HK -> timeBarConfig.setTimeType(TimeBarConfig.Type.HkTrend())
                    MarketType.US -> {
                        // For US stocks the time bar follows trendType. Other markets keep their
                        // current time type.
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
                // Both trend periods get rise and fall coloured left labels, the percent right
                // axis and the secondary highlight label.
                applyTrendConfigs()
            }

            Period.TREND_FIVE -> {
                stockChartConfig.setMainType(3)
                stockChartConfig.setSubType(4)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Trend())
                myChartViewConfig.setShowLine(stockType == 1)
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
                        getLabelSpacing(),
                        3f,
                        30f
                    )
                )
                myChartViewConfig.setKChartType(kChartType)
                // The later setShowLine(true) in this branch wins, so K-line periods show the
                // line.
                myChartViewConfig.setShowLine(false)
                requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility = View.GONE
                myChartViewConfig.setShowLine(true)
                myChartViewConfig.setLineStyle(LineStyle())


                // Day, week, month and season label the time bar with year and month, and year
                // labels it with the year alone. Each formatter uses the device's default locale.
                val nMonth = TimeBarConfig.Type.NMonth()
                when (period) {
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
                myChartViewConfig.setTimeBarType(timeBarConfig.getTimeType() as TimeBarConfig.Type.NMonth)
                volumeChartConfig.setTimeBar(nMonth1)
                kdjChartConfig.setTimeBar(nMonth1)
                macdChartConfig.setTimeBar(nMonth1)
                rsiChartConfig?.setTimeBar(nMonth1)
                // K-line periods get flat grey left labels, no right axis and no secondary
                // highlight label.
                applyKlineConfigs()
            }

            else -> {

            }
        }
        restoreState()
    }

    private fun applyKlineConfigs() {
        myChartViewConfig.setLeftConfig(stockChartsKLeftLabelConfig())
        myChartViewConfig.setPriceAxisConfig(null)
        myChartViewConfig.setHighlightLabel(stockChartHighlightLabelLeftConfig())
        myChartViewConfig.setSecondaryHighlightLabel(null)
    }

    private fun initStockLvPopup() {
        // Each call builds a new popup that replaces the old one in indexPopup.
        indexPopup = EasyPopup.create()
            .setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    private fun applyTrendConfigs() {
        myChartViewConfig.setLeftConfig(stockChartsLeftLabelConfig())
        myChartViewConfig.setPriceAxisConfig(buildPriceAxisConfig())
        myChartViewConfig.setHighlightLabel(stockChartHighlightLabelLeftConfig())
        myChartViewConfig.setSecondaryHighlightLabel(stockChartHighlightLabelRightConfig())
    }


    // ---- from piece 5 ----


    private fun initStockChart(){
        // Needs stockChartConfig to exist, because the time bar copies its chart state and
        // animation flag.
        timeBarChart = TimeBarHelper(
            requireView().findViewById(R.id.mMaxBugChartView),
            timeBarConfig
        )
        timeBarConfig.apply {
            chartState = stockChartConfig.chartState
            needAnimation = stockChartConfig.needAnimation
            labelBackgroundColor = getResColor(R.color.StockViewLabCorloBack)
            labelTextColor = getResColor(R.color.StockViewLabTextCorlo)
            // Width and height both take getLabelSpacing(), so labels are square.
            textLabelWidth = getLabelSpacing()
            labelHeight = getLabelSpacing()
            // The margin equals chartPadding, the number of placeholder slots padListToPeriod
            // appends after K-line data.
            entriesMargin = chartPadding
        }
    }

    private fun showToast(s: String?) {
        // Sends s to presenter.addSelfGroup to create a group with that name. It shows no toast
        // itself.
        presenter.addSelfGroup(activity, s)
    }

    private fun bindClickListeners() {
        // This empty click listener makes the bottom bar consume taps on its own area.
        requireView().findViewById<View>(R.id.llTradeByTradeBottom).setOnClickListener { }
        requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> }
        )
        //分享
        requireView().findViewById<RelativeLayout>(R.id.rlShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bitmap = ImageSaveUtils.getScreenShot(activity)
                // A null stock name takes part in the concatenation as "null". The name "ABC" at
                // 123 ms gives ABC123.png.
                val filename = stockBean?.stkName + System.currentTimeMillis() + ".png"
                ImageSaveUtils.shareImage(activity, requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView), bitmap, filename, stockBean?.stkName, true)
                hideLoading()
            }
        })
        //详情
        requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView).apply {
            requireView().findViewById<TextView>(R.id.tvOpenDetail).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The detail link needs a real login, not a visitor. With no tipBean loaded,
                    // the tap does nothing.
                    if (TradeTimeUtils.isLogin() && !TradeTimeUtils.isVisitor()) {
                        if (tipBean != null) {
                            TradeTimeUtils.openWebView(activity, tipBean!!.url, tipBean!!.title)
                        }
                    } else {
                        TradeLoginManager(this@NewBaseStockChartModuleFragment.context!!).showLoginTip()
                    }
                }
            })
            //购买权证
            requireView().findViewById<TextView>(R.id.tvBuyWarrant).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A warrant searches by the main stock id from a type 808 event and does
                    // nothing until that id arrives. Other types search by their own asset id.
                    if (isWarrant() && TextUtils.isEmpty(assetId)) {
                        return
                    }
                    SearchWarrantActivity.startActivity(
                        activity,
                        if (isWarrant()) assetId else stockBean?.assetId,
                        true,
                        true,
                        true,
                        true,
                        true
                    )
                }
            })
            //VWAP
            requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    myChartViewConfig.setShowVwap(isChecked)
                }
            })
            //指标
            requireView().findViewById<RadioGroup>(R.id.clStockViewIndex01).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Each index button swaps the chart held by the main config and redraws:
                    // rbBoll gets the volume chart, rbMA the MACD chart and rbschool the RSI
                    // chart.
                    when (checkedId) {
                        R.id.rbBoll -> {
                            //布林带
                            myChartViewConfig.setIndexChart(volumeChart)
                            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refreshChart()
                        }
                        R.id.rbMA -> {
                            //MA
                            myChartViewConfig.setIndexChart(macdChart)
                            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refreshChart()
                        }
                        R.id.rbschool -> {
                            myChartViewConfig.setIndexChart(rsiChart)
                            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refreshChart()
                        }
                    }
                }
            })
            //交易
            requireView().findViewById<TextView>(R.id.tvTrade).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openTradeModify()
                }
            })
            //自选
            requireView().findViewById<RelativeLayout>(R.id.rlFocus).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    addToFocusGroup()
                }
            })
            //委托
            requireView().findViewById<TextView>(R.id.tvTabTrade).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each trade tab selects itself and clears the other three, then replaces
                    // frameTrade with its page under its own tag. The page fields come from
                    // initTradeFragments.
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false

                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, tradeFragment!!, "trade")
                    transaction.commit()
                }
            })
            //持仓
            requireView().findViewById<TextView>(R.id.tvTabPosition).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false

                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, tradePositionFragment!!, "position")
                    transaction.commit()
                }
            })
            //订单
            requireView().findViewById<TextView>(R.id.tvTabOrder).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = true

                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, unCompleteFragment!!, "unComplete")
                    transaction.commit()
                }
            })
            //历史
            requireView().findViewById<TextView>(R.id.tvTabHistory).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false

                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, completeFragment!!, "history")
                    transaction.commit()
                }
            })
        }
    }



    private var tradePositionFragment: TradePositionFragment? = null






    private fun setIndexList(indexBeans: List<IndexBean>) {
        // Refills the list in place, so a view already given bottomIndexBeans keeps the same list
        // object.
        bottomIndexBeans.clear()
        bottomIndexBeans.addAll(indexBeans)
    }

    /**
     * 初始化逐笔成交基本信息
     */
    private fun initTradeByTradeFragment() {
        val fragmentManager = childFragmentManager

        // Reuses the fragment already held by childFragmentManager under the tag, instead of
        // creating a second one. A new fragment needs a non-null stockBean.
        if (fragmentManager.findFragmentByTag("tradeByTradeFragment") == null) {
            quotationFragment = TradeByTradeTransParentFragment.newInstance(
                marketType,
                stockBean!!.assetId,
                stockType,
                false
            )
        } else {
            quotationFragment = fragmentManager.findFragmentByTag("tradeByTradeFragment") as TradeByTradeTransParentFragment
        }
        addFragment(R.id.fl_TradeByTrade, quotationFragment, "tradeByTradeFragment")
    }

    // 日期变化时进行标记
    private fun markDateLabels(list5: MutableList<ChartEntryBase>): MutableList<ChartEntryBase> {
        // Marks the first entry of each day with label type 2: entries on days A, A, B, B mark
        // indices 0 and 2. The MM/dd key uses the default time zone and ignores the year.
        val dateFormat = SimpleDateFormat("MM/dd")
        val date = Date()
        var lastMonth = ""
        list5.forEachIndexed { index, chartEntryBase ->
            date.time = chartEntryBase.getTimestamp()
            val currentMont = dateFormat.format(date)
            if (currentMont != lastMonth) {
                chartEntryBase.setLabelType(2)
                lastMonth = currentMont
            }
        }
        return list5
    }

    /**
     * 初始化交易相关的子页面
     */
    private fun initTradeFragments() {
        //改单
        tradeFragment = TradeModifyFragment.newInstance(stockBean?.assetId, stockBean?.stkName, stockType, false)
        //买卖交易
        if (buyAndSellFragment == null) {
            // Reuses the buy and sell panel from updateMarketViews when there is one, so the trade
            // page and the panel share one instance.
            buyAndSellFragment = BuyAndSellFragment.newInstance(
                stockBean?.assetId, marketType, 3, R.color.ui_bg_content
            )
        }
        tradeFragment!!.setBuyAndSellFragment(buyAndSellFragment!!)
        //持仓
        tradePositionFragment = TradePositionFragment.newInstance(1, MarketType.convertMarketType2MoneyType(marketType), stockBean?.assetId!!)
        //未成交
        unCompleteFragment = TradeUnCompleteFragment.newInstance(
            MarketType.convertMarketType2MoneyType(marketType), stockBean?.assetId, 1, false
        )
        //已成交
        completeFragment = TradeCompleteFragment.newInstanceWithAsset(
            MarketType.convertMarketType2MoneyType(marketType), stockBean?.assetId, 1, false
        )


        val fundAccount = presenter.getFundAccount()
        // Sticky, so order pages that subscribe after this post still get the fund account.
        EventBus.getDefault().postSticky(OrderParams(1101, fundAccount, 1))
    }


    // ---- from piece 6 ----
    private var headerPopup: EasyPopup? = null


    private var mCurrentIndex: Int = 1

    private var mFundFragment: StkListFragment? = null

    private lateinit var tradeHistoryFragment: TradeCompleteFragment
    private val marketOffsetX by lazy {
        intArrayOf(240, 330, 390, 960)
    }



    /**
     * Pads with placeholders so the x axis keeps a fixed slot count. In trend mode, 200 HK points
     * with 334 slots get 134 placeholders. Five-day data is padded to designHeight. K lines are
     * padded to 25 and then always get chartPadding (10) more, so 30 candles become 40 entries and
     * 12 candles become 35. Longer lists are never cut.
     */
    private fun padListToPeriod(list: List<ChartEntryBase>): List<ChartEntryBase> {
        val mutableList = list.toMutableList()
        when (period) {
            Period.TREND -> {
                if (isHkMarket()) {
                    if (mutableList.size < chartPointCount) {
                        val padSize = chartPointCount - mutableList.size
                        for (i in 0 until padSize) {
                            mutableList.add(EmptyChartEntry())
                        }
                    }
                } else {
                    if (mutableList.size < chartPointCount) {
                        val padSize = chartPointCount - mutableList.size
                        for (i in 0 until padSize) {
                            mutableList.add(EmptyChartEntry())
                        }
                    }
                }
            }

            Period.TREND_FIVE -> {
                if (mutableList.size < designHeight) {
                    val padSize = designHeight - mutableList.size
                    for (i in 0 until padSize) {
                        mutableList.add(EmptyChartEntry())
                    }
                }
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                if (mutableList.size < 25) {
                    val padSize = 25 - mutableList.size
                    for (i in 0 until padSize) {
                        mutableList.add(EmptyChartEntry())
                    }
                }
                for (i in 0 until chartPadding) {
                    mutableList.add(EmptyChartEntry())
                }
            }

            else -> {}
        }
        return mutableList
    }

    //美股分时档位初始化
    private fun initGearPopup() {
        // Each gear closes the popup and sets trendType, the tab label and chartPointCount, then
        // requests that session and switches the time bar before redrawing. The counts are 330
        // before market, 390 on the plate, 240 after hours and 960 all day.
        headerPopup = EasyPopup.create().apply {
            this.setContentView(
                this@NewBaseStockChartModuleFragment.getContext(),
                com.wl.trade.R.layout.stockmarket_grear_popup_layout
            )
            this.setFocusAndOutsideEnable(true)
            this.apply()
        }
        //美股分时档位
        gearRadioGroup =
            headerPopup?.findViewById<android.view.View>(com.wl.trade.R.id.mUSPOPRadioGroup) as RadioGroup?
        (headerPopup?.findViewById<android.view.View>(com.wl.trade.R.id.tv_gear1) as RadioButton?)?.setOnClickListener {
            headerPopup?.dismiss()
            //盘前
            trendType = USTrendTypeEnum.BeforeMarketTrend
            (findCachedView(com.wl.trade.R.id.rbTimeSharing) as RadioButton).text =
                getString(com.wl.trade.R.string.status_before_opening)
            // The count is set before the request, so data arriving for this session is padded
            // against it.
            chartPointCount = 330
            // chartPresenter must be initialised before a gear is picked, or this throws.
            chartPresenter!!.requestData(
                period.type, trendType, null
            )
            timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())
            (findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart).notifyChanged()
        }
        (headerPopup?.findViewById<android.view.View>(com.wl.trade.R.id.tv_gear2) as RadioButton?)?.setOnClickListener {
            headerPopup?.dismiss()
            //盘中
            trendType = USTrendTypeEnum.OnThePlateTrend
            (findCachedView(com.wl.trade.R.id.rbTimeSharing) as RadioButton).text =
                getString(com.wl.trade.R.string.status_opening)
            chartPointCount = 390
            chartPresenter!!.requestData(
                period.type, trendType, null
            )
            timeBarConfig.setType(TimeBarConfig.Type.OnThePlate())
            (findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart).notifyChanged()
        }
        (headerPopup?.findViewById<android.view.View>(com.wl.trade.R.id.tv_gear3) as RadioButton?)?.setOnClickListener {
            headerPopup?.dismiss()
            //盘后
            trendType = USTrendTypeEnum.AfterHoursTrend
            (findCachedView(com.wl.trade.R.id.rbTimeSharing) as RadioButton).text =
                getString(com.wl.trade.R.string.status_after_opening)
            chartPointCount = 240
            chartPresenter!!.requestData(
                period.type, trendType, null
            )
            timeBarConfig.setType(TimeBarConfig.Type.AfterHours())
            (findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart).notifyChanged()
        }
        (headerPopup?.findViewById<android.view.View>(com.wl.trade.R.id.tv_gear4) as RadioButton?)?.setOnClickListener {
            headerPopup?.dismiss()
            //全天
            trendType = USTrendTypeEnum.AllUSTrend
            (findCachedView(com.wl.trade.R.id.rbTimeSharing) as RadioButton).text =
                getString(com.wl.trade.R.string.follow_group_all)
            chartPointCount = 960
            chartPresenter!!.requestData(
                period.type, trendType, null
            )
            timeBarConfig.setType(TimeBarConfig.Type.AllDay())
            (findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart).notifyChanged()
        }
    }

    private fun isWarrant(): Boolean {
        return stockType == 4
    }

    /**
     * Reads chartPointCount once, after updateMarketViews has set it for the market. Later gear
     * changes do not touch this entry count.
     */
    private fun initVolumeChart() {
        volumeChart = VolumeChartView(
            findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart, volumeChartConfig
        )
        volumeChartConfig.setEntryCount(chartPointCount)
        volumeChartConfig.setHighlightLabelConfig(
            HighlightLabelConfig(
                getColor(com.wl.trade.R.color.StockViewLabCorloBack), 0f, DensityHelper.dp2px(
                    getContext()!!, 5f
                ), getLabelSpacing(), 0, { it.toString() }
            )
        )
        volumeChartConfig.setStrokeWidth(DensityHelper.dp2px(getContext()!!, 1f))
        volumeChartConfig.setVolumeType(VolumeChartConfig.VolumeType.Standard())
        volumeChartConfig.setValueFormatter { it.toString() }
        volumeChartConfig.setHeightRatio(50f)
        volumeChartConfig.setLineColor(getColor(com.wl.trade.R.color.stock_ma1))
    }

    private fun updateChartData(
        list: List<ChartEntryBase>, config: StockChartConfig, chart: StockChart
    ) {
        // index right after the last real entry; trailing placeholders are replaced
        var end = -1
        for (i in config.getEntries().size - 1 downTo 0) {
            if (config.getEntries()[i] !is EmptyChartEntry) {
                end = i
                break
            }
        }
        end++
        val count = chartPointCount
        // Returns when there are more real entries than slots. With 334 entries (200 real, 134
        // placeholders) and one new entry, end is 200 and index 333 is removed, so the entry lands
        // at 200. That leaves 201 real entries, 133 placeholders and the same size.
        if (end < 0 || count < end) return
        val lastIndex = config.getEntries().size - 1
        val updateStart = config.getEntries().size - list.size
        if (lastIndex >= updateStart) {
            for (i in lastIndex downTo updateStart) {
                config.removeEntryAt(i)
                // Stops early if the removals emptied the entry list.
                if (config.getEntries().isEmpty()) break
            }
        }
        config.addEntries(end, list)
        chart.notifyChanged()
    }

    private fun isHkMarket(): Boolean {
        return MarketType.HK == marketType
    }

    private fun positionStockViewPopup() {
        indexPopup?.showAtAnchorView(findCachedView(com.wl.trade.R.id.fl_StockView) as ConstraintLayout, 3, 0, 38, 10)
    }

    private fun isSpecialStockType(): Boolean {
        // Types 4, 3 and 1. onLoadData asks for the open tip only for these types.
        return stockType == 4 || stockType == 3 || stockType == 1
    }

    private fun findItemBeforePlaceholder(config: StockChartConfig): ChartEntryBase? {
        // Returns the entry just before the first placeholder, so [A, B, Empty] gives B. It
        // returns null when there is no placeholder or the first placeholder is at index 0, and
        // then onChartDataChanged skips the live update.
        for (index in config.getEntries().indices) {
            if (config.getEntries()[index] is EmptyChartEntry && index > 0) {
                return config.getEntries()[index - 1] as? ChartEntryBase
            }
        }
        return null
    }

    private fun copyAssetId() {
        if (!TextUtils.isEmpty(assetId)) {
            ClipboardUtils.copy(assetId)
        }
    }

    private fun kChartZoom() {
        // Only K-line periods react. At zoom 0.5 or below the candles turn solid and the helper is
        // detached. At 0.6 or above they turn hollow with value labels and chartHelper is attached
        // again. Between the two the type stays as it was.
        stockChartConfig.setOnScalingListener(object : OnScalingListener {
            override fun onScaling(zoomScale: Float) {
                if (period == Period.KLINE_DAY || period == Period.KLINE_WEEK || period == Period.KLINE_MONTH || period == Period.KLINE_SEASON || period == Period.KLINE_YEAR) {
                    if (zoomScale <= 0.5f && myChartViewConfig.getKChartType() != KChartConfig.KChartType.SOLID()) {
                        myChartViewConfig.setKChartType(KChartConfig.KChartType.SOLID())
                        myChartViewConfig.setChartHelper(null)
                        myChartViewConfig.setHelperEnabled(false)
                        // getWidth() is 2 dp in pixels.
                        myChartViewConfig.setChartWidth(getWidth())
                    }
                    if (zoomScale >= 0.6f && myChartViewConfig.getKChartType() != KChartConfig.KChartType.HOLLOW()) {
                        myChartViewConfig.setKChartType(KChartConfig.KChartType.HOLLOW().apply {
                            setLabelConfig(
                                KChartConfig.ValueConfig(
                                    { it.toString() },
                                    getColor(com.wl.trade.R.color.StockViewLabCorloBack),
                                    this@NewBaseStockChartModuleFragment.getLabelSpacing(),
                                    3f,
                                    30f
                                )
                            )
                        })
                        myChartViewConfig.setChartHelper(chartHelper)
                        myChartViewConfig.setHelperEnabled(true)
                    }
                }
            }
        })
    }

    /**
     * Reloads only when changedAssetId equals this stock's id. The switch runs in a post, after
     * the current click or event handling returns.
     */
    private fun refreshOnAssetChanged(index: Int, changedAssetId: String?) {
        if (!TextUtils.isEmpty(changedAssetId)) {
            if (changedAssetId == stockBean!!.assetId) {
                (findCachedView(com.wl.trade.R.id.tvLoading) as TextView).post {
                    switchPeriod(index, false)
                }
            }
        }
    }

    // ---- from piece 7 ----

    private lateinit var tradeUnCompleteFragment: TradeUnCompleteFragment


    /**
     * 切换周期
     */
    private fun switchPeriod(positon: Int,isSwitchUSTrendType:Boolean) {
        // Does nothing when there is no controller, no stock or no asset id.
        if (chartPresenter == null || stockBean == null) {
            return
        }
        if(TextUtils.isEmpty(stockBean!!.assetId)){
            return
        }
        tvLoading.setText(R.string.quotation_loading)
        tvLoading.isClickable = false
        // The first data of each request configures the chart for its period again.
        isChartReady = true
        isDataLoaded = true
        // Callers pass Period.type as the position, so each period's type must equal its number
        // here or the reload changes the period. Any other number keeps the current period and
        // requests it again.
        when(positon){
            1->{period = Period.TREND}
            2->{period = Period.TREND_FIVE}
            3->{period = Period.KLINE_DAY}
            4->{period = Period.KLINE_WEEK}
            5->{period = Period.KLINE_MONTH}
            6->{period = Period.KLINE_SEASON}
            7->{period = Period.KLINE_YEAR}
        }
        chartPresenter!!.requestData(period.type, trendType, null)
    }

    /**
     * 更新K线周期数据
     */
    private fun updateKLineInfo(entity: ChartEntryBase) {
        // English uses an English date locale, and other languages pass null to DateUtils.
        tvKTime.text = DateUtils.formatTime(entity.time.toLong(), if (LanguageUtils.isEnglish()) Locale.ENGLISH else null)
        tvKOpenPriceValue.text = ChartNumberFormatter.format(entity.price)
        tvKOpenPriceValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.price), NumberUtils2.toDouble(entity.preClose))
        tvKClosingPriceValue.text = ChartNumberFormatter.format(entity.close)
        tvKVolumeValue.text = StockCodeFormatter.formatVolume(entity.volume.toDouble())
        tvKHighestValue.text = ChartNumberFormatter.format(entity.high)
        tvKHighestValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.high), NumberUtils2.toDouble(entity.preClose))
        tvKLowestValue.text = ChartNumberFormatter.format(entity.low)
        tvKLowestValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.low), NumberUtils2.toDouble(entity.preClose))
        val changeAmount = entity.close - entity.preClose
        // Percent change is (close - preClose) / preClose * 100, so close 10.5 with preClose 10
        // gives 5.00%. A zero preClose gives a value that is not finite.
        val quoteChange  = changeAmount / entity.preClose * 100
        tvKQuoteChangeValue.text = "${formatStringDecimal(quoteChange.toString(),2,true)}%"
        tvKQuoteChangeValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(changeAmount), 0.0)
        tvKClosingPriceValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(changeAmount), 0.0)
        tvKTurnoverValue.text = PriceFormatter.formatPrice(entity.turnover.toDouble())
        tvKTurnoverRateValue.text = "${ChartNumberFormatter.format(entity.turnoverRate,2)}%"
        tvKChangeAmountrValue.text = ChartNumberFormatter.format(entity.changeAmount)
        tvKChangeAmountrValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.changeAmount), 0.0)
    }


    /**
     * 更新趋势周期数据
     */
    private fun updateTrendInfo(entity: ChartEntryBase) {
        tvtstTime.text = if(!isHkMarket())DateUtils.formatDate(entity.time.toLong()) + getString(R.string.key086) else DateUtils.formatDate(entity.time.toLong())
        tvVolumeValues.text =  StockCodeFormatter.formatVolumeCompact(entity.volume.toDouble())
        tvPriceValue.text = formatByPrecisionType(entity.price.toDouble(),stockBean!!.stkType)
        // TREND measures from basePrice and five-day from the controller's preClose. Price 10.2
        // with a base of 10.0 gives 0.02, which is then formatted by formatSignedPercent.
        val changePercent = if(period == Period.TREND) ((entity.price - basePrice) / basePrice).toFloat() else ((entity.price - chartPresenter!!.preClose) / chartPresenter!!.preClose)
        tvQuoteChangeValue.text = formatSignedPercent(changePercent.toDouble())
        tvChangeAmountValue.text = formatSignedNumber(entity.price.toDouble() - if(period == Period.TREND)basePrice else chartPresenter!!.preClose.toDouble() ,stockBean!!.stkType)
        tvAveragePricesValues.text = entity.averagePrice?.toDouble()?.run { formatByPrecisionType(this,stockBean!!.stkType) }
        // Price, change and percent all take their colour from the formatted change text parsed
        // back to a double. formatSignedNumber's output must therefore stay parseable as a number.
        tvChangeAmountValue.text.toString().let {value->
            (""+value).toDouble().let {
                tvPriceValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(it), 0.0)
                tvChangeAmountValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(it), 0.0)
                tvQuoteChangeValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(it), 0.0)
            }
        }
        // Turnover is shown as volume times price.
        tvTurnoverValue.text = PriceFormatter.formatPrice(entity.volume * entity.price)
    }



    // ---- from piece 8 ----


    private fun setupListeners() {
        (findCachedView(R.id.rbTimeSharing) as RadioButton).setOnClickListener {
            // HK stocks always reload the trend. Elsewhere, hasKlineData opens the session popup,
            // and otherwise the trend is reloaded.
            if (MarketType.fromAssetId(stockBean?.assetId) == MarketType.HK) {
                // 港股每次都刷新切换
                refreshOnAssetChanged(Period.TREND.type, stockBean?.assetId.toString())
            } else {
                if (hasKlineData) {
                    showTimeSharingPopup()
                } else {
                    isFullScreen = true
                    refreshOnAssetChanged(Period.TREND.type, stockBean?.assetId.toString())
                }
            }
        }
        // 切换图表周期
        (findCachedView(R.id.rgChart) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            isFullScreen = false
            // Each tab sets period first. After the when, refreshOnAssetChanged reloads it through
            // switchPeriod, which sets the one-shot flags so the first data reconfigures the
            // chart.
            when (checkedId) {
                R.id.rbTimeSharing -> {
                    period = Period.TREND
                    isPanelShown = true
                    // Leaving the minute view restores VWAP. The CheckBox and myChartViewConfig are
                    // set together so the box and the chart stay in agreement.
                    if (topState) {
                        topState = false
                        (findCachedView(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        myChartViewConfig.setShowVwap(true)
                    }
                    if (isPanelShown) {
                        (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.VISIBLE
                    } else {
                        (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                    }
                }

                R.id.rbFiveDay -> {
                    period = Period.TREND_FIVE
                    // Leaving the minute view on the five-day trend re-adds the volume and KDJ
                    // charts. Both volumeChart and kdjChart must be non-null here or the !!
                    // throws.
                    if (topState) {
                        topState = false
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        myChartViewConfig.setShowVwap(true)
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                // With hasTrendData, each K-line tab hides the panel, re-attaches the hollow
                // candle helper, re-checks volume, KDJ and MA, and adds the volume and KDJ charts
                // back before the redraw.
                R.id.rbKDay -> {
                    period = Period.KLINE_DAY
                    if (hasTrendData) {
                        isPanelShown = false
                        myChartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKWeek -> {
                    period = Period.KLINE_WEEK
                    isChartReady = true
                    if (hasTrendData) {
                        isPanelShown = false
                        myChartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKMonth -> {
                    period = Period.KLINE_MONTH
                    isChartReady = true
                    if (hasTrendData) {
                        isPanelShown = false
                        myChartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKSeason -> {
                    period = Period.KLINE_SEASON
                    isChartReady = true
                    if (hasTrendData) {
                        isPanelShown = false
                        myChartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }

                R.id.rbKYear -> {
                    period = Period.KLINE_YEAR
                    isChartReady = true
                    if (hasTrendData) {
                        isPanelShown = false
                        myChartViewConfig.setChartHelper(chartHelper)
                        (findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findCachedView(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        (findCachedView(R.id.mMaxBugChartView) as StockChart).refreshChart()
                    }
                    (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
                }
                else -> {}
            }
            refreshOnAssetChanged(period.type, stockBean?.assetId.toString())

        }
    }


    // ---- from piece 9 ----






    private var isJumpToBigStock = false

    /** Outside the full-screen chart, a tap on the chart opens it (StockBigChartActivity). */
    private fun bindBigChart() {
        if (isJumpToBigStock) return
        mMaxBugChartView.setOnClickListener {
            StockBigChartActivity.launch(requireContext(), stockBean, marketType, stockType)
        }
    }

    /**
     * Open so a subclass can read more arguments. It needs the Bundle from newInstance, because
     * arguments is asserted non-null.
     */
    open fun readArguments() {
        marketType = arguments!!.getSerializable("MARKET_TYPE") as MarketType?
        stockBean = arguments!!.getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
        isPanelShown = arguments!!.getBoolean("KEY_IS_SHOW_PANEL")
        // True when this module is the full-screen chart itself; otherwise a tap opens it.
        isJumpToBigStock = arguments!!.getBoolean("KEY_JUMP_TO_BIG_STOCK")
        stockType = arguments!!.getSerializable("STOCK_TYPE") as Int
    }


    override fun initLayout(view: View?) {
        // readArguments and initPresenter run at once. The rest waits for view.post, which runs on
        // the main thread once the view is attached.
        super.initLayout(view)
        readArguments()
        initPresenter()
        view?.post {
            // Order inside the post matters: updateMarketViews sets chartPointCount before
            // initChart builds the volume chart from it, and initChart must come before the box,
            // tab and zoom listeners that use its charts.
            initRefreshLayout()
            updateMarketViews()
            bindClickListeners()
            updateFundVisibility()
            initChart()
            bindIndicatorCheckBoxes()
            setupListeners()
            bindBigChart()
            kChartZoom()
            myChartViewConfig.setEnabled(false)
            initBottomSheet()
        }
    }


    private fun updateFocusState(focused: Boolean) {
        if (focused) {
            ivFocus.isSelected = true
            tvFocus.isSelected = true
            tvFocus.text = getText(R.string.cancel_focus)
            isFocused = true
            // The ValueEvent is posted sticky, so pages that subscribe later still see the current
            // focus state.
            EventBus.getDefault().postSticky(ValueEvent(stockBean?.getAssetId(), true, 1))
            if (focusToastShown) {
                ToastUtils.show(getString(R.string.stock_index_add_success))
            }
            focusToastShown = true
        } else {
            ivFocus.isSelected = false
            tvFocus.isSelected = false
            tvFocus.text = getString(R.string.focus)
            isFocused = false
            EventBus.getDefault().postSticky(ValueEvent(stockBean?.getAssetId(), false, 1))
            if (focusToastShown) {
                ToastUtils.show(getString(R.string.stock_index_cancel_success))
            }
            focusToastShown = true
        }
    }


    /**
     * Sets the visible window for the period and toggles the indicator boxes. Trend periods show
     * every entry and offer only VWAP.
     */
    private fun updateChartForPeriod(entries: List<ChartEntryBase>, defaultWidth: Float?) {
        when (period) {
            Period.TREND, Period.TREND_FIVE -> {
                stockChartConfig.setData(entries, 0, entries.size - 1)
                cbStockViewVWAP.visibility = View.VISIBLE
                cbStockViewBoLL.visibility = View.GONE
                cbStockViewMA.visibility = View.GONE
                cbStockViewEMA.visibility = View.GONE
                if (isChartReady) {
                    isChartReady = false
                    configChartByPeriod()
                    mMaxBugChartView.refresh()
                }
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH -> {
                cbStockViewVWAP.visibility = View.GONE
                cbStockViewBoLL.visibility = View.VISIBLE
                cbStockViewMA.visibility = View.VISIBLE
                cbStockViewEMA.visibility = View.VISIBLE
                // Day, week and month show everything when there are at most 40 entries. Otherwise
                // the window ends chartPadding entries before the end: 60 entries (50 real) show
                // indices 11 through 49, the newest 39 bars.
                if (entries.size <= 40) {
                    stockChartConfig.setData(entries, 0, entries.size - 1)
                } else {
                    stockChartConfig.setData(entries, entries.size - 39 - chartPadding, entries.size - 1 - chartPadding)
                }
                if (isDataLoaded) {
                    isDataLoaded = false
                    configChartByPeriod()
                }
            }
            Period.KLINE_SEASON -> {
                cbStockViewVWAP.visibility = View.GONE
                cbStockViewBoLL.visibility = View.VISIBLE
                cbStockViewMA.visibility = View.VISIBLE
                cbStockViewEMA.visibility = View.VISIBLE
                // 季线
                if (entries.size <= 9) {
                    stockChartConfig.setData(entries, 0, entries.size - 1)
                } else {
                    // The newest 9 bars are shown, counted back from the last bar before the
                    // placeholders; for 30 bars that is indices 21 through 29.
                    val last = entries.indexOfLast { it !is EmptyChartEntry }
                    stockChartConfig.setData(entries, maxOf(0, last - 8), last)
                }

                if (isDataLoaded) {
                    isDataLoaded = false
                    configChartByPeriod()
                }
            }
            Period.KLINE_YEAR -> {
                cbStockViewVWAP.visibility = View.GONE
                cbStockViewBoLL.visibility = View.VISIBLE
                cbStockViewMA.visibility = View.VISIBLE
                cbStockViewEMA.visibility = View.VISIBLE
                // 年线
                if (entries.size <= 9) {
                    stockChartConfig.setData(entries, 0, entries.size - 1)
                } else {
                    // The newest 13 bars are shown, counted back from the last bar before the
                    // placeholders; for 20 bars that is indices 7 through 19.
                    val last = entries.indexOfLast { it !is EmptyChartEntry }
                    stockChartConfig.setData(entries, maxOf(0, last - 12), last)
                }
                if (isDataLoaded) {
                    isDataLoaded = false
                    configChartByPeriod()
                }
            }
        }
        // Redraws for every period, whether or not the one-shot config ran.
        mMaxBugChartView.refresh()
    }

    override fun onFaild(code: Int, msg: String?, data: Any?) {
        // Code 1000 shows the server message, and any other code shows the generic error. The
        // loading text becomes a retry button for the current period, and the chart stays hidden
        // until onSuccess shows it again.
        if (code == 1000) {
            tvLoading.text = msg
        } else {
            tvLoading.setText(R.string.quotation_loading_error)
        }
        tvLoading.isClickable = true
        tvLoading.setVisible()
        mMaxBugChartView.setGoneOrInvisible()
        tvLoading.setOnClickListener {
            switchPeriod(period.type, true)
        }
    }


    override fun showTip(bean: TipBean?) {
        tipBean = bean
        // A null bean or empty message hides the banner and its link.
        if (bean == null || TextUtils.isEmpty(bean.getMessage())) {

            flOpenTip.visibility = View.GONE
            iv_link01.visibility = View.GONE
        } else {
            // The banner appears 500 ms later on the main thread. The text is read from tipBean
            // when the timer fires, so a tip set in the meantime wins.
            addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSubscriber<Long>() {
                        override fun onNext(l: Long?) {

                            flOpenTip.visibility = View.VISIBLE
                            iv_link01.visibility = View.VISIBLE
                            tvOpenTip.text = tipBean?.getMessage()
                        }
                    }))
        }
    }


    override fun onVisible() {
        super.onVisible()
        // Reloads the current period each time the page becomes visible, after onInvisible
        // released the controller.
        reloadChart()
    }

    /**
     * The chart controller is stopped and released whenever the page is hidden and reused on the
     * next onVisible; this throws if it was never created.
     */
    override fun onInvisible() {
        super.onInvisible()
        chartPresenter!!.stop()
        chartPresenter!!.release()
    }

    override fun onAttentionStatus(bean: AttentionStatusBean?) {
        // Status 1 marks the stock as focused. Any other status only clears isFocused and leaves
        // the button and the toast flag untouched.
        if (bean!!.getOptionalStatus() == 1) {
            updateFocusState(true)
        } else {
            isFocused = false
        }
    }

    override fun onAddStockSuccess() {
        updateFocusState(true)
    }

    override fun onCancelAttantion() {
        updateFocusState(false)
    }

    override fun onAddGroupSuccessNew(groupId: String) {
        // Completes the new-group path from the focus dialog by adding this stock to the group
        // that was just created.
        val groupIdsList = ArrayList<String>()
        val assetIds = ArrayList<String>()
        groupIdsList.add(groupId)
        val stockAssetId = stockBean?.getAssetId()
        if (stockAssetId != null) {
            assetIds.add(stockAssetId)
        }
        presenter.addStocksToGroup(activity, groupIdsList, assetIds)

    }

    override fun showLoading() {
        // The string resource is used as a format with one argument, so warrant_count must hold a
        // single %s. showMessage later fills in the real count.
        val prefix = getString(R.string.warrant_count)
        tvWarrantCount.text = String.format(prefix, " -- ")
    }


    override fun onLoadData() {
        presenter.loadFundAccount(requireContext())
        presenter.loadMarketStatus(marketType, stockBean?.getAssetId(), stockType)
        // The open tip is requested only for HK stocks of types 4, 3 or 1, and only while
        // IS_CLOSE_INDIVIDUAL_OPEN_TIP is false.
        if (isSpecialStockType() && marketType == MarketType.HK && !PreferenceUtils.getBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", false)) {
            presenter.loadTips(activity)
        }
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>?) {
        // An empty list keeps the items already shown.
        if (!indexBeans!!.isEmpty()) {
            setIndexList(indexBeans)
            bottomCollapsedIndexView.setList(bottomIndexBeans)
        }
    }

    override fun showStatusError(secType: Int, stockName: String?) {
        // The server's secType replaces stockType, so every later type check sees the new value.
        stockType = secType
        if (!TextUtils.isEmpty(stockName)) {
            // The name and the sticky type 809 event are applied only when the bean has no asset
            // id.
            if (TextUtils.isEmpty(stockBean?.getAssetId())) {
                stockBean?.setStkName(stockName)
                val event = StockInfoEvent()
                event.setType(809)
                event.setExchange(stockName)
                EventBus.getDefault().postSticky(event)
            }
        }
        setState(IStateView.ViewState.SUCCESS)

        trackStockEvent(QuotationHelper.getSubTypeBySecType(secType))
        loadFollowState()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) {
            // Only a live subscription is unsubscribed and cleared. One already unsubscribed stays
            // referenced.
            if (!subscription!!.isUnsubscribed) {
                subscription!!.unsubscribe()
                subscription = null
            }
        }
    }


    /**
     * Stores the main stock id of a type 808 event that targets this stock and hands it on.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.getType()) {
            // The subscription is sticky, so a type 808 event posted before this fragment
            // registered is still delivered.
            808 -> if (stockBean?.getAssetId() == stockInfoEvent.getCode()) {
                assetId = stockInfoEvent.mainStockId
                stockInfoEvent.getCount()
                copyAssetId()
            }
        }
    }

    // ---- from piece 10 ----


    private var mStockBaseBean: StockBaseBean? = null

    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
        // Undoes onFaild: resets the loading text, removes the retry click and shows the chart
        // again.
        tvLoading.setText(R.string.quotation_loading)
        tvLoading.isClickable = false
        tvLoading.setGoneOrInvisible()
        mMaxBugChartView.setVisible()
    }

    override fun populateFundAccount() {
        initTradeFragments()
    }

    /**
     * Enables the focus button. A list holding the asset id marks the stock as focused, and any
     * other list leaves the state as it is.
     */
    override fun showGroupNames(groupName: MutableList<String>?) {
        rlFocus.isEnabled = true
        if (groupName!!.contains(stockBean?.assetId)) {
            ivFocus.isSelected = true
            tvFocus.isSelected = true
            tvFocus.text = getText(R.string.cancel_focus)
            isFocused = true
        }
    }

    override fun showMessage(success: String?) {
        // success is the warrant count, padded with spaces inside the warrant_count format.
        tvWarrantCount.text = String.format(
            getString(R.string.warrant_count),
            " $success "
        )
    }

    open fun reloadChart() {
        // Throws if period or stockBean has not been set before a reload.
        refreshOnAssetChanged(period!!.type, stockBean!!.assetId)
    }

    override fun updateFiveDayData(
        priceList: List<String>?,
        avList: List<String>?,
        turnoverList: List<TurnoverBean>?,
        timeMills: List<Long>?,
        maxPrice: String?,
        minPrice: String?,
        maxTurnover: String?
    ) {
        Log.e(logTag, "分时")

        val newChartList: MutableList<ChartEntryBase> = mutableListOf()


        // turnoverList, timeMills and avList are read by the price index, so each must be at least
        // as long as priceList. An index with no volume or no time is dropped.
        priceList?.forEachIndexed { index, price ->
            var entry: KLineEntry? = null
            turnoverList?.get(index)?.volume?.let { volume ->
                timeMills?.get(index)?.let { time ->

                    entry = KLineEntry(
                        price.toFloat(),
                        price.toFloat(),
                        price.toFloat(),
                        price.toFloat(),
                        0F,
                        0F,
                        0F,
                        0F,
                        volume.toLong(),
                        if (isHkMarket()) time else DateUtils.parseTime(
                            DateUtils.formatTime(DateUtils.getTimeZone(), time, "yyyy.MM.dd HH:mm:ss"),
                            "yyyy.MM.dd HH:mm:ss"
                        ),
                        avList!![index].toFloat(),
                        0
                    )
                }
            }
            if (entry != null)
                newChartList.add(entry!!)
        }

        markDateLabels(newChartList)
        // The entries get day marks but no placeholders, and go straight to updateChartForPeriod.
        updateChartForPeriod(newChartList, 310f)
    }

    /** The candles of any K-line period: entries with their MAs and volume, padded to the period. */
    private fun updateKLineData(kQuotationParams: KQuotationParams?) {
        val newChartList: MutableList<ChartEntryBase> = mutableListOf()

        // turnoverList and timeMills are read by the candle index, so each must be at least as
        // long as candleLineBeanList, or indexing throws.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            val entry = KLineEntry(
                s.openPrice,
                s.highPrice,
                s.lowPrice,
                s.closePrice,
                kQuotationParams.candleLineBeanList[index].ma5,
                kQuotationParams.candleLineBeanList[index].ma10,
                kQuotationParams.candleLineBeanList[index].ma20,
                kQuotationParams.candleLineBeanList[index].ma30,
                kQuotationParams.turnoverList[index].volume.toLong(),
                kQuotationParams.timeMills[index].toLong(),
                0f,
                0
            )
            newChartList.add(entry)
        }

        // padListToPeriod adds the placeholders that updateChartForPeriod then leaves out when it
        // picks the window.
        updateChartForPeriod(padListToPeriod(newChartList), 310f)
    }

    override fun updateKDayData(kQuotationParams: KQuotationParams?) {
        // The five K-line callbacks differ only in their log text. period decides how the shared
        // path windows and configures the data.
        Log.e(logTag, "日K")
        updateKLineData(kQuotationParams)
    }

    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "月K")
        updateKLineData(kQuotationParams)
    }

    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "季K")
        updateKLineData(kQuotationParams)
    }

    override fun updateKWeekData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "周K")
        updateKLineData(kQuotationParams)
    }

    override fun updateKYearData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "年K")
        updateKLineData(kQuotationParams)
    }


    // ---- from piece 11 ----



    private var needReload = false





    private val intList by lazy {
        listOf(5, 10, 20, 30).sorted()
    }

    /**
     * Used both as the RSI periods and, through buildFirstIndexConfig, as the main chart's
     * indexList.
     */
    private val firstIntList by lazy {
        listOf(6, 12, 26).sorted()
    }

    /**
     * Written into indexList by buildSecondIndexConfig, and the next list by buildMaIndexConfig.
     */
    private val secondIntList by lazy {
        listOf(Color.YELLOW, Color.MAGENTA, Color.RED)
    }

    private val thirdIntList by lazy {
        listOf(Color.YELLOW, Color.BLUE, Color.RED)
    }

    /**
     * Bar count for KDJ and RSI. MACD uses ninthIntValue, also 300.
     */
    private val fifthIntValue by lazy {
        300
    }

    private val sixthValue by lazy {
        10
    }


    private val ninthIntValue by lazy {
        300
    }

    private val lazyTimeSharing by lazy { 330 }

    private val eleventhIntValue by lazy { 20 }

    private val madcDifColor by lazy { 5 }
    private val madcDeaColor by lazy { 16 }


    private val lazyKLine by lazy { 0 }


    /**
     * The single list handed to the bottom index view. setIndexList refills it in place.
     */
    private val bottomIndexBeans: MutableList<IndexBean> by lazy {
        ArrayList<IndexBean>()
    }

    override fun onChartDataChanged(
        date: List<String?>?,
        value: List<String?>?,
        price: List<TurnoverBean?>?,
        datetime: List<Long>?,
        openPrice: String?,
        highPrice: String?,
        lowPrice: String?,
        closePrice: String?,
        isLazyLoading: Boolean
    ) { //这里是更新数据的回调
        //点数与图表一致时不处理
        if (date != null && date.size == stockChartConfig.pointCount()) {
            return
        }
        // The rest runs in a post on the chart view, on the main thread after this callback
        // returns.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post(Runnable {
            if (isFragmentActive()) {
                // While the fragment is active and visible and the data is not lazy, the
                // controller is asked to refresh first.
                if (isFragmentVisible(this) && !isLazyLoading) {
                    chartPresenter!!.refresh()
                }
            }
            date?.let {
                // chartPointCount takes the incoming size, so the size test further down passes
                // for any non-null date.
                chartPointCount = it.size
            }

            if (!isLazyLoading) {
                // A full rebuild through the four-argument updateChartData, which posts again and
                // so runs after this block.
                updateChartData(date, value, price, datetime)
            }

            // Non-HK times are normalised through DateUtils' time zone, just as updateChartData
            // does. That makes them comparable with the stored timestamps.
            var lastTime = datetime?.last()
            if (!isHkMarket()) {
                lastTime = DateUtils.parse(
                    DateUtils.format(
                        DateUtils.timeZone, datetime?.last()!!,
                        "yyyy.MM.dd HH:mm:ss"
                    ), "yyyy.MM.dd HH:mm:ss"
                )
            }

            // The entry before the first placeholder is the newest real bar. Without one, no live
            // update happens.
            val lastValue = findItemBeforePlaceholder(stockChartConfig)
            if (lastValue != null) {
                if (date != null && date.size - chartPointCount == 0) {
                    //数据相同，不做处理
                    if (lastTime != null && lastValue.timestamp == lastTime
                        && lastValue.closePrice.toString() == date.last()
                    ) {
                        // Same time, same close and same volume means nothing changed, so the
                        // block returns.
                        val lastVolume = price?.last()?.volume?.toLong()
                        if (lastVolume != null && lastValue.volume == lastVolume) {
                            return@Runnable
                        }
                    }
                    // The same time with a new close, or in the next branch with a new volume,
                    // rewrites the last bar through updateLastBar. The last item of value goes in
                    // as its change.
                    if (lastTime != null && lastValue.timestamp == lastTime
                        && lastValue.closePrice.toString() != date.last()
                    ) {
                        //同一时间点价格变化
                        val closePrice = date.last()!!.toFloat()
                        val chartVol = price?.last()?.volume?.toLong()
                        val volumeMA5 = value?.last()?.toFloat()
                        if (chartVol != null && datetime != null && volumeMA5 != null) {
                            updateLastBar(closePrice, chartVol, lastTime, volumeMA5)
                        }
                    } else if (lastTime != null && lastValue.timestamp == lastTime
                        && lastValue.volume.toString() != price?.last()?.volume?.toLong().toString()
                    ) {
                        //同一时间点成交量变化
                        val closePrice = date.last()!!.toFloat()
                        val chartVol = price?.last()?.volume?.toLong()
                        val volumeMA5 = value?.last()?.toFloat()
                        if (chartVol != null && datetime != null && volumeMA5 != null) {
                            updateLastBar(closePrice, chartVol, lastTime, volumeMA5)
                        }
                    } else if (lastTime == null || lastValue.timestamp != lastTime) {
                        //新的时间点，追加一根
                        val closePrice = date.last()!!.toFloat()
                        val chartVol = price?.last()?.volume?.toLong()
                        val volumeMA5 = value?.last()?.toFloat()
                        val update = KLineEntry(
                            closePrice,
                            closePrice,
                            closePrice,
                            closePrice,
                            0f,
                            0f,
                            0f,
                            0f,
                            chartVol!!,
                            lastTime!!,
                            volumeMA5,
                            0
                        )
                        val list = ArrayList<KLineEntry>()
                        list.add(update)
                        updateChartData(list, stockChartConfig, requireView().findViewById<StockChart>(R.id.mMaxBugChartView))
                    }
                }

                if (date != null) {
                    chartPointCount = date.size
                }
            }
        })
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Reloads fund account, market status and tips on every visibility, then clears
        // needReload.
        onLoadData()
        needReload = false
    }

    /**
     * 将分时数据转换为图表数据并刷新
     */
    fun updateChartData(
        date: List<String?>?,
        value: List<String?>?,
        price: List<TurnoverBean?>?,
        datetime: List<Long>?
    ) {
        // Converts every point into a flat bar, then pads and windows the result for the current
        // period. date, value, price and datetime are read by the same index, so each must be at
        // least as long as date.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post {
            val presentData = mutableListOf<KLineEntry>()

            date?.forEachIndexed { index, s ->
                val open = s!!.toFloat()
                val high = s.toFloat()
                val low = s.toFloat()
                val close = s.toFloat()
                val volume = price?.get(index)!!.volume.toLong()
                val time = if (!isHkMarket()) {
                    DateUtils.parse(
                        DateUtils.format(
                            DateUtils.timeZone,
                            datetime?.get(index)!!,
                            "yyyy.MM.dd HH:mm:ss"
                        ), "yyyy.MM.dd HH:mm:ss"
                    )
                } else {
                    datetime?.get(index)!!
                }
                val volumeMA5 = value!![index]!!.toFloat()
                presentData.add(
                    KLineEntry(
                        open,
                        high,
                        low,
                        close,
                        0f,
                        0f,
                        0f,
                        0f,
                        volume,
                        time,
                        volumeMA5,
                        0
                    )
                )
            }
            val list = padListToPeriod(presentData)
            updateChartForPeriod(list, 310f)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mUSTrendTypeEnumEvent: NumberEvent) {
        // Number 1 selects the before-market session with 330 points, and any other number selects
        // after hours with 240. The matching gear is checked so the popup agrees. This path calls
        // updateTrend and updateChart, where the gear clicks call requestData and notifyChanged.
        if (mUSTrendTypeEnumEvent.number == 1) {
            gearRadioGroup?.check(R.id.tv_gear1)
            trendType = USTrendTypeEnum.BeforeMarketTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
                .setText(getString(R.string.status_before_opening))
            chartPointCount = 330
            chartPresenter!!.updateTrend(period.type, trendType, null)
            timeBarConfig.type = TimeBarConfig.Type.BeforeMarket() // 切换盘前时间
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).updateChart()
        } else {
            gearRadioGroup?.check(R.id.tv_gear3)
            trendType = USTrendTypeEnum.AfterHoursTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
                .setText(getString(R.string.status_after_opening))
            chartPointCount = 240
            chartPresenter!!.updateTrend(period.type, trendType, null)
            timeBarConfig.type = TimeBarConfig.Type.AfterHours() // 切换盘后时间
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).updateChart()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: ToggleEvent) {
        // Sticky, so the last toggle also applies to a fragment that registers later.
        if (showTradeByTradeEvent.isEnabled) {
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility =
                View.GONE
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: StateEvent) {
        // isPanelShown overrides the event: while it is false the panel stays hidden whatever the
        // event says.
        if (!isPanelShown) {   //禁用面板开关
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
            return
        }

        if (showTradeByTradeEvent.isEnabled) {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
        }
    }

    /**
     * 推送信息接收
     * @param pushEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(pushEvent: QuotationIdEvent) {
        when (pushEvent.eventId) {
            // Events 401 and 402 carry a JSON MarketIndexBean in assetId, and its idxs replace the
            // bottom index list. Event 405 passes assetId to the controller. Other ids are
            // ignored.
            401, 402 -> {
                val data = pushEvent.assetId
                if (TextUtils.isEmpty(data)) return //如果为空
                val marketIndexBean = JsonUtils.fromJson(data, MarketIndexBean::class.java) //获取接受bean
                marketIndexBean?.let {
                    val indexBeans = it.idxs
                    setIndexList(indexBeans)
                    requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
                        .updateList(bottomIndexBeans)
                }
            }
            405 -> {
                chartPresenter!!.onAssetChanged(pushEvent.assetId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: PanelUpdateEvent) {
        try {
            // Only events for this stock count. An empty prevClose keeps the previous basePrice. A
            // prevClose that is not a number throws before any config changes, and is reported to
            // CrashReport.
            if (event.mBean != null && event.mBean.assetId == stockBean?.assetId) {
                val bean = event.mBean
                var prevColse = bean.prevClose
                if (!TextUtils.isEmpty(prevColse)) {
                    basePrice = prevColse.toDouble()
                }
                // The base price is applied once it is updated from prevClose, so the chart
                // takes this event's close.
                myChartViewConfig.setBasePrice(basePrice.toFloat())
                // Both are rebuilt because each one captures the config's base value when it is
                // built.
                myChartViewConfig.setPriceAxisConfig(buildPriceAxisConfig())
                myChartViewConfig.setSecondaryHighlightLabel(stockChartHighlightLabelRightConfig())
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    private fun releaseResources() {
    }

    private fun restoreState() {
    }


    // ---- from piece 12 ----

	private var viewCache: HashMap<Int, View?>? = null

	fun clearCachedViews()
	{
		if (viewCache != null) viewCache!!.clear()
	}

	// Looks a view up once from the fragment's root view and caches the result, even when it is null
	fun findCachedView(id: Int): View? 
	{
		// A missing view is looked up again on each call. The cache only keeps views once found.
		if (viewCache == null) viewCache = HashMap()
		var view = viewCache!!.get(id)
		if (view == null)
		{
			val rootView = this.view
			// Before the view exists nothing is cached, so a later call can still find the view.
			if (rootView == null) return null
			view = rootView.findViewById(id)
			viewCache!!.put(id, view)
		}
		return view
	}

	override fun getLayoutResource() = R.layout.new_fragment_base_stock_chart_module


	override fun hideLoading() {}

	override fun onDestroyView()
	{
		super.onDestroyView()
		// Clearing here stops views from a destroyed layout being returned after the view is
		// created again.
		clearCachedViews()
	}

	/**
	 * 10 dp in pixels, which is 30 at density 3. The bottom margin is the same.
	 */
	private val lazyHelper = lazy { (10f * resources.displayMetrics.density).toInt() }
	fun getTopMargin(): Int = lazyHelper.value

	private val bottomMargin = lazy { (10f * resources.displayMetrics.density).toInt() }
	fun getBottomMargin(): Int = bottomMargin.value

	/**
	 * 20 is used as label spacing in the highlight configs and as the time bar's label width and
	 * height.
	 */
	private val ratio = lazy { 20f }
	fun getLabelSpacing(): Float = ratio.value

	/**
	 * 250 dp in pixels, which is 500 at density 2.
	 */
	private val height = lazy { (250f * resources.displayMetrics.density).toInt() }
	private fun getHeight(): Int = height.value

	private val kdjKColor = lazy { (2f * resources.displayMetrics.density).toInt() }
	/**
	 * 2 dp in pixels, used as the KDJ padding. getWidth below computes the same 2 dp for the solid
	 * candle width.
	 */
	private fun getPadding(): Int = kdjKColor.value

	private val stockLinkTypeColor = lazy { (2f * resources.displayMetrics.density).toInt() }
	fun getWidth(): Int = stockLinkTypeColor.value


}
