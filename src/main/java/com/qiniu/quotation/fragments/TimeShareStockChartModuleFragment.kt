/*
 * Shows a stock's one-day and five-day trend charts and its day-to-year K-line charts, with
 * volume, KDJ, MACD and RSI sub-charts that check boxes add or remove. initArguments reads the
 * bundle from newInstance. initLayout wires the listeners and a ChartController, then posts the
 * market layout and chart setup. The controller answers through the callback overrides. Each
 * answer becomes KLineEntry rows, which padDataList pads with EmptyChartEntry slots and
 * applyChartData shows, applying the period layout once per switch. The field period, the pad
 * counts and the layout flags tie these steps together, and EventBus events change the base close,
 * the US session and the asset.
 */
package com.qiniu.quotation.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.qiniu.chart.controller.ChartController.ChartListener
import com.qiniu.chart.event.PanelUpdateEvent
import com.qiniu.quotation.custumview.chartview.viewbeans.candle.CandleBean
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean
import com.qiniu.quotation.utils.NumberFormatUtils
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.DateUtils
import com.westock.common.utils.DensityUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.AttentionStatusBean
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.KQuotationParams
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.EventTracker
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.QuotationHelper
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.event.NumberEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.event.ToggleEvent
import com.wl.trade.quotation.repo.impl.PanelRepoImpl
import com.wl.trade.quotation.view.fragment.TradeByTradeFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.ext.hideView
import com.wl.trade.widget.ext.resColor
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.ext.setVisible
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.draw.style.LineStyle
import com.wl.trade.widget.stockChartViewAll.entities.Highlight as ChartHighlight
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase as ChartEntry
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as ChartEntryPlaceholder
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as MacdBeanEx
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry
import com.wl.trade.widget.stockChartViewAll.quota.style.FirstSubIndexStyle as MaStyle
import com.wl.trade.widget.stockChartViewAll.quota.style.SecondSubIndexStyle as VolumeStyle
import com.wl.trade.widget.stockChartViewAll.listener.HighlightListener
import com.wl.trade.widget.stockChartViewAll.listener.OnScalingListener
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartHelper
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig2
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartView
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartView as VolumeChartFactory
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import com.zyyoona7.popup.EasyPopup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.Lazy
import kotlinx.android.synthetic.main.fragment_time_share_stock_chart_module.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import rx.android.schedulers.AndroidSchedulers

/**
 * 分时K线图模块
 */
/**
 * 分时 / K线 图表模块
 */
