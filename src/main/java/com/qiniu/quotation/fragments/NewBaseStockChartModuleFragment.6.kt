package com.qiniu.quotation.fragments

import android.os.Bundle
import android.text.TextUtils
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.StkListFragment
import com.wl.trade.trade.view.fragment.TradePositionFragment
import com.wl.trade.trade.view.fragment.TradeCompleteFragment
import com.wl.trade.trade.view.fragment.TradeModifyFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry
import com.wl.trade.widget.stockChartViewAll.listener.OnScalingListener
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChart
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.zyyoona7.popup.EasyPopup

open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartController.ChartListener, AttentionView {
    private var headerPopup: EasyPopup? = null
    private var gearRadioGroup: RadioGroup? = null //美股档位

    private var indexPopup: EasyPopup? = null

    private var mCurrentIndex: Int = 1

    private var mFundFragment: StkListFragment? = null

    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig
    private var volumeChart: VolumeChart? = null
    private var marketType: MarketType? = null
    private var rsiChart: RsiChartView? = null
    private var stockBean: StockBaseBean? = null
    private lateinit var tradeFragment: TradeModifyFragment
    private lateinit var tradePositionFragment: TradePositionFragment
    private lateinit var tradeHistoryFragment: TradeCompleteFragment
    private var stockType = 0
    var period: Period = Period.TREND
    var trendType: USTrendTypeEnum? = null
    /**
     * Matches the values passed to setMarketOffsetX by the gear buttons: 240 after hours, 330
     * pre-market, 390 regular session, 960 all day.
     */
    private val marketOffsetX by lazy {
        intArrayOf(240, 330, 390, 960)
    }
    private var chartPointCount = 0
    private var designHeight = 0
    /**
     * Evaluated once while the fragment is constructed, so later changes to chartPointCount or
     * designHeight do not change it.
     */
    private val chartPadding: Int = run {
        val intValues = getKlinePadding()
        val topPadding = (designHeight * intValues[0]).toInt()
        val btmPadding =
            chartPointCount * topPadding / (designHeight * (1f - intValues[0] - intValues[1])) - chartPointCount - topPadding
        return@run btmPadding.toInt()
    }

    private var assetId: String? = null
    private val volumeChartConfig = VolumeChartConfig()
    private val timeBarConfig = TimeBarConfig()
    private var isFullScreen = false
    private var hasKlineData: Boolean = false

    companion object Factory {

        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?,
            isShowPanel: Boolean,
            canJump: Boolean
        ): NewBaseStockChartModuleFragment {
            // The argument keys here must match the keys used when the arguments are read back.
            // Null market type, stock type or bean are stored as null.
            return NewBaseStockChartModuleFragment().also {
                val bundle = Bundle()
                bundle.putSerializable("STOCK_TYPE", stockType)
                bundle.putSerializable("MARKET_TYPE", marketType)
                bundle.putSerializable("STOCK_BASE_BEAN", stockBean)
                bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
                bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", canJump)
                it.arguments = bundle
            }
        }
    }

    /**
     * Appends EmptyChartEntry placeholders so the chart keeps a fixed number of slots whatever the
     * data length. The input list is copied first and never changed.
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

            // The five-day trend pads up to designHeight slots rather than chartPointCount.
            Period.TREND_FIVE -> {
                if (mutableList.size < designHeight) {
                    val padSize = designHeight - mutableList.size
                    for (i in 0 until padSize) {
                        mutableList.add(EmptyChartEntry())
                    }
                }
            }

            // K-line periods keep at least 25 slots, plus chartPadding extra placeholders after
            // them. Example: 10 day bars become 10 real entries, 15 placeholders, then
            // chartPadding more.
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
            // The popup is closed first. trendType must be set before loadChartData, which
            // receives it.
            headerPopup?.dismiss()
            //盘前
            trendType = USTrendTypeEnum.BeforeMarketTrend
            (findCachedView(com.wl.trade.R.id.rbTimeSharing) as RadioButton).text =
                getString(com.wl.trade.R.string.status_before_opening)
            setMarketOffsetX(330)
            // mController must be initialised before a gear is picked, or this throws.
            mController!!.loadChartData(
                period.type, trendType, null
            )
            // The time bar type has to match the chosen session before notifyChanged redraws the
            // chart.
            timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())
            (findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart).notifyChanged()
        }
        (headerPopup?.findViewById<android.view.View>(com.wl.trade.R.id.tv_gear2) as RadioButton?)?.setOnClickListener {
            headerPopup?.dismiss()
            //盘中
            trendType = USTrendTypeEnum.OnThePlateTrend
            (findCachedView(com.wl.trade.R.id.rbTimeSharing) as RadioButton).text =
                getString(com.wl.trade.R.string.status_opening)
            setMarketOffsetX(390)
            mController!!.loadChartData(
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
            setMarketOffsetX(240)
            mController!!.loadChartData(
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
            setMarketOffsetX(960)
            mController!!.loadChartData(
                period.type, trendType, null
            )
            timeBarConfig.setType(TimeBarConfig.Type.AllDay())
            (findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart).notifyChanged()
        }
    }

    private fun isWarrant(): Boolean {
        return stockType == 4
    }

    private fun initVolumeChart() {
        volumeChart = VolumeChart(
            findCachedView(com.wl.trade.R.id.mMaxBugChartView) as StockChart, volumeChartConfig
        )
        // The entry count is set after the VolumeChart is created from this config, and before the
        // first redraw.
        volumeChartConfig.setEntryCount(getVolumeEntryCount())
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
        // The volume area's height ratio is fixed at 50.
        volumeChartConfig.setHeightRatio(50f)
        volumeChartConfig.setLineColor(getColor(com.wl.trade.R.color.stock_ma1))
    }

    /**
     * Replaces the trailing part of the current entries with list, inserting at the slot right
     * after the last real entry. Example: entries [a, b, c, E, E] and a list of 2 give end = 3;
     * indices 4 and 3 are removed, then the list is inserted at 3.
     */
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
        // After the increment end is at least 0, so when every entry is a placeholder the new data
        // is inserted at the start.
        end++
        val count = chartPointCount
        // Skips the update when real entries already run past chartPointCount.
        if (end < 0 || count < end) return
        val lastIndex = config.getEntries().size - 1
        val updateStart = config.getEntries().size - list.size
        // Removal runs from the back so earlier indices stay valid; it stops early once nothing is
        // left.
        if (lastIndex >= updateStart) {
            for (i in lastIndex downTo updateStart) {
                config.removeEntryAt(i)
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
        // Anchors the index popup to the stock view container using fixed position and offset
        // values.
        indexPopup?.showAtAnchorView(findCachedView(com.wl.trade.R.id.fl_StockView) as ConstraintLayout, 3, 0, 38, 10)
    }

    private fun isSpecialStockType(): Boolean {
        return stockType == 4 || stockType == 3 || stockType == 1
    }

    /**
     * Returns the last real entry before the first placeholder. Gives null when there is no
     * placeholder or when the first entry is already a placeholder.
     */
    private fun findItemBeforePlaceholder(config: StockChartConfig): ChartEntryBase? {
        for (index in config.getEntries().indices) {
            if (config.getEntries()[index] is EmptyChartEntry && index > 0) {
                return config.getEntries()[index - 1] as? ChartEntryBase
            }
        }
        return null
    }

    private fun copyAssetId() {
        // Nothing is copied when assetId is null or empty.
        if (!TextUtils.isEmpty(assetId)) {
            ClipboardUtils.copy(assetId)
        }
    }

    /**
     * Switches the K-line style by zoom level. Only the K-line periods react, and the gap between
     * 0.5 and 0.6 keeps the style from flipping back and forth near a single threshold.
     */
    private fun kChartZoom() {
        stockChartConfig.setOnScalingListener(object : OnScalingListener {
            override fun onScaling(zoomScale: Float) {
                if (period == Period.KLINE_DAY || period == Period.KLINE_WEEK || period == Period.KLINE_MONTH || period == Period.KLINE_SEASON || period == Period.KLINE_YEAR) {
                    // Each branch runs only when the type actually changes, so repeated scaling
                    // events do not rebuild the config.
                    if (zoomScale <= 0.5f && myChartViewConfig.getKChartType() != KChartConfig.KChartType.SOLID()) {
                        myChartViewConfig.setKChartType(KChartConfig.KChartType.SOLID())
                        myChartViewConfig.setChartHelper(null)
                        myChartViewConfig.setHelperEnabled(false)
                        myChartViewConfig.setChartWidth(width)
                    }
                    if (zoomScale >= 0.6f && myChartViewConfig.getKChartType() != KChartConfig.KChartType.HOLLOW()) {
                        myChartViewConfig.setKChartType(KChartConfig.KChartType.HOLLOW().apply {
                            setLabelConfig(
                                KChartConfig.LabelConfig(
                                    { it.toString() },
                                    getColor(com.wl.trade.R.color.StockViewLabCorloBack),
                                    this@NewBaseStockChartModuleFragment.getLabelSpacing(),
                                    3f,
                                    30f
                                )
                            )
                        })
                        // The hollow style turns the chart helper back on, which the solid style
                        // switches off.
                        myChartViewConfig.setChartHelper(chartHelper)
                        myChartViewConfig.setHelperEnabled(true)
                    }
                }
            }
        })
    }

    /**
     * Acts only when the changed id is non-empty and equals the current stock's id. stockBean must
     * be set by then or this throws.
     */
    private fun refreshOnAssetChanged(index: Int, changedAssetId: String?) {
        if (!TextUtils.isEmpty(changedAssetId)) {
            if (changedAssetId == stockBean!!.assetId) {
                (findCachedView(com.wl.trade.R.id.tvLoading) as TextView).post {
                    invokeUpdateFlag(index, false)
                }
            }
        }
    }
}
