package com.qiniu.quotation.fragments

import android.os.Bundle
import android.text.TextUtils
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.EventTracker
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase as ChartEntry
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as MacdBeanEx
import com.wl.trade.widget.stockChartViewAll.listener.OnScaleListener
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartView as VolumeChartFactory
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
            showPanel: Boolean,
            jumpToBigStock: Boolean
        ): TimeShareStockChartModuleFragment {
            val fragment = TimeShareStockChartModuleFragment()
            val bundle = Bundle()
            // Nullable values are stored as serializable, so null survives in the bundle. The keys
            // must match those read back when the arguments are unpacked.
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            bundle.putString("asset_id", assetId)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", showPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var marketType: MarketType? = null
    private var stockBean: StockBaseBean ?= null

    //popupWindow
    private var popupWindow: EasyPopup ?= null
    private var indexRadioGroup: RadioGroup ?= null

    private lateinit var stockChartConfig: StockChartConfig
    private var volumeChart: VolumeChartFactory ?= null
    private var timeBarChart: TimeBarHelper ?= null
    private var displayMode: Int = 1
    private val macdConfig: MacdChartConfig = MacdChartConfig()

    private var period: Period? = null
    private var trendType:  USTrendTypeEnum? = null
    private var dataSource: ChartController? = null
    private var macdIndexTab: Int = 0
    private var mHasLoaded = false
    private var isReActionByJoyStick = false
    private var isReActionByJoyStickHowLong = false

    private fun initTimeSharePopup() {
        // Outside touches dismiss the popup, and each gear button also dismisses it before
        // switching the session.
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
                // macdIndexTab is the session's slot count, which caps replaceIndex in
                // replaceChartEntities. It is 330 before market, 390 on the plate, 240 after hours
                // and 960 all day.
                macdIndexTab = 330
                // The trend type must be set before this request, because getTrendType() is read
                // here. This throws if dataSource is still null when the popup is used.
                dataSource!!.requestData(getPeriod().type, getTrendType(), null)
                // The time bar type follows the chosen session; notifyChanged then redraws the
                // chart with it.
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

    private fun initVolumeChart() {
        val chartMaxBig = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        volumeChart = VolumeChartFactory(chartMaxBig, volumeConfig).apply {
            // The height is set before the highlight label, which uses computeCandleSpacing for
            // its text size.
            volumeConfig.setHeight(getVolumeChartHeight())
            val spaceing = computeCandleSpacing()
            val dpToPx = 5
            volumeConfig.setHighlightLabel(
                HighlightLabelConfig(getColor(R.color.StockViewLabCorloBack),
                    padding = DensityHelper.dpToPx(requireContext(), dpToPx.toFloat()), textSize = spaceing,
                    textFormat = { value -> value.toString() }))
            volumeConfig.setBarSpace(DensityHelper.dpToPx(requireContext(), 1f))
            volumeConfig.setVolumeChartType(com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartConfig.VolumeChartType.CANDLE())
            volumeConfig.setValueFormatter { value -> value.toString() }
            volumeConfig.setMarginTop(50.0F)
            volumeConfig.setLabelColor(getColor(R.color.stock_ma1))

        }
    }

    private fun replaceChartEntities(list: List<ChartEntry>, config: StockChartConfig, view: StockChart) {
        // index right after the last entry that is not a MacdBeanEx, 0 when there is none
        var replaceIndex: Int = 0
        kotlin
                .run loop@{
                    // This walks backwards so the first hit is the last non-MacdBeanEx entity;
                    // return@loop leaves the whole run block.
                    config.getEntities().indices.reversed().forEach {
                        if (config.getEntities()[it] !is MacdBeanEx) {
                            replaceIndex = it + 1
                            return@loop //等同于break
                        }
                    }
                }
        // Nothing is replaced when the non-MacdBeanEx prefix already reaches past macdIndexTab,
        // the slot count of the chosen trend session.
        if (replaceIndex < 0 || macdIndexTab < replaceIndex) {
            return
        }
        val startDeleteIndex = config.getEntities().size - 1
        // Entries to drop are counted from the tail by the size of list. For example, with 10
        // entities and a list of 4, indices 9 down to 6 are removed, so the same number of tail
        // entries is replaced.
        val endDeleteIndex = config.getEntities().size - list.size.toLong()
        for (i in startDeleteIndex.toInt() downTo endDeleteIndex.toInt()) {
            config.removeEntity(i)
            // This stops once the entity list is empty, so a list longer than the current entities
            // cannot remove at a negative index.
            if (config.getEntities().isEmpty()) break
        }
       // The new entries go in right after the last non-MacdBeanEx entity. When every entity is a
       // MacdBeanEx, replaceIndex stays 0 and they go in at the front.
       config.addEntities(replaceIndex, list)
        view.notifyChanged()
    }

    private fun isHkMarket(): Boolean {
        return MarketType.HK == marketType
    }

    private fun isTrendOrKlineMode(): Boolean {
        // Modes 1, 3 and 4 count as trend or K-line display.
        return displayMode == 4 ||
                displayMode == 3 || displayMode == 1
    }


    // switches the K-line style of the day and longer periods by zoom level
    private fun kChartZoom() {
        stockChartConfig.addOnScaleListener(object : OnScaleListener() {
            override fun onScaling(scaleX: Float) {
                // Only day-and-longer K-line periods switch style; trend and intraday periods
                // ignore scaling.
                if (getPeriod() == Period.KLINE_DAY || getPeriod() == Period.KLINE_WEEK ||
                        getPeriod() == Period.KLINE_MONTH || getPeriod() == Period.KLINE_SEASON ||
                        getPeriod() == Period.KLINE_YEAR
                      ) {
                    // There is a gap between 0.5 and 0.6 where neither branch fires. A scale that
                    // wobbles around one value does not flip the chart type on every gesture
                    // event.
                    val scaleThreshold = 0.5f
                    // Line mode clears the MA index series and hides the index, so no MA lines are
                    // drawn over the close-price line.
                    if (scaleX <= scaleThreshold && kChartConfig.getKChartType() != KChartConfig.KChartType.LINE()) {
                        kChartConfig.setKChartType(KChartConfig.KChartType.LINE())
                        kChartConfig.setIndexSeries(null)
                        kChartConfig.setShowIndex(false)
                        kChartConfig.setLineChartColor(getLineChartColor())
                    }
                    // Going back to hollow candles restores indexMaSeries and shows the index
                    // again, undoing the line-mode settings.
                    if (scaleX >= 0.6f && kChartConfig.getKChartType() != KChartConfig.KChartType.HOLLOW()) {
                        kChartConfig.setKChartType(KChartConfig.KChartType.HOLLOW().apply {
                            setIndexTextConfig(KChartConfig.IndexTextConfig(maFormater = { value -> value.toString() },
                                        colorText = getColor(com.wl.trade.R.color.StockViewLabCorloBack),
                                        textSize = computeCandleSpacing(),
                                        topPadding = 3f,
                                        baseLinePadding = 30f
                                    ))
                        })
                        kChartConfig.setIndexSeries(indexMaSeries)
                        kChartConfig.setShowIndex(true)
                    }
                }
            }
        })
    }

    /**
     * 刷新显示
     */
    private fun refreshCurrentStock(pushType: Int, assetId: String?) {
        // Pushes for other assets are ignored. An empty assetId never matches, and stockBean must
        // already be set or this throws.
        if (!TextUtils.isEmpty(assetId) && assetId == stockBean!!.assetId) {
            val view = requireView().findViewById<TextView>(R.id.tvLoading)
            // Posting to the view queue defers the reload until after the current UI pass.
            view.post { loadPeriodData(pushType, false) }
        }
    }

    /**
     * 记录埋点
     */
    private fun trackStockEvent(pathName: String) {
        // Display modes 7 and 8 are never tracked.
        if (displayMode == 8) {
            return
        }
        if (displayMode == 7) {
            return
        }
        EventTracker.track(stockBean?.stkName, stockBean?.assetId, pathName)
    }

    private fun loadPeriodData(period: Int, isFromIndex: Boolean) {
        // Nothing loads without a data source, a stock bean and a non-empty asset id, so the
        // loading label is left unchanged.
        if (dataSource == null || stockBean==null || TextUtils.isEmpty(stockBean!!.assetId)) return
        requireView().findViewById<TextView>(R.id.tvLoading)!!.setText(R.string.quotation_loading)
        requireView().findViewById<TextView>(R.id.tvLoading)!!.isClickable = false
        // The codes map 1 to trend, 2 to five-day trend, then 3 to 7 to day, week, month, season
        // and year K-lines. Any other code keeps the previous period.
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
        // This throws if an unknown code arrives before any period was ever set. The current
        // trendType is passed even for K-line periods.
        dataSource!!.requestData(this.period!!.type,trendType,null)
    }

}