// This is one part of the fragment that shows the time-share and K-line stock chart.
// It covers the factory, the indicator toggles, chart and series setup, the last-item update
// and the chart event handlers. Members it uses that sit in other parts of the class:
//   constructor TimeShareStockChartModuleFragment()
//   private fun initTimeBarChart()
//   private fun initListeners()
//   private fun initTradeByTradeFragment()
//   private fun initVolumeChart()
//   private fun initKdjChart()
//   private fun initMacdChart()
//   private fun initRsiChart()
//   private fun setupMarketLayout()
//   private fun maColors(): List<Int>
//   private fun bollColors(): List<Int>
//   private fun emColors(): List<Int>
//   fun getPricePrecision(): Int
//   fun getVolumePrecision(): Int
//   private fun handleChartEvent(entry: ChartEntryBase)
//   private fun handleChartSelection(entry: ChartEntryBase)
//   private var kdjChart: KdjChartConfig2?
class TimeShareStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
        ChartController.ChartListener, AttentionView {

    companion object {
        /**
         * Builds the fragment with its arguments under the keys initArguments reads back.
         * stockType is later cast into displayMode, showIndex becomes showTradeByTrade and decides
         * whether the trade-by-trade panel shows, and assetId is the id that the quotation panel
         * request in onLoadData uses.
         */
        fun newInstance(
                marketType: MarketType?,
                stockType: Int?,
                stockBaseBean: StockBaseBean?,
                assetId: String,
                showIndex: Boolean,
                isFixChartHeight: Boolean
        ): TimeShareStockChartModuleFragment {
            return TimeShareStockChartModuleFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("STOCK_TYPE", stockType)
                bundle.putSerializable("MARKET_TYPE", marketType)
                bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
                bundle.putString("asset_id", assetId)
                bundle.putBoolean("KEY_IS_SHOW_PANEL", showIndex)
                bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", isFixChartHeight)
                // The arguments are set on the new instance inside apply, so the caller gets back
                // a fragment that already carries them.
                this.arguments = bundle
            }
        }
    }

    /**
     * Created in initDataSource from initLayout. All data requests, polling, clearing and asset
     * switches go through it, and it reports back to this fragment as its listener. Because it is
     * lateinit, any use before initLayout throws.
     */
    private lateinit var dataSource: ChartController
    private var loaderDataCycle: Boolean  = true
    /**
     * The sub-chart renderers built by the init methods inside initChart. Only the time bar is
     * added to the chart there. The others are added and removed later by the indicator check
     * boxes and the K-line tabs, which assert them non-null.
     */
    private var timeBarChart: TimeBarHelper? = null
    private var volumeChart: VolumeChartView? = null
    private var macdChart: MacdChartView? = null
    private var rsiChart: RsiChartView? = null
    private var kdjChart: KdjChartConfig2? = null
    /**
     * Previous close from the latest PanelUpdateEvent for this asset. The one-day header measures
     * its change and change amount against it, and initChart hands it to myChartViewConfig as the
     * base price. It stays 0.0 until the first such event.
     */
    private var baseClosePrice: Double = 0.0
    private var stockBean: StockBaseBean? = null
    private var marketType: MarketType? = null
    private var stockType: Int = 0
    /**
     * Read from KEY_IS_SHOW_PANEL. When true, setupMarketLayout shows the trade-by-trade frame and
     * creates its fragment, and the trend periods show or hide that frame.
     */
    private var showTradeByTrade = false
    private var assetId: String? = null
    /**
     * Radio group inside the US session popup. The NumberEvent handler checks its gear buttons so
     * the popup matches a session chosen elsewhere. It is null for markets other than US.
     */
    private var indexRadioGroup: RadioGroup? = null
    private var tradeByTradeFragment: TradeByTradeFragment? = null
    private var popupWindow: EasyPopup? = null
    /**
     * RSI sub-chart config, kept so that applyPeriodConfig can give it the K-line time bar; null
     * until initRsiChart runs.
     */
    private var rsiChartView: RsiChartConfig? = null

    /**
     * Config shared by the chart view and every renderer, created in initChart inside the posted
     * setup. Since it is lateinit, any method that touches it before then throws.
     */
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
     * Sizes in pixels, read lazily because they need an attached context. The KDJ, MACD and RSI
     * sub-charts get 75dp each and volume gets 50dp. The 15dp time-bar height is also the top
     * margin of KDJ and MACD.
     */
    private val volumeChartHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 50f) }
    private val timeBarChartHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 15f) }
    private val macdChartHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 75f) }
    private val kdjChildViewHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 75f) }
    private val rsiChildViewHeight: Int by lazy { DensityUtils.dp2px(requireContext(), 75f) }

    private var isDataReady = true
    /**
     * While this is true, each K-line tab click resets the sub-charts to volume and KDJ with MA
     * lines on the main chart.
     */
    private var isRefreshing = true
    private var loaded = true
    private var isFirstLoad = true
    /**
     * Current period. loadPeriodData, the tab listener and setPeriod write it, and padDataList,
     * applyChartData and applyPeriodConfig branch on it. It must therefore be set before the data
     * for a new period arrives.
     */
    private var period: Period = Period.TREND
    /**
     * Set from STOCK_TYPE and later from showStatusError's secType. Codes 1, 3 and 4 count as
     * trend-or-K-line mode, code 1 also turns on the trend line, and codes 7 and 8 skip event
     * tracking.
     */
    private var displayMode = 1
    /**
     * US session passed with every data request and mapped to a time-bar type in
     * applyPeriodConfig. The session popup and NumberEvent change it.
     */
    private var usTrendType: USTrendTypeEnum = USTrendTypeEnum.AllUSTrend

    /**
     * Slot count of the one-day trend. padDataList pads to it, applyVolumeEntryCount copies it
     * into the volume chart, and replaceChartEntities refuses inserts past it. setupMarketLayout
     * sets it per market (HK 334, US 932), and each US session choice sets it again before
     * requesting data.
     */
    private var macdIndexTab = 651

    /**
     * Slot count that the five-day trend is padded to in padDataList; the US layout raises it to
     * 492.
     */
    private var extraPoints = 415

    /**
     * 10sp in pixels. computeCandleSpacing returns it, and the label configs use it as a text size
     * or a margin.
     */
    private val textSize: Float by lazy {
        DensityHelper.sp2px(requireContext(), 10f)
    }

    /**
     * Colour of labels that sit at the base price, and the only colour of K-line left labels.
     */
    private val flatColor: Int by lazy { requireContext().getColor(R.color.text_color_gray_06) }
    private val stockLinkType: Int by lazy {
        requireContext().getColor(R.color.stock_link_type)
    }
    /**
     * Empty slots appended after K-line bars in padDataList. applyChartData subtracts them again
     * so the first window ends on the last real bar. For 100 bars padded to 110, day, week and
     * month show 61..99.
     */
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
     * The six MA colours that buildMaSeries sets on myChartViewConfig through maColors. Their
     * builders use the BOLL and EMA lists below in the same way.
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
    /**
     * Colour of trend labels above the base price; fallColor is used below it.
     */
    private val raiseColor by lazy { getColor(R.color.raise_color) }

    private val fallColor by lazy { getColor(R.color.fall_color) }


    private fun showStockLvIconPopup() {
        EasyPopup.create()
                .setContentView(
                        requireContext(),
                        R.layout.stockmarket_pe_stocklvicon_popup_layout
                )
                .setFocusAndOutsideEnable(true)
                .apply()
    }

    /**
     * Builds the time-axis renderer over the main chart view and fills its config. It needs
     * stockChartConfig for the animation flag and the chart view's entryWidth at that moment for
     * the slot width, so initChart calls it after both exist.
     */
    private fun initTimeBarChart() {
        timeBarChart = TimeBarHelper(mMaxBugChartView, timeBarConfig)
        timeBarConfig.apply {
            setChartItemWidth(computeTimeBarSpacing())
            setNeedAnimation(stockChartConfig.getNeedAnimation())
            setLineColor(getColor(R.color.StockViewLabCorloBack))
            setTextColor(getColor(R.color.StockViewLabTextCorlo))
            setNoReddemptionWidth(computeCandleSpacing())
            setTextLabelWidth(computeCandleSpacing())
            setTimeBarSpace(computeTimeBarHeight())
        }
    }

    /**
     * Attached from initLayout before the chart exists. The VWAP box and the index radio buttons
     * reach myChartViewConfig only when the user acts, which is after the posted setup has created
     * it. Each index choice installs a new series, whose builder also resets the index colours,
     * and then redraws with notifyChanged.
     */
    private fun initListeners() {
        // Intercepts clicks on the bottom bar
        llTradeByTradeBottom.setOnClickListener { }
        cbStockViewVWAP.setOnCheckedChangeListener { buttonView, isChecked ->
            myChartViewConfig.setShowVwap(isChecked)
        }

        clStockViewIndex01.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.cbIndex01 -> {
                    myChartViewConfig.setIndexSeries(buildMaSeries())
                    mMaxBugChartView.notifyChanged()
                }
                R.id.cbIndex02 -> {
                    // buildVolumeSeries sets the BOLL colours before returning its style;
                    // cbIndex03 uses the EMA colours with MA5/10/20 lines.
                    myChartViewConfig.setIndexSeries(buildVolumeSeries())
                    mMaxBugChartView.notifyChanged()
                }
                R.id.cbIndex03 -> {
                    myChartViewConfig.setIndexSeries(indexMA())
                    mMaxBugChartView.notifyChanged()
                }
            }
        }
        // The period tabs and the time-sharing tab are wired here as well, so all click handling
        // is in place once initLayout returns.
        initPeriodListeners()
    }

    /**
     * Creates and attaches the trade-by-trade fragment at most once; the null check keeps later
     * calls from adding a second one. It asserts stockBean, whose asset id and type the fragment
     * needs.
     */
    private fun initTradeByTradeFragment() {
        if (tradeByTradeFragment == null) {
            tradeByTradeFragment =
                    TradeByTradeFragment.newInstance(
                            marketType, stockBean!!.assetId, stockBean!!.secSType,
                            false
                    )
            replaceFragment(R.id.flTradeByTrade, tradeByTradeFragment!!)
        }
    }

    // ---- from piece 2 ----





    private var trendType:  USTrendTypeEnum? = null
    private var mHasLoaded = false
    private var isReActionByJoyStick = false
    private var isReActionByJoyStickHowLong = false

    /**
     * Builds the US session picker that the time-share tab opens. Each of the four gear buttons
     * dismisses it and stores the session. It then retitles the tab, sets macdIndexTab to the
     * session's pad count, requests the current period for that session, switches the time-bar
     * type and redraws. Only the US layout calls this, so popupWindow and indexRadioGroup stay
     * null for other markets.
     */
    private fun initTimeSharePopup() {
        popupWindow = EasyPopup.create().run {
            setContentView(requireContext(), R.layout.stockmarket_grear_popup_layout)
            setFocusAndOutsideEnable(true)
            // 设置是否允许在外点击使其消失，false：不允许；true：允许
        }.apply()
        indexRadioGroup = popupWindow?.findViewById<RadioGroup>(R.id.mUSPOPRadioGroup)
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear1)?.apply {
            setOnClickListener {
                popupWindow?.dismiss()
                setTrendType(USTrendTypeEnum.BeforeMarketTrend)
                val tv = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
                tv.text = getString(R.string.status_before_opening)
                // The pad count changes before the request, so the data that answers it is padded
                // to the new session length in padDataList.
                macdIndexTab = 330
                dataSource!!.requestData(getPeriod().type, getTrendType(), null)
                timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
            }
        }
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear2)?.apply {
            setOnClickListener {
                popupWindow?.dismiss()
                setTrendType(USTrendTypeEnum.OnThePlateTrend)
                val tv = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
                tv.text = getString(R.string.status_opening)
                macdIndexTab = 390
                dataSource!!.requestData(getPeriod().type, getTrendType(), null)
                timeBarConfig.setType(TimeBarConfig.Type.OnThePlate())
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
            }
        }
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear3)?.apply {
            setOnClickListener {
                popupWindow?.dismiss()
                setTrendType(USTrendTypeEnum.AfterHoursTrend)
                val tv = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
                tv.text = getString(R.string.status_after_opening)
                macdIndexTab = 240
                dataSource!!.requestData(getPeriod().type, getTrendType(), null)
                timeBarConfig.setType(TimeBarConfig.Type.AfterHours())
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
            }
        }
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear4)?.apply {
            setOnClickListener {
                popupWindow?.dismiss()
                setTrendType(USTrendTypeEnum.AllUSTrend)
                val tv = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
                tv.text = getString(R.string.follow_group_all)
                macdIndexTab = 960
                dataSource!!.requestData(getPeriod().type, getTrendType(), null)
                timeBarConfig.setType(TimeBarConfig.Type.AllDay())
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
            }
        }
    }

    /**
     * Creates the volume sub-chart over the main chart view and fills volumeConfig. It sets a 50dp
     * height, 5dp label padding, a 1dp bar gap, standard bars, plain toString values and the first
     * MA colour for labels. Its entry count was set earlier by applyVolumeEntryCount on this same
     * config object.
     */
    private fun initVolumeChart() {
        val chartMaxBig = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        volumeChart = VolumeChartFactory(chartMaxBig, volumeConfig).apply {
            volumeConfig.setHeight(volumeChartHeight)
            val spaceing = computeCandleSpacing()
            val dpToPx = 5
            volumeConfig.setHighlightLabel(
                HighlightLabelConfig(getColor(R.color.StockViewLabCorloBack),
                    padding = DensityHelper.dpToPx(requireContext(), dpToPx.toFloat()), textSize = spaceing,
                    textFormat = { value -> value.toString() }))
            volumeConfig.setBarSpace(DensityHelper.dpToPx(requireContext(), 1f))
            volumeConfig.setVolumeType(VolumeChartConfig.VolumeType.Standard())
            volumeConfig.setValueFormatter { value -> value.toString() }
            volumeConfig.setMarginTop(50.0F)
            volumeConfig.setLabelColor(getColor(R.color.stock_ma1))

        }
    }

    /**
     * Inserts new points right after the last real entry and drops as many trailing entries, so
     * the slot count stays the same. With 100 real points padded to 330 and one new point, entry
     * 329 is removed and the point goes in at 100. Nothing changes when the real entries reach
     * past macdIndexTab. Removal stops early if the list empties, and the view is notified at the
     * end.
     */
    private fun replaceChartEntities(list: List<ChartEntry>, config: StockChartConfig, view: StockChart) {
        // index right after the last entry that is not a MacdBeanEx, 0 when there is none
        var replaceIndex: Int = 0
        kotlin
                .run loop@{
                    config.getEntities().indices.reversed().forEach {
                        if (config.getEntities()[it] !is MacdBeanEx) {
                            replaceIndex = it + 1
                            return@loop //等同于break
                        }
                    }
                }
        // MacdBeanEx is imported as EmptyChartEntry, so replaceIndex equals the number of real
        // entries before the padding; with no real entries it stays 0 and the insert goes at the
        // front.
        if (replaceIndex < 0 || macdIndexTab < replaceIndex) {
            return
        }
        val startDeleteIndex = config.getEntities().size - 1
        val endDeleteIndex = config.getEntities().size - list.size.toLong()
        for (i in startDeleteIndex.toInt() downTo endDeleteIndex.toInt()) {
            config.removeEntryAt(i)
            if (config.getEntities().isEmpty()) break
        }
       config.addEntries(replaceIndex, list)
        view.notifyChanged()
    }

    /**
     * Tests the marketType argument. applyPeriodConfig, setupMarketLayout and the tab listener
     * instead derive the market from the asset id.
     */
    private fun isHkMarket(): Boolean {
        return MarketType.HK == marketType
    }

    /**
     * True for display modes 1, 3 and 4. Only in these modes does the trend header drop its suffix
     * and is the HK opening tip loaded.
     */
    private fun isTrendOrKlineMode(): Boolean {
        return displayMode == 4 ||
                displayMode == 3 || displayMode == 1
    }


    // switches the K-line style of the day and longer periods by zoom level
    private fun kChartZoom() {
        // Only the day-to-year periods react. At or below 0.5 the candles become a close-price
        // line with the MA index hidden, and at or above 0.6 the hollow candles and MA lines
        // return. Between the two thresholds the style stays, so zoom jitter around one value does
        // not flip it. Each switch is guarded by a test against the current type.
        stockChartConfig.setOnScalingListener(object : OnScalingListener {
            override fun onScaling(scaleX: Float) {
                if (getPeriod() == Period.KLINE_DAY || getPeriod() == Period.KLINE_WEEK ||
                        getPeriod() == Period.KLINE_MONTH || getPeriod() == Period.KLINE_SEASON ||
                        getPeriod() == Period.KLINE_YEAR
                      ) {
                    val scaleThreshold = 0.5f
                    if (scaleX <= scaleThreshold && myChartViewConfig.getKChartType() != KChartConfig.KChartType.LINE()) {
                        myChartViewConfig.setKChartType(KChartConfig.KChartType.LINE())
                        myChartViewConfig.setIndexSeries(null)
                        myChartViewConfig.setShowIndex(false)
                        myChartViewConfig.setLineChartColor(getLineChartColor())
                    }
                    if (scaleX >= 0.6f && myChartViewConfig.getKChartType() != KChartConfig.KChartType.HOLLOW()) {
                        myChartViewConfig.setKChartType(KChartConfig.KChartType.HOLLOW().apply {
                            setValueConfig(KChartConfig.ValueConfig({ value -> value.toString() },
                                        getColor(com.wl.trade.R.color.StockViewLabCorloBack),
                                        computeCandleSpacing(),
                                        3f,
                                        30f
                                    ))
                        })
                        myChartViewConfig.setIndexSeries(indexMaSeries)
                        myChartViewConfig.setShowIndex(true)
                    }
                }
            }
        })
    }

    /**
     * 刷新显示
     */
    private fun refreshCurrentStock(pushType: Int, assetId: String?) {
        // Reloads only for the bound asset, so calls for another id are ignored. The load is
        // posted on the loading label's queue, and pushType serves as the period code of
        // loadPeriodData.
        if (!TextUtils.isEmpty(assetId) && assetId == stockBean!!.assetId) {
            val view = requireView().findViewById<TextView>(R.id.tvLoading)
            view.post { loadPeriodData(pushType, false) }
        }
    }

    /**
     * 记录埋点
     */
    private fun trackStockEvent(pathName: String) {
        // Modes 7 and 8 are not tracked; every other mode records the stock name, the id and the
        // path.
        if (displayMode == 8) {
            return
        }
        if (displayMode == 7) {
            return
        }
        EventTracker.track(stockBean?.stkName, stockBean?.assetId, pathName)
    }

    /**
     * Maps codes 1 to 7 onto trend, five-day, day, week, month, season and year. Any other code
     * keeps the current period and still requests it with the current US session. The method
     * returns early without a stock or asset id. The loading label stays unclickable until onFaild
     * makes it a retry button.
     */
    private fun loadPeriodData(period: Int, isFromIndex: Boolean) {
        if (dataSource == null || stockBean==null || TextUtils.isEmpty(stockBean!!.assetId)) return
        requireView().findViewById<TextView>(R.id.tvLoading)!!.setText(R.string.quotation_loading)
        requireView().findViewById<TextView>(R.id.tvLoading)!!.isClickable = false
        when (period) {
            1 -> {
                this.period = Period.TREND
            }
            2 -> {
                this.period = Period.TREND_FIVE
            }
            3 -> {
                this.period = Period.KLINE_DAY
            }
            4 -> {
                this.period = Period.KLINE_WEEK
            }
            5 -> {
                this.period = Period.KLINE_MONTH
            }
            6 -> {
                this.period = Period.KLINE_SEASON
            }
            7 -> {
                this.period = Period.KLINE_YEAR
            }
        }
        dataSource!!.requestData(this.period!!.type,usTrendType,null)
    }


    // ---- from piece 3 ----


    private lateinit var myChartViewConfig: KChartConfig


    /**
     * Puts the chart into the layout of the current period: the main and sub type codes, the
     * K-chart drawing type, the trade-by-trade frame and the time-bar type. The trend branches end
     * with applyChartConfigs, whose labels are coloured against the base price. The K-line branch
     * shares one time bar with every sub-chart and ends with applyKChartFormatters. initLayout
     * calls this once, and applyChartData calls it after each tab switch.
     */
    private fun applyPeriodConfig() {
        when (period) {
            Period.TREND -> {
                stockChartConfig.setMainType(1)
                stockChartConfig.setSubType(1)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Default())
                myChartViewConfig.setShowLine(displayMode == 1)
                if (showTradeByTrade) {
                    val flTradeByTrade = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                    flTradeByTrade.visibility = View.VISIBLE
                }
                myChartViewConfig.setLineStyle(null)
                // The market comes from the asset id here. For US the stored session picks the
                // time-bar type, HK gets HkTrend, and other markets keep their current type.
                when (MarketType.fromAssetId(stockBean?.assetId)) {
                    MarketType.HK -> timeBarConfig.setType(TimeBarConfig.Type.HkTrend())
                    MarketType.US -> {
                        if (usTrendType != null) {
                            when (usTrendType) {
                                USTrendTypeEnum.BeforeMarketTrend -> timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())
                                USTrendTypeEnum.OnThePlateTrend -> timeBarConfig.setType(TimeBarConfig.Type.OnThePlate())
                                USTrendTypeEnum.AfterHoursTrend -> timeBarConfig.setType(TimeBarConfig.Type.AfterHours())
                                USTrendTypeEnum.AllUSTrend -> timeBarConfig.setType(TimeBarConfig.Type.AllDay())
                                else -> {}
                            }
                        }
                    }

                    else -> {}
                }
                applyChartConfigs()
            }

            Period.TREND_FIVE -> {
                stockChartConfig.setMainType(3)
                stockChartConfig.setSubType(4)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Default())
                myChartViewConfig.setShowLine(displayMode == 1)
                if (showTradeByTrade) {
                    val flTradeByTrade = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                    // Five-day hides both the trade-by-trade frame and its bottom bar. The one-day
                    // branch shows the frame again but not the bar.
                    flTradeByTrade.visibility = View.GONE
                    val llTradeByTradeBottom = requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
                    llTradeByTradeBottom.visibility = View.GONE
                }
                myChartViewConfig.setLineStyle(null)
                timeBarConfig.setType(TimeBarConfig.Type.FiveDay())
                applyChartConfigs()
            }

            Period.KLINE_DAY,
            Period.KLINE_WEEK,
            Period.KLINE_MONTH,
            Period.KLINE_SEASON,
            Period.KLINE_YEAR,
                -> {

                stockChartConfig.setMainType(8)
                stockChartConfig.setSubType(0)

                // Hollow candles with a price-value label: prices pass through
                // ChartNumberFormatter, on the label background colour, at the 10sp text size.
                val kChartType = KChartConfig.KChartType.HOLLOW()
                kChartType.setValueConfig(
                    KChartConfig.ValueConfig(
                        { price -> ChartNumberFormatter.format(price) },
                        resColor(R.color.StockViewLabCorloBack), computeCandleSpacing(), 3f, 30f
                    )
                )
                myChartViewConfig.setKChartType(kChartType)
                myChartViewConfig.setShowLine(false)
                val flTradeByTrade = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                flTradeByTrade.visibility = View.GONE
                val llTradeByTradeBottom = requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
                llTradeByTradeBottom.visibility = View.GONE
                myChartViewConfig.setShowLine(true)


                myChartViewConfig.setLineStyle(LineStyle())

                // One NMonth type is built, and its formatter labels the axis by year and month,
                // or by year alone for yearly bars. That same instance goes to the K chart and to
                // the volume, KDJ, MACD and RSI configs, so all the axes label the same times. A
                // new SimpleDateFormat is made on each formatter call.
                val month = TimeBarConfig.Type.NMonth()
                when (period) {
                    Period.KLINE_DAY -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    Period.KLINE_WEEK -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    Period.KLINE_MONTH -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    Period.KLINE_SEASON -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    Period.KLINE_YEAR -> month.setFormatter { time -> SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(time)) }
                    else -> {}
                }
                timeBarConfig.setType(month)

                val nMonthType = timeBarConfig.getType() as TimeBarConfig.Type.NMonth
                myChartViewConfig.setTimeBarType(timeBarConfig.getType() as TimeBarConfig.Type.NMonth)
                volumeConfig.setTimeBar(nMonthType)
                kdjConfig.setTimeBar(nMonthType)
                macdConfig.setTimeBar(nMonthType)
                rsiChartView?.setTimeBar(nMonthType)
                applyKChartFormatters()
            }

            else -> {}
        }
    }


    /**
     * Fills the K-line pop-up for the highlighted bar. Open, high and low are coloured against the
     * previous close. Close and change percent are coloured by the sign of close minus previous
     * close, and change amount by its own sign. Change percent is (close − previous close) /
     * previous close × 100, so close 10.5 on 10 gives 5.00%.
     */
    private fun bindKLineDetail(entry: ChartEntryBase) {

        val kTime = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKTime)
        kTime.setText(DateUtils.formatTime(entry.time, if (LanguageUtils.isEnglish()) Locale.ENGLISH else null))

        val tvKOpenPriceValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKOpenPriceValue)
        tvKOpenPriceValue.setText(ChartNumberFormatter.format(entry.openPrice))
        val tvKOpenPriceValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKOpenPriceValue)
        tvKOpenPriceValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.openPrice), NumberUtils2.toDouble(entry.preClose))

        val tvKClosingPriceValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKClosingPriceValue)
        tvKClosingPriceValue.setText(ChartNumberFormatter.format(entry.closePrice))

        val tvKVolumeValue = requireView().findViewById<TextView>(R.id.tvKVolumeValue)
        tvKVolumeValue.setText(StockCodeFormatter.formatVolume(entry.volume))

        val tvKHighestValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKHighestValue)
        tvKHighestValue.setText(ChartNumberFormatter.format(entry.highPrice))
        val tvKHighestValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKHighestValue)
        tvKHighestValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.highPrice), NumberUtils2.toDouble(entry.preClose))

        val tvKLowestValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKLowestValue)
        tvKLowestValue.setText(ChartNumberFormatter.format(entry.lowPrice))
        val tvKLowestValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKLowestValue)
        tvKLowestValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.lowPrice), NumberUtils2.toDouble(entry.preClose))

        val c = entry.closePrice - entry.preClose
        val changeValue = (entry.closePrice - entry.preClose) / entry.preClose * 100

        val tvKQuoteChangeValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKQuoteChangeValue)
        tvKQuoteChangeValue.setText(NumberFormatUtils.formatDecimalString(changeValue.toString(), 2, true) + "%")
        val tvKQuoteChangeValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKQuoteChangeValue)
        tvKQuoteChangeValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(c), 0.0)

        val tvKClosingPriceValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKClosingPriceValue)
        tvKClosingPriceValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(c), 0.0)

        val tvKTurnoverValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKTurnoverValue)
        tvKTurnoverValue.setText(PriceFormatter.formatAmount(entry.turnover))

        val tvKTurnoverRateValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKTurnoverRateValue)
        tvKTurnoverRateValue.setText(ChartNumberFormatter.format(entry.turnoverRate, 2) + "%")

        val tvKChangeAmountrValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKChangeAmountrValue)
        tvKChangeAmountrValue.setText(ChartNumberFormatter.format(entry.changeAmount))
        val tvKChangeAmountrValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKChangeAmountrValue)
        tvKChangeAmountrValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.changeAmount), 0.0)
    }

    /**
     * K-line labels show plain two-decimal prices on the left in the flat colour, with no right
     * axis and no right highlight. The percent-of-base labels are set only by applyChartConfigs,
     * for trends.
     */
    private fun applyKChartFormatters() {
        myChartViewConfig.setLeftLabelConfig(stockChartsKLeftLabelConfig())
        myChartViewConfig.setRightLabelConfig(null)

        myChartViewConfig.setHighlightLabel(buildHighlightLabelConfig())

        myChartViewConfig.setRightHighlightConfig(null)
    }

    // ---- from piece 4 ----
    
    
    
    
    



    /**
     * 更新拖动图表头部信息
     */
    private fun updateHeaderViews(middleData: ChartEntryBase) {
        (findCachedView(R.id.tvtstTime) as AppCompatTextView).text =
            if (!isTrendOrKlineMode()) {
                // The suffix is appended only when isTrendOrKlineMode returns false.
                DateUtils.formatTime(
                    middleData.time
                ) + getString(R.string.key086)
            } else {
                DateUtils.formatTime(
                    middleData.time
                )
            }
        (findCachedView(R.id.tvVolumeValues) as AppCompatTextView).text =
            StockCodeFormatter.formatVolume(middleData.volume)
        (findCachedView(R.id.tvPriceValue) as AppCompatTextView).text = NumberFormatUtils.formatByPrecisionType(middleData.price.toDouble(),stockBean!!.stkType)
        // The one-day change is measured from the panel's previous close, and other periods from
        // the controller's base price. Price 10.2 on base 10 gives 0.02, which formatPercent
        // displays.
        val calculatedQuoteChange = if (period == Period.TREND) {
            ((middleData.price - baseClosePrice) / baseClosePrice).toFloat()
        } else {
            ((middleData.price - dataSource!!.getBasePrice()) / dataSource!!.getBasePrice())
        }
        (findCachedView(R.id.tvQuoteChangeValue) as AppCompatTextView).text = NumberFormatUtils.formatPercent(calculatedQuoteChange)
        (findCachedView(R.id.tvChangeAmountValue) as AppCompatTextView).text = NumberFormatUtils.formatSignedNumber((middleData.price - if (period == Period.TREND) baseClosePrice else dataSource!!.getBasePrice().toDouble()),stockBean!!.stkType)
        (findCachedView(R.id.tvAveragePricesValues) as AppCompatTextView).text =
            middleData.averagePrice?.let { NumberFormatUtils.formatByPrecisionType(it.toDouble(),stockBean!!.stkType) }
        // The colours of price, change and percent all follow this one value, parsed back from the
        // change text just written, so they agree with what is displayed. Turnover below is volume
        // times price, so 1000 at 10.2 gives 10200.
        val changeAmount: Double =
            ("" + (findCachedView(R.id.tvChangeAmountValue) as AppCompatTextView).text.toString()).toDouble()
        (findCachedView(R.id.tvPriceValue) as AppCompatTextView).textColor = ColorUtils.getRiseFallColor(NumberUtils2.normalize(changeAmount),0.0)
        (findCachedView(R.id.tvChangeAmountValue) as AppCompatTextView).textColor = ColorUtils.getRiseFallColor(NumberUtils2.normalize(changeAmount),0.0)
        (findCachedView(R.id.tvQuoteChangeValue) as AppCompatTextView).textColor = ColorUtils.getRiseFallColor(NumberUtils2.normalize(changeAmount),0.0)
        (findCachedView(R.id.tvTurnoverValue) as AppCompatTextView).text = PriceFormatter.formatAmount(middleData.volume * middleData.price.toDouble())
    }

    /**
     * 应用统一的图表配置到UI组件
     */
    private fun applyChartConfigs() {
        // 更新KChartConfig的标签配置
        myChartViewConfig.setLeftLabelConfig(stockChartsLeftLabelConfig())
        // Right-side labels show the percent from the base. Both right configs capture the base
        // when they are built, so the PanelUpdateEvent handler rebuilds them when the close
        // changes. The left config reads the base on each draw.
        myChartViewConfig.setRightLabelConfig(stockChartsRightLabelConfig())
        myChartViewConfig.setHighlightLabelConfig(buildHighlightLabelConfig())
        myChartViewConfig.setRightHighlightConfig(stockChartHighlightLabelRightConfig())
    }

    /**
     * 添加日期标注
     */
    private fun annotateDateLabels(entries: List<ChartEntryBase>): List<ChartEntryBase> {
        // Gives label type 2 to each entry that starts a new day, judged by month and day in the
        // default time zone. For two points of one day followed by one of the next, the first and
        // third are marked. Entries are changed in place, one Date object is reused for all of
        // them, and the same list is returned.
        val dateFormat = SimpleDateFormat("MM/dd")
        val calendar = Date()
        var previousDate = ""
        
        // 直接遍历List，使用withIndex获取索引和值
        for ((_, entry) in entries.withIndex()) {
            calendar.time = entry.time
            val formatDate = dateFormat.format(calendar)
            
            // 如果当前日期与前一个日期不同，或者是第一个元素，则标记该条目
            if (formatDate != previousDate) {
                entry.setLabelType(2)
                previousDate = formatDate
            }
        }
        
        return entries
    }

    // ---- from piece 5 ----

    private var needsTrendLayout: Boolean = false

    /** The period tabs and the time-sharing tab; set up by initListeners. */
    private fun initPeriodListeners() {
        // For HK stocks, every tap reloads the one-day trend through refreshCurrentStock.
        rbTimeSharing.setOnClickListener {
            if (MarketType.fromAssetId(stockBean?.assetId) == MarketType.HK) {
                refreshCurrentStock(
                    Period.TREND.type,
                    stockBean?.assetId.toString()
                )
            } else {
                // For other markets, the first tap after a period change requests data and later
                // taps open the session picker (made for US stocks only).
                if (isLoaded) {
                    showTimeSharePopup()
                } else {
                    isLoaded = true
                    refreshCurrentStock(
                        Period.TREND.type,
                        stockBean?.assetId.toString()
                    )
                }
            }

        }

        // Any period change clears isLoaded, so the next time-sharing tap requests data again
        // instead of redrawing, and lays the intraday chart out again when its data comes.
        rgChart.setOnCheckedChangeListener { _, checkedId ->
            isLoaded = false
            // Only the trend branch of applyChartData consumes needsTrendLayout, and only the
            // K-line branches consume needsInitialLayout, which the K-line tabs set. Each period
            // therefore gets its layout once, from its first data.
            needsTrendLayout = true
            when (checkedId) {
                R.id.rbFiveDay -> {
                    period = Period.TREND_FIVE
                    if (isLoadingMore) {
                        isLoadingMore = false
                        cbStockViewVWAP.isChecked=true
                        myChartViewConfig.setShowVwap(true)
                    }
                }
                R.id.rbDay -> {
                    period = Period.TREND
                    isShowTrendChart = true
                    if (isLoadingMore) {
                        isLoadingMore = false
                        cbStockViewVWAP.isChecked=true
                        myChartViewConfig.setShowVwap(true)
                    }
                }
                R.id.rbKDay -> {
                    period = Period.KLINE_DAY
                    needsInitialLayout = true
                    // While isRefreshing is set, a K-line tab resets the sub-charts. It marks MACD
                    // off, puts MA lines on the main chart and checks the Vol, KDJ and MA boxes.
                    // It then adds volume and KDJ and refreshes the chart. Setting isChecked runs
                    // the bindIndicatorToggles listeners only when a box was unchecked.
                    if (isRefreshing) {
                        isShowMacd = false
                        myChartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKWeek -> {
                    // Week, month, season and year repeat the day tab's steps; only the period
                    // differs.
                    period = Period.KLINE_WEEK
                    needsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        myChartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKMonth -> {
                    period = Period.KLINE_MONTH
                    needsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        myChartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKSeason -> {
                    period = Period.KLINE_SEASON
                    needsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        myChartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
                R.id.rbKYear -> {
                    period = Period.KLINE_YEAR
                    needsInitialLayout = true
                    if (isRefreshing) {
                        isShowMacd = false
                        myChartViewConfig.setIndexSeries(indexMaSeries)
                        tvStockViewSetUpVol.isChecked=true
                        tvStockViewSetUpKDJ.isChecked=true
                        cbStockViewMA.isChecked=true
                        stockChartConfig.addCharts(volumeChart!!)
                        stockChartConfig.addCharts(kdjChart!!)
                        mMaxBugChartView.refresh()
                    }
                }
            }
            // Reload the data for the newly selected period
            refreshCurrentStock(
                period.type,
                stockBean?.assetId.toString()
            )
        }
    }

    // ---- from piece 6 ----




    private var kdjChartConfig: KdjChartConfig2? = null







    private var needsInitialLayout = false




    /**
     * Returns a padded copy and leaves the input alone. K-lines are filled to 25 and then get
     * chartSpacing more, so 12 bars give 35 and 100 bars give 110. The one-day trend is filled to
     * macdIndexTab, so 120 HK points become 334, and five-day is filled to extraPoints. Lists
     * already at their target get no trend padding, and other periods come back unpadded.
     */
    private fun padDataList(dataList: List<ChartEntryBase>): List<ChartEntryBase> {
        val paddedList = dataList.toMutableList()

        // 根据周期不同，填充不同的数量
        when (period) {
            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH,
            Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                // K线情况：确保至少有 25 个点，再追加 chartSpacing 个空点
                if (paddedList.size < 25) {
                    val gap =
                        25 - paddedList.size
                    repeat(gap) {
                        paddedList.add(EmptyChartEntry())
                    }
                }
                repeat(chartSpacing) {
                    paddedList.add(EmptyChartEntry())
                }

            }

            Period.TREND -> {
                // 分时：补齐到 macdIndexTab 个点
                if (isHkMarket()) {
                    // Both branches of isHkMarket() pad to macdIndexTab in the same way. If
                    // macdIndexTab is 0, nothing is added.
                    if (paddedList.size < macdIndexTab) {
                        val gap = macdIndexTab - paddedList.size
                        repeat(gap) {
                            paddedList.add(EmptyChartEntry())
                        }
                    }
                } else {
                    if (paddedList.size < macdIndexTab) {
                        val gap = macdIndexTab - paddedList.size
                        repeat(gap) {
                            paddedList.add(EmptyChartEntry())
                        }
                    }
                }
            }

            Period.TREND_FIVE -> {
                // 补齐到 extraPoints 个点
                if (paddedList.size < extraPoints) {
                    val gap = extraPoints - paddedList.size
                    repeat(gap) {
                        paddedList.add(EmptyChartEntry())
                    }
                }
            }

            else -> {
            }
        }
        return paddedList
    }
    /**
     * Sets the visible window and the option buttons for the period, applies the period layout
     * once after a tab switch, and always ends with a refresh. Trends show every slot and offer
     * only VWAP. K-lines hide VWAP and offer BOLL, MA and EMA.
     */
    private fun applyChartData(dataList: List<ChartEntryBase>, limitUp: Float?) {
        when (period) {
            Period.TREND_FIVE, Period.TREND -> {
                stockChartConfig.setEntries(dataList, 0, dataList.size - 1)
                findCachedView<CheckBox>(R.id.cbStockViewVWAP).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewBoLL).visibility = View.GONE
                findCachedView<RadioButton>(R.id.cbStockViewMA).visibility = View.GONE
                findCachedView<RadioButton>(R.id.cbStockViewEMA).visibility = View.GONE
                // 首次进入分时图时，应用周期配置并刷新
                if (needsTrendLayout) {
                    // The flag is cleared first so that only the first data after a switch
                    // re-applies the layout; later pushes just replace the entries.
                    needsTrendLayout = false
                    applyPeriodConfig()
                    findCachedView<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH -> {
                findCachedView<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                findCachedView<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                // The test counts padded slots. Every list here has at least 25 bars plus 10
                // spacing, so up to 30 real bars give 40 or fewer slots, and all of them are
                // shown. Above that, the window is the last 39 real bars, ending just before the
                // spacing.
                if (dataList.size <= 40) {
                    stockChartConfig.setEntries(dataList, 0, dataList.size - 1)
                } else {
                    val safeStart = dataList.size - 39 -chartSpacing
                    stockChartConfig.setEntries(dataList, safeStart,dataList.size - 1 -chartSpacing)
                }
                // Period config is applied once per period switch, when its first K-line data arrives.
                if (needsInitialLayout) {
                    needsInitialLayout = false
                    applyPeriodConfig()
                }
            }


            Period.KLINE_SEASON -> {
                findCachedView<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                findCachedView<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                if (dataList.size <= 9) {
                    stockChartConfig.setEntries(dataList, 0, dataList.size - 1)
                } else {
                    // Shows the newest 9 bars, up to the last bar before the padding. For 30 bars,
                    // the range is 21..29.
                    val last = dataList.indexOfLast { it !is EmptyChartEntry }
                    stockChartConfig.setEntries(dataList, maxOf(0, last - 8), last)
                }
                if (needsInitialLayout) {
                    needsInitialLayout = false
                    applyPeriodConfig()
                }
            }

            Period.KLINE_YEAR -> {
                findCachedView<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                findCachedView<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                if (dataList.size <= 9) {
                    stockChartConfig.setEntries(dataList, 0, dataList.size - 1)
                } else {
                    // Shows the newest 13 bars, up to the last bar before the padding. For 20 bars,
                    // the range is 7..19.
                    val last = dataList.indexOfLast { it !is EmptyChartEntry }
                    stockChartConfig.setEntries(dataList, maxOf(0, last - 12), last)
                }
                if (needsInitialLayout) {
                    needsInitialLayout = false
                    applyPeriodConfig()
                }
            }

            else -> {
            }
        }
        // Every branch, including a period with no case, ends by redrawing the chart.
        findCachedView<StockChart>(R.id.mMaxBugChartView).refresh()
    }



    /**
     * 在分时按钮处显示弹出窗口
     */
    private fun showTimeSharePopup() {
        // Does nothing until initTimeSharePopup has built the popup, which only the US layout
        // does. The popup is anchored to the time-sharing tab.
        popupWindow?.showAtAnchorView(
            findCachedView<RadioButton>(R.id.rbTimeSharing),
            2,
            0,
            38,
            10
        )
    }



    /**
     * 构建高亮标签配置
     */
    private fun buildHighlightLabelConfig(): HighlightLabelConfig {
        // Highlight label used by both trends and K-lines: the label background colour, a 5dp text
        // size and the 10sp label size as margin.
        return HighlightLabelConfig(
            bgColor = getColor(R.color.StockViewLabCorloBack),
            textSize = DensityHelper.dpToPx(requireContext(), 5f),
            margin = computeCandleSpacing()
        )
    }

    /**
     * 查找数据断层前的最后一个有效数据点
     * @return 断层前的最后一个有效数据点，如果没有断层则返回 null
     */
    private fun findLastDataBeforeGap(config: StockChartConfig): ChartEntryBase? {
        // Returns the entry just before the first EmptyChartEntry past index 0, which is the
        // newest real point when data is followed by padding; 120 points padded to 334 give entry
        // 119. It returns null when no such placeholder exists, as for an unpadded list, and
        // onTimeShareDataUpdate then skips the incremental update.
        for ((index, entry) in config.getEntries().withIndex()) {
            // 遇到空数据点作为断层标记，返回断层前的最后一个有效数据
            if (entry is EmptyChartEntry && index > 0) {
                val previous = config.getEntries()[index - 1]
                return previous as? ChartEntryBase
            }
        }
        return null
    }


    /**
     * Captures the base from centerValue when built, taking null as 0, so it must be rebuilt to
     * follow a new close. A highlight at 10.3 on base 10 reads 3.00%, and a zero base always reads
     * 0.00%. String.format uses the default locale for the decimal mark.
     */
    private fun stockChartHighlightLabelRightConfig(): HighlightLabelConfig {
        val baseParse: Float? = if (myChartViewConfig.centerValue == null) 0f else myChartViewConfig.centerValue
        return HighlightLabelConfig(
            bgColor = getColor(R.color.StockViewLabCorloBack),
            textSize = DensityHelper.dpToPx(requireContext(), 5f),
            margin = computeCandleSpacing(),
            textFormat = { value: Float ->
                // 相对基准值的涨跌幅
                if (baseParse == null || baseParse == 0f) {
                    "0.00%"
                } else {
                    String.format("%.2f%%", (value - baseParse) / baseParse * 100)
                }
            }
        )
    }

    /**
     * K线左侧标签配置
     */
    private fun stockChartsKLeftLabelConfig(): KChartConfig.LabelConfig {
        // Left K-line labels show prices to two decimals, always in the flat colour. The other
        // settings match the trend left labels.
        return KChartConfig.LabelConfig(
            5,
            { value: Float -> String.format("%.2f", value) },
            computeCandleSpacing(),
            { _: Float -> flatColor },
            0f,
            0f,
            0f
        )
    }

    /**
     * 创建左侧标签配置
     */
    private fun stockChartsLeftLabelConfig(): KChartConfig.LabelConfig {
        // Left trend labels show two-decimal prices coloured against centerValue, which is read on
        // each call, so a new base needs no rebuild. With base 10, 10.5 gets the raise colour, 9.5
        // the fall colour and 10 the flat colour. With no base, 0 is used and any positive price
        // shows the raise colour.
        return KChartConfig.LabelConfig(
            5,
            { value: Float -> String.format("%.2f", value) },
            computeCandleSpacing(),
            { value: Float ->
                // 高于基准值用涨色，低于基准值用跌色，否则用平色
                val baseParse =
                    when (myChartViewConfig.centerValue) {
                        null -> 0f
                        else -> myChartViewConfig.centerValue
                    }
                if (baseParse != null && value > baseParse) {
                    raiseColor
                } else if (baseParse != null && value < baseParse) {
                    fallColor
                } else {
                    flatColor
                }
            },
            0f,
            0f,
            0f
        )
    }

    /**
     * Right trend labels show the percent from a base captured when built, with null taken as 0,
     * and are coloured like the left labels. On base 10, 10.5 shows 5.00% in the raise colour. A
     * zero base shows 0.00% for every value, coloured by its sign against 0.
     */
    private fun stockChartsRightLabelConfig(): KChartConfig.LabelConfig {
        val baseParse: Float? = if (myChartViewConfig.centerValue == null) 0f else myChartViewConfig.centerValue
        return KChartConfig.LabelConfig(
            5,
            { value: Float ->
                // 相对基准值的涨跌幅
                if (baseParse == null || baseParse == 0f) {
                    "0.00%"
                } else {
                    String.format("%.2f%%", (value - baseParse) / baseParse * 100)
                }
            },
            computeCandleSpacing(),
            { value: Float ->
                when {
                    baseParse != null && value > baseParse -> raiseColor
                    baseParse != null && value < baseParse -> fallColor
                    else -> flatColor
                }
            },
            0f,
            0f,
            0f
        )
    }

    // ---- from piece 7 ----



    private var indexTab = 0





    /**
     * Each of the Vol, KDJ, MACD and RSI boxes adds its renderer to stockChartConfig when checked
     * and removes it when unchecked, then refreshes. The renderers are asserted non-null, so
     * initLayout calls this right after initChart has built them.
     */
    private fun bindIndicatorToggles() {
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpVol)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    stockChartConfig.addComponents(volumeChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                } else {
                    stockChartConfig.removeComponents(volumeChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }

        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpKDJ)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    stockChartConfig.addComponents(kdjChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                } else {
                    stockChartConfig.removeComponents(kdjChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }

        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpMACD)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    stockChartConfig.addComponents(macdChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                } else {
                    stockChartConfig.removeComponents(macdChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }

        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpRSI)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    stockChartConfig.addComponents(rsiChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                } else {
                    stockChartConfig.removeComponents(rsiChart!!)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }
    }

    /**
     * Rewrites the newest real point as a flat bar at the pushed price: open, high, low and close
     * all become that price. The scan walks back over trailing placeholders, so 120 points padded
     * to 334 update entry 119. lineMoney is stored as the timestamp and nowRange as the change
     * percent. Nothing happens when every slot is a placeholder or the list is empty.
     */
    private fun updateLastItem(
        price: Float,
        volume: Long,
        lineMoney: Long,
        nowRange: Float
    ) {
        var targetEntry: ChartEntryBase? = null
        stockChartConfig.getEntries().let {
            var index = it.size - 1
            while (index >= 0) {
                if (it[index] !is ChartEntryPlaceholder) {
                    targetEntry = it[index]
                    break
                }
                index--
            }

            targetEntry?.let { entry ->
                entry.setOpen(price)
                entry.setHigh(price)
                entry.setLow(price)
                entry.setClose(price)
                entry.setVolume(volume)
                entry.setChangePercent(nowRange)
                entry.setTimestamp(lineMoney)

                // The entry goes back in at the index where the scan stopped, so its slot and the
                // padding after it stay as they were.
                stockChartConfig.replaceEntry(index, entry)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            }
        }
    }

    // 创建MA系列
    private fun buildMaSeries(): MaStyle {
        // The colour list is set on the shared myChartViewConfig, not on the style that is returned.
        // The last of these builders to run decides the index colours.
        myChartViewConfig.setIndexColors(maColors())
        return MaStyle()
    }

    // 创建BOLL系列
    private fun buildVolumeSeries(): VolumeStyle {
        myChartViewConfig.setIndexColors(bollColors())
        return VolumeStyle()
    }

    /**
     * Applies the EMA colours with three MA lines of periods 5, 10 and 20. Each label reads the
     * period at its index, so index 1 gives MA10 and an index past the list gives a bare MA.
     */
    private fun indexMA(): LineStyle {
        myChartViewConfig.setIndexColors(emColors())
        return LineStyle().apply {
            val maParams = "5,10,20"
            setParams(maParams)
            // label of each MA line, taken from its period in the params
            setLabelFormatter { index: Int, _: Float ->
                "MA${maParams.split(",").getOrNull(index).orEmpty()}"
            }
        }
    }

    /**
     * 初始化图表
     */
    private fun initChart() {
        // The shared config is created and attached to the chart view before myChartViewConfig and the
        // renderers exist. The chart view therefore holds this instance from the start.
        stockChartConfig = StockChartConfig().apply {
            setShowGrid(true)
            setShowCrosshair(true)
            setHighlightEnable(true)
            setGridLineWidth(0.5f)
            setGridLineColor(Color.parseColor("#1AEDEDED"))
            setHighlightHorizontalLineColor(getColor(R.color.StockViewLongLinlkCorlor))
            setHighlightVerticalLineColor(getColor(R.color.StockViewLongLinlkCorlor))
            setMarginLeft(0)
            setMarginRight(0)
            setVolumePrecision(getVolumePrecision())
            setPricePrecision(getPricePrecision())
        }
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).setConfig(stockChartConfig)

        myChartViewConfig = KChartConfig()
        // The panel's PanelUpdateEvent may have come before this config exists: it takes the close stored then.
        myChartViewConfig.setBasePrice(baseClosePrice.toFloat())
        // Starts in the TimeLine type, which the highlight listener tests to choose the trend
        // header over the K-line pop-up. applyPeriodConfig and zooming replace it later.
        myChartViewConfig.setKChartType(KChartConfig.KChartType.TimeLine())
        myChartViewConfig.setLineChartColor(Color.parseColor("#2A63E4"))
        myChartViewConfig.setLineChartFillColors(
            intArrayOf(
                Color.parseColor("#1A2A63E4"),
                Color.parseColor("#1A2A63E4")
            )
        )
        myChartViewConfig.setLineChartStrokeWidth(3f)
        myChartViewConfig.setShowIndex(true)
        myChartViewConfig.setBarSpacing(50f)
        myChartViewConfig.setShowLegend(false)
        myChartViewConfig.setOnHighlightListener(object : HighlightListener {
            // Stops parent views from taking the touch stream while the crosshair is dragged. It
            // then shows the header for time-line charts, or the K-line pop-up otherwise, and
            // hides the other one.
            override fun onHighlightBegin() {
                (requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                    .requestDisallowInterceptTouchEvent(true))
                if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeLine) {
                    requireView().findViewById<View>(R.id.clTimeSharing).let {
                        it.setVisible()
                    }
                    requireView().findViewById<View>(R.id.clKStockInfoPop).let {
                        it.setGoneOrInvisible()
                    }
                } else {
                    requireView().findViewById<View>(R.id.clKStockInfoPop).let {
                        it.setVisible()
                    }
                    requireView().findViewById<View>(R.id.clTimeSharing).let {
                        it.setGoneOrInvisible()
                    }
                }
            }
            override fun onHighlight(highlight: ChartHighlight) {
                val index = highlight.getIndex()
                val entries = stockChartConfig.getEntries()
                val size = entries.size
                // Out-of-range indexes and padding slots show nothing, so the last filled values
                // stay in the header.
                if (index >= 0 && size > index) {
                    val entry: ChartEntryBase = entries[index]
                    if (entry is ChartEntryPlaceholder) {
                        return
                    }
                    if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeLine) {
                        updateHeaderViews(entry)
                    } else {
                        bindKLineDetail(entry)
                    }
                }
            }
            // Hides whichever pop-up matches the chart type at release.
            override fun onHighlightEnd() {
                if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeLine) {
                    requireView().findViewById<View>(R.id.clTimeSharing).let {
                        hideView(it, true)
                    }
                } else {
                    requireView().findViewById<View>(R.id.clKStockInfoPop).let {
                        hideView(it, true)
                    }
                }
            }
        })



        // The renderer is built after myChartViewConfig has been fully configured, including its
        // interaction listener. The indicator charts are set up only after that.
        val klineRenderer =
            KChartHelper(requireView().findViewById<StockChart>(R.id.mMaxBugChartView), myChartViewConfig)
        // The sub-charts are built after the main renderer and before any of them is added.
        // initTimeBarChart needs stockChartConfig, which already exists at this point.
        initVolumeChart()

        initTimeBarChart()
        initMacdChart()
        initKdjChart()
        initRsiChart()

        // Only the K-line renderer and the time bar are added here. The other sub-charts appear
        // when their boxes are checked or a K-line tab adds them.
        stockChartConfig.addComponents(klineRenderer,timeBarChart!!)
    }


    // ---- from piece 8 ----


    /**
     * 根据市场类型初始化界面
     */
    private fun setupMarketLayout() {
        // Runs once in the posted setup. It hides the pop-ups and the US arrow, then per market
        // sets the tab text and the pad counts. For US it also builds the session popup and shows
        // the arrow. The trade-by-trade fragment is created on a later frame, and the trade time
        // is refreshed only for supported, non-US modes.
        hideAllViews()
        updateMarketTypeView()
        when (MarketType.fromAssetId(stockBean?.assetId)) {
            MarketType.HK -> {
                (findCachedView(R.id.rbTimeSharing) as RadioButton).text = getString(R.string.time_division)
                // Set before initLayout calls applyVolumeEntryCount, so the volume chart gets this
                // market's count.
                macdIndexTab = 334
            }
            MarketType.US -> {
                (findCachedView(R.id.rbTimeSharing) as RadioButton).text = getString(R.string.follow_group_all)
                (findCachedView(R.id.ivUSMoer) as ImageView).visibility = View.VISIBLE
                macdIndexTab = 932
                extraPoints = 492
                initTimeSharePopup()
            }
            else -> {}
        }
        if (showTradeByTrade) {
            (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.VISIBLE
            (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).post { initTradeByTradeFragment() }
        } else (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE

        if (!QuotationHelper.isSupported(displayMode)) {
            QuotationHelper.showUnsupported(displayMode)
        } else {
            // This test uses the marketType argument, while the branches above use the market of
            // the asset id.
            if (marketType != MarketType.US) {
                TradeTimeUtils.updateTradeTime()
            }
        }

        when (MarketType.fromAssetId(stockBean?.assetId)) {
            // US trends start on the UsOnThePlate time-bar type; the session popup and NumberEvent
            // switch it later.
            MarketType.US -> timeBarConfig.timeType = TimeBarConfig.Type.UsOnThePlate()
            else -> {}
        }
    }



    /**
     * Builds the KDJ sub-chart with the same highlight label, top margin and bottom margin as
     * MACD. The K, D and J lines take the three KDJ colours in that order, all at the shared line
     * width.
     */
    private fun initKdjChart() {
        val chart = findCachedView(R.id.mMaxBugChartView) as StockChart
        kdjChart = KdjChartConfig2(chart, kdjConfig)
        kdjConfig.apply {
            setHeight(kdjChildViewHeight)
            setHighlightLabel(HighlightLabelConfig(getColor(R.color.StockViewLabCorloBack), 0f, DensityHelper.dp2px(requireContext(), 5f), computeCandleSpacing()))
            setMarginTop(timeBarChartHeight.toFloat())
            setLineColor(listOf(stock_kdj_k, stock_kdj_d, stock_kdj_j))

            setKLineWidth(lineWidth)
            setDLineWidth(lineWidth)
            setJLineWidth(lineWidth)
            setMarginBottom(50f)
        }
    }

    /**
     * Builds the MACD sub-chart with the DIF, DEA and MACD colours and DIF and DEA at the shared
     * line width, 75dp high below a 15dp top margin.
     */
    private fun initMacdChart() {
        val chart = findCachedView(R.id.mMaxBugChartView) as StockChart
        macdChart = MacdChartView(chart, macdConfig)
        macdConfig.apply {
            setHeight(macdChartHeight)
            setHighlightLabel(HighlightLabelConfig(getColor(R.color.StockViewLabCorloBack), 0f, DensityHelper.dp2px(requireContext(), 5f), computeCandleSpacing()))
            setMarginTop(timeBarChartHeight.toFloat())
            setDifColor(stock_madc_dif)
            setDeaColor(stock_madc_dea)
            setMacdColor(stock_madc)

            setDifLineWidth(lineWidth)
            setDeaLineWidth(lineWidth)
            setRatio(0.5f)
            setMarginBottom(50f)
        }

    }


    private fun initDataSource() {
        // Both marketType and stockBean are captured at construction, so later changes to
        // those fields do not reach the controller.
        dataSource = ChartController(requireContext(), marketType, stockBean)
        // Registering this fragment routes the controller's answers to the callback overrides
        // here.
        dataSource!!.setListener(this)
    }

    /**
     * RSI sub-chart over periods 6, 12 and 24. Its config is kept in rsiChartView for
     * applyPeriodConfig, and the view is built after it.
     */
    private fun initRsiChart() {
        rsiChartView = RsiChartConfig().apply {
            setHeight(rsiChildViewHeight)
            setLevel(0)
            setHighlightLabel(HighlightLabelConfig())
            setIntList(listOf(6, 12, 24))
            setMarginBottom(50f)
        }
        rsiChart = RsiChartView(findCachedView(R.id.mMaxBugChartView) as StockChart, rsiChartView!!)
    }



    /**
     * Reloads the current period, not only the trend, for the bound stock; it asserts stockBean.
     */
    fun requestTrendData() {
        refreshCurrentStock(period.type, stockBean!!.assetId)
    }

    override fun onVisible() {
        super.onVisible()
        requestTrendData()

    }

    /**
     * Stops polling and cancels open requests, so a hidden fragment gets no pushes; onVisible asks
     * again.
     */
    override fun onInvisible() {
        super.onInvisible()
        dataSource!!.stopLoop()
        dataSource!!.cancelRequests()
    }

    /**
     * Only stores the period; nothing is requested or laid out until the next load.
     */
    fun setPeriod(period: Period) {
        this.period = period
    }

    /**
     * Turns trend price strings into flat bars whose open, high, low and close equal the price,
     * with volume from e and the average price from g at the same index. Non-HK times pass through
     * DateUtils' time-zone format and parse, while HK times stay raw. e, f and g must be non-null
     * and at least as long as d. The work is posted on the chart view, and the bars are padded
     * before display.
     */
    fun updateChartData(d: List<String>?, g: List<String>?, e: List<TurnoverBean>?, f: List<Long>?) {
        (findCachedView(R.id.mMaxBugChartView) as StockChart).post {
            val list = mutableListOf<KLineEntry>()
            d?.forEachIndexed { index, s ->
                var o = s.toFloat()
                list.add(
                    KLineEntry(
                        o, o, o, o, 0f, 0f, 0f, 0f,
                        e!![index].getVolume().toLong(),
                        // 非原始时间戳时，按当前时区格式化后再解析回时间
                        if (!isHkMarket()) {
                            DateUtils.parseTime(
                                DateUtils.formatTime(
                                    DateUtils.getTimeZone(), f!![index],
                                    "yyyy.MM.dd HH:mm:ss"
                                ), "yyyy.MM.dd HH:mm:ss"
                            )
                        } else f!![index], g!![index].toFloat(), 0
                    )
                )
            }
            applyChartData(padDataList(list), 310f)
        }
    }

    /**
     * Asks the presenter for the fund account and the market status. It asks for the opening tip
     * only for HK in trend-or-K-line mode while the IS_CLOSE_INDIVIDUAL_OPEN_TIP preference is
     * false. It also requests the HK quotation panel for the argument asset id and writes the
     * first buy and sell queues into the trade-by-trade bar. The presenter holds the subscription.
     */
    override fun onLoadData() {
        mPresenter.loadFundAccount(requireContext())
        mPresenter.loadMarketStatus(marketType, stockBean?.assetId, displayMode)
        if (isTrendOrKlineMode() && marketType == MarketType.HK && !PreferenceUtils.getBoolean(
                "IS_CLOSE_INDIVIDUAL_OPEN_TIP",
                false
            )
        ) {
            mPresenter.loadTips(activity)
        }
        val subscribe =
            PanelRepoImpl().getQuotationPanel(MarketType.HK, 5, assetId).observeOn(AndroidSchedulers.mainThread()).subscribe({ s ->
                if (s.code == 100000) {
                    val panelBeans = s.data
                    if (panelBeans!!.isNotEmpty()) {

                        val buyQueues = StringBuffer()
                        val sellQueues = StringBuffer()
                        if (panelBeans!![0] != null && panelBeans[0]!!.buyQueues != null && panelBeans[0]!!.buyQueues!!.isNotEmpty()) {
                            val panel = panelBeans[0]
                            //前端显示只需要第一个买入队列
                            buyQueues.append("买一:")
                            // Queue items are appended with no separator, so a first queue of 3
                            // and 12 shows as 买一:312.
                            for (item in panel?.buyQueues!![0] as MutableList<Int>) {
                                buyQueues.append(item)
                            }

                        }
                        if (panelBeans!![0] != null && panelBeans[0]!!.sellQueues != null && panelBeans[0]!!.sellQueues!!.isNotEmpty()) {
                            val panel = panelBeans[0]
                            //前端显示只需要第一个卖出队列
                            sellQueues.append("卖一:")
                            for (item in panel?.sellQueues!![0] as MutableList<Int>) {
                                sellQueues.append(item)
                            }

                        }
                        // The bar is written only when either side has data. An empty side shows a
                        // placeholder, and the close icon hides the frame.
                        if (sellQueues.length != 0 || buyQueues.length != 0) {
                            (findCachedView(R.id.tv_sell) as TextView).text =
                                if (sellQueues.length != 0) sellQueues.toString() else " 卖一:--"
                            (findCachedView(R.id.tv_buy) as TextView).text =
                                if (buyQueues.length != 0) buyQueues.toString() else "买一:--"
                            findCachedView(R.id.iv_close_trade_by_trade)?.setOnClickListener {
                                (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility =
                                    View.GONE
                            }
                        }
                    }
                }
            }, {
                // A failed request leaves the queue bar as it was.
            })
        mPresenter.addSubscription(subscribe)


    }

    /**
     * Shows the error on the loading label and turns the label into a retry that reloads with the
     * current period's code.
     */
    override fun onFaild(code: Int, msg: String?, data: Any?) {

        (findCachedView(R.id.tvLoading) as TextView).setText(R.string.quotation_loading_error)
        (findCachedView(R.id.tvLoading) as TextView).isClickable = true
        (findCachedView(R.id.tvLoading) as TextView).setOnClickListener { loadPeriodData(getPeriod().type, true) }
    }

    /**
     * Stores secType as displayMode. When the stock has no asset id, a non-empty msg becomes the
     * stock name and is posted in a StockInfoEvent. The state is then set to success, the event is
     * tracked under the secType's sub-type, and the loading label is hidden.
     */
    override fun showStatusError(secType: Int, msg: String?) {
        displayMode = secType
        if (!TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(stockBean?.assetId)) {
                //展示股票名称
                stockBean?.stkName = msg
                val event = StockInfoEvent()
                event.type = 809
                event.exchange = msg
                EventBus.getDefault().post(event)

            }
        }
        setState(IStateView.ViewState.SUCCESS)
        trackStockEvent(QuotationHelper.getSubTypeBySecType(secType))
        hideLoadingView()
    }

    fun getPeriod(): Period = period

    /**
     * The listeners and the controller are set up at once, and the rest is posted onto the root
     * view so it runs after the view is attached. Order inside the post matters. setupMarketLayout
     * sets macdIndexTab before applyVolumeEntryCount copies it. initChart builds the configs and
     * renderers that bindIndicatorToggles, kChartZoom and applyPeriodConfig use.
     */
    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        initListeners()
        initDataSource()
        rootView?.post {
            setupMarketLayout()
            applyVolumeEntryCount()
            initChart()
            bindIndicatorToggles()
            kChartZoom()
            applyPeriodConfig()
            // Scrolling is turned off once the layout has been applied.
            stockChartConfig.setScrollEnable(false)
        }
    }

    /**
     * 美股盘前、盘中、盘后的走势类型
     */
    fun getTrendType(): USTrendTypeEnum = usTrendType

    // 设置交易类型
    fun setTrendType(usTrendType: USTrendTypeEnum) {
        this.usTrendType = usTrendType
    }

    /**
     * Sticky, so a session sent before this fragment registered still arrives. Number 1 picks
     * pre-market and any other number picks after-hours. The steps mirror the popup's first and
     * third buttons, with loadTrendData in place of requestData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mUSTrendTypeEnumEvent: NumberEvent) {
        if (mUSTrendTypeEnumEvent.getNumber() == 1) {
            indexRadioGroup?.check(R.id.tv_gear1)
            usTrendType = USTrendTypeEnum.BeforeMarketTrend
            (findCachedView(R.id.rbTimeSharing) as RadioButton).text = getString(R.string.status_before_opening)
            macdIndexTab = 330
            dataSource!!.loadTrendData(period.type, usTrendType, null)
            timeBarConfig.timeType = TimeBarConfig.Type.BeforeMarket()
            (findCachedView(R.id.mMaxBugChartView) as StockChart).notifyChanged()
        } else {
            indexRadioGroup?.check(R.id.tv_gear3)
            usTrendType = USTrendTypeEnum.AfterHoursTrend
            (findCachedView(R.id.rbTimeSharing) as RadioButton).text = getString(R.string.status_after_opening)
            macdIndexTab = 240
            dataSource!!.loadTrendData(period.type, usTrendType, null)
            timeBarConfig.timeType = TimeBarConfig.Type.AfterHours()
            (findCachedView(R.id.mMaxBugChartView) as StockChart).notifyChanged()
        }

    }

    private fun hideLoadingView() {
        hideLoading()
    }


    // ---- from piece 9 ----



    override fun updateFiveDayData(
        priceList: List<String>?,
        avList: List<String>?,
        turnoverList: List<TurnoverBean?>?,
        timeMills: List<Long?>?,
        maxPrice: String?,
        minPrice: String?,
        maxTurnover: String?
    ) {
        // Points whose turnover or time is missing are skipped, and avList must hold a value at
        // every index. Times are handled as in updateChartData.
        val list = mutableListOf<ChartEntryBase>()

        priceList?.forEachIndexed { i, price ->
            val t = turnoverList?.get(i)?.turnover() ?: return@forEachIndexed
            val time = timeMills?.get(i) ?: return@forEachIndexed
            // Re-interpret the timestamp in the default zone unless raw timestamps are used
            val tMills = if (isHkMarket()) {
                time
            } else {
                DateUtils.parseTime(DateUtils.formatTime(DateUtils.defaultZone(), time,"yyyy.MM.dd HH:mm:ss"),"yyyy.MM.dd HH:mm:ss")
            }
            val tmpAv = avList!![i]
            list.add(KLineEntry(price.toFloat(),price.toFloat(),price.toFloat(),price.toFloat(),0f,0f,0f,0f,t.toLong(),tMills,tmpAv.toFloat(),0))
        }

        //label
        annotateDateLabels(list)
        // Five-day data goes to the chart unpadded, so only the received points show, with each
        // new day marked by annotateDateLabels.
        applyChartData(list, 5 * 62f)
    }

    /**
     * Builds candles with MA5, MA10, MA20 and MA30 from each bean. turnoverList and timeMills are
     * read at the same index and must be as long as the candle list. The list is padded for the
     * K-line window.
     */
    override fun updateKDayData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    /**
     * Same build as the daily candles, here for weekly bars.
     */
    override fun updateKWeekData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()

        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    /**
     * Same build as the daily candles, here for monthly bars.
     */
    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    /**
     * Same build as the daily candles, here for seasonal bars.
     */
    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    /**
     * Same build as the daily candles, here for yearly bars.
     */
    override fun updateKYearData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    /**
     * Any success resets the loading label's text and clickability, then hides it.
     */
    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
        view!!.findViewById<TextView>(R.id.tvLoading).setText(R.string.quotation_loading)
        view!!.findViewById<TextView>(R.id.tvLoading).isClickable = false
        view!!.findViewById<TextView>(R.id.tvLoading).setGoneOrInvisible()
    }



    // ---- from piece 10 ----






    private var mCount: Int = 0




    /**
     * Handles one-day trend pushes, and ignores a list as long as the chart's point count. A full
     * load clears the controller's data and rebuilds the chart through updateChartData. The newest
     * pushed point is then compared with the newest real chart point. Same time and values change
     * nothing, and same time with a new price or volume rewrites the point with updateLastItem. A
     * new time inserts a bar through replaceChartEntities.
     */
    override fun onTimeShareDataUpdate(
        data: kotlin.collections.List<String>?,
        volume: kotlin.collections.List<String>?,
        turnover: kotlin.collections.List<TurnoverBean>?,
        timeList: kotlin.collections.List<Long>?,
        unused4: kotlin.String?,
        unused5: kotlin.String?,
        unused6: kotlin.String?,
        unused7: kotlin.String?,
        incremental: kotlin.Boolean
    ) {
        if (data != null && data.size == stockChartConfig.pointCount()) {
            return
        }
        mMaxBugChartView.post {
            if (!incremental) {
                dataSource!!.clearData()
            }

            if (data != null) {
                mCount = data.size
            }

            if (!incremental) {
                updateChartData(data, volume, turnover, timeList)
            }

            // Non-HK times go through the same format-and-parse as updateChartData, so they
            // compare equal with stored entry times.
            var mOldestTime: Long? = timeList?.last()
            if (!isHkMarket()) {
                mOldestTime =
                    DateUtils.parseTime(
                        DateUtils.formatTime(
                            DateUtils.defaultTimeZone(),
                            timeList?.last()!!,
                            "yyyy.MM.dd HH:mm:ss"
                        ), "yyyy.MM.dd HH:mm:ss"
                    )
            }

            val chartEntryBase = findLastDataBeforeGap(stockChartConfig)
            if (chartEntryBase != null) {
                // mCount was set to data.size just above, so this test holds on every push that
                // carries data.
                if (data != null && data.size - mCount == 0) {
                    // Prices compare as text. A stored 10.5 prints as 10.5, so a pushed 10.50
                    // counts as new and rewrites the point with the same value.
                    if (mOldestTime != null && chartEntryBase.time == mOldestTime && chartEntryBase.closePrice
                            .toString() == data.last()
                        && chartEntryBase.volume == turnover?.last()?.turnover()?.toLong()
                    ) {
                        return@post
                    }
                    if (mOldestTime != null && chartEntryBase.time == mOldestTime
                        && chartEntryBase.closePrice
                            .toString() != data.last()
                    ) {
                        val s = data.last().toFloat()
                        var c: Long? = null
                        val tail = turnover?.last()
                        if (tail != null) {
                            c = (tail.turnover().toLong())
                        }
                        val last = volume?.last()
                        var float: Float? = null
                        if (last != null) {
                            float = (last.toFloat())
                        }
                        if (c != null && timeList != null && float != null) {
                            // The turnover value goes in as volume, and the last volume string
                            // goes in as nowRange.
                            updateLastItem(s, c, mOldestTime, float)
                        }
                    } else if (mOldestTime != null && chartEntryBase.time == mOldestTime
                        && chartEntryBase.volume.toString() != turnover?.last()?.turnover()?.toLong().toString()
                    ) {
                        val s = data.last().toFloat()
                        var c: Long? = null
                        val tail = turnover?.last()
                        if (tail != null) {
                            c = (tail.turnover().toLong())
                        }
                        val last = volume?.last()
                        var float: Float? = null
                        if (last != null) {
                            float = (last.toFloat())
                        }
                        if (c != null && timeList != null && float != null) {
                            updateLastItem(s, c, mOldestTime, float)
                        }
                    } else if (chartEntryBase.time != mOldestTime) {
                        // A new time becomes a flat bar at the pushed price, inserted after the
                        // last real point in place of one padding slot.
                        var entry: KLineEntry = KLineEntry(
                            data.last().toFloat(),
                            data.last().toFloat(),
                            data.last().toFloat(),
                            data.last().toFloat(),
                            0F,
                            0F,
                            0F,
                            0F,
                            turnover?.last()?.turnover()?.toLong()!!,
                            mOldestTime!!, volume?.last()?.toFloat(),
                            0
                        )
                        val mutableListOf = mutableListOf<KLineEntry>()
                        mutableListOf.add(entry)
                        val mStockChartConfig = stockChartConfig
                        val context = mMaxBugChartView
                        replaceChartEntities(mutableListOf, mStockChartConfig, context)
                    }
                }
                if (data != null) {
                    mCount = data.size
                }
            }
        }
    }

    override fun onRequestFailed(s1: String) {
    }

    override fun onRequestStarted() {
    }

    override fun onRequestFinished() {
    }

    /**
     * Reads back the bundle from newInstance; STOCK_TYPE is cast to Int for displayMode.
     */
    override fun initArguments() {
        marketType = arguments!!.getSerializable("MARKET_TYPE") as MarketType?
        stockBean = arguments!!.getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
        showTradeByTrade = arguments!!.getBoolean("KEY_IS_SHOW_PANEL")
        arguments!!.getBoolean("KEY_JUMP_TO_BIG_STOCK")
        displayMode = arguments!!.getSerializable("STOCK_TYPE") as Int
        assetId = arguments!!.getString("asset_id") ?: ""
    }

    private fun initListener() {
    }

    override fun populateFundAccount() {
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_time_share_stock_chart_module
    }

    /**
     * Reloads the presenter's data each time the fragment becomes visible to the user.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        onLoadData()
    }

    /**
     * The cache holds views of the destroyed hierarchy, so it is emptied before a new view is
     * built.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }


    /**
     * Acts only for the bound asset with a non-empty previous close. The close is stored for the
     * trend header and passed to the K config, and the right labels are rebuilt because they
     * capture the base when built. Exceptions, such as an unparsable close or an event before
     * initChart, go to CrashReport. In the latter case baseClosePrice is already stored, and
     * initChart then uses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PanelUpdateEvent) {
        try {
            if (event.mBean != null && event.mBean.assetId == stockBean?.assetId) {
                val preClose = event.mBean.prevClose
                if (TextUtils.isEmpty(preClose)) {
                    return
                }
                baseClosePrice = preClose.toDouble()
                // The labels are refreshed with the base close just stored.
                myChartViewConfig.setBasePrice(baseClosePrice.toFloat())
                myChartViewConfig.setRightLabelConfig(stockChartsRightLabelConfig())

                myChartViewConfig.setRightHighlightConfig(stockChartHighlightLabelRightConfig())
            }
        } catch (ex: Exception) {
            CrashReport.postCatchedException(ex)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(showTradeByTradeEvent: ToggleEvent) {
        // Sticky, so the bar follows the last toggle sent, even one sent before this fragment
        // registered.
        if (showTradeByTradeEvent.isEnabled) {
            llTradeByTradeBottom.visibility = View.VISIBLE
        } else {
            llTradeByTradeBottom.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationIdEvent) {
        // Only id 405 switches the controller's asset; stockBean is left unchanged.
        if (event.eventId == 405) {
            dataSource!!.switchAsset(event.assetId)
        }
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: kotlin.collections.List<IndexBean>?) {
    }

    override fun showTip(bean: TipBean?) {}


    override fun onAddGroupSuccessNew(groupId: String) {
    }


    override fun onAttentionStatus(bean: AttentionStatusBean?) {

    }

    override fun showGroupNames(list: MutableList<String>?) {
    }

    override fun onAddStockSuccess() {
    }

    override fun onCancelAttantion() {
    }

    // ---- members the pieces above use under these names

    /** Whether the current period's trend was requested by a tap on the time-share tab. */
    private var isLoaded = false
    /** True while the minute view is shown in place of VWAP; leaving it turns VWAP back on. */
    private var isLoadingMore = false
    /** Whether the MACD sub-chart is shown; a K-line period change goes back to volume and KDJ. */
    private var isShowMacd = false
    /** Set once the one-day trend tab has been chosen. */
    private var isShowTrendChart = false

    /** The MA lines of the main chart; reading it applies the MA colours again. */
    private val indexMaSeries: MaStyle
        get() = buildMaSeries()

    private fun maColors(): List<Int> = maIndexColors
    private fun bollColors(): List<Int> = bollIndexColors
    private fun emColors(): List<Int> = emIndexColors

    /** Text size of the chart's labels (10sp in pixels). */
    private fun computeCandleSpacing(): Float = textSize
    /** Width of one time-bar slot: the chart's width per entry. */
    private fun computeTimeBarSpacing(): Float = mMaxBugChartView.entryWidth
    private fun computeTimeBarHeight(): Float = timeBarChartHeight.toFloat()
    /** Colour of the close-price line when a K-line is zoomed out to a line. */
    private fun getLineChartColor(): Int = stockLinkType

    /** Price decimals follow the stock's precision type; volumes are whole shares. */
    fun getPricePrecision(): Int = stockBean?.stkType ?: 0
    fun getVolumePrecision(): Int = 0

    /** Hides the highlight pop-ups and the queue bar until data and the market are known. */
    private fun hideAllViews() {
        clTimeSharing.setGoneOrInvisible(false)
        clKStockInfoPop.setGoneOrInvisible(false)
        llTradeByTradeBottom.visibility = View.GONE
    }

    /** The session arrow is for US stocks only; the US branch of setupMarketLayout shows it. */
    private fun updateMarketTypeView() {
        ivUSMoer.visibility = View.GONE
    }

    /** The volume chart spans as many slots as the trend session has minutes. */
    private fun applyVolumeEntryCount() {
        // Read once during setup. Later session choices change macdIndexTab and the padding, but
        // not this count.
        volumeConfig.setEntryCount(macdIndexTab)
    }

    /**
     * Created on the first lookup and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /** Looks a view up once from the fragment's root view and caches it; null without a view. */
    fun findCachedView(id: Int): View? {
        // A missing id stores null, which counts as not cached, so it is looked up again next
        // time. With no root view the result is null and nothing is stored.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Both overloads erase to the same JVM signature, so this one needs its own name. The cast is
     * unchecked, so a wrong type surfaces where the view is used.
     */
    @JvmName("findCachedViewAs")
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T = findCachedView(id) as T

    /** The loading label over the chart. */
    override fun showLoading() {
        (findCachedView(R.id.tvLoading) as TextView?)?.apply {
            // The text is reset as well, since onFaild may have left the error message on the
            // label.
            setText(R.string.quotation_loading)
            visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        (findCachedView(R.id.tvLoading) as TextView?)?.setGoneOrInvisible()
    }

    /** A message from the presenter; this module asks for none of its counts, so it is shown as it comes. */
    override fun showMessage(message: String?) {
        if (!TextUtils.isEmpty(message)) {
            com.wl.trade.main.util.ToastUtils.show(message)
        }
    }
}
