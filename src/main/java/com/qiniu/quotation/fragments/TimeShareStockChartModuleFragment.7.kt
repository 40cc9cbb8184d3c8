package com.qiniu.quotation.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController.ChartListener
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.TradeByTradeFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.ext.hideView
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.ext.setVisible
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as ChartEntryPlaceholder
import com.wl.trade.widget.stockChartViewAll.entities.Highlight as ChartHighlight
import com.wl.trade.widget.stockChartViewAll.graph.series.LineStyle
import com.wl.trade.widget.stockChartViewAll.graph.series.MaStyle
import com.wl.trade.widget.stockChartViewAll.graph.series.VolumeStyle
import com.wl.trade.widget.stockChartViewAll.listener.ChartInteractionListener
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartRenderer
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChartView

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
class TimeShareStockChartModuleFragment :
    BaseFragment2<GroupStockPresenter>(), ChartDataCallback, ChartListener, AttentionView {

    companion object {
        fun newInstance(
            market: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?,
            assetId: String,
            isShowPanel: Boolean,
            shouldJumpToBigStockFragment: Boolean
        ): TimeShareStockChartModuleFragment {
            // Every argument goes into the fragment's arguments Bundle, so the values survive when
            // the fragment is recreated. The three nullable values are stored as Serializable, and
            // null is kept as null.
            return TimeShareStockChartModuleFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("STOCK_TYPE", stockType)
                bundle.putSerializable("MARKET_TYPE", market)
                bundle.putSerializable("STOCK_BASE_BEAN", stockBean)
                bundle.putString("asset_id", assetId)
                bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
                bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", shouldJumpToBigStockFragment)
                arguments = bundle
            }
        }
    }

    // 图表配置
    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var kChartConfig: KChartConfig
    private var volumeChart: VolumeChartView? = null
    private var macdChart: MacdChartView? = null
    private var rsiChart: RsiChartView? = null
    private var timeBarChart: TimeBarHelper? = null

    private var indexTab = 0

    private var stockBean: StockBaseBean? = null

    private var tradeByTradeFragment: TradeByTradeFragment? = null

    // 时间轴配置
    private val timeBarConfig = TimeBarConfig()

    /**
     * loaded starts false when the fragment is constructed.
     */
    private var loaded = false

    private fun bindIndicatorToggles() {
        // Each toggle adds its indicator component to the shared chart config when checked and
        // removes it when unchecked. The chart is then refreshed so the change is drawn.
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpVol)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // volumeChart, kdjChart, macdChart and rsiChart are created by the init*Chart
                    // calls in initChart. A toggle fired before initChart has run throws on the !!
                    // check.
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

    private fun updateLastItem(
        price: Float,
        volume: Long,
        lineMoney: Long,
        nowRange: Float
    ) {
        // Scans back from the end for the last entry that isn't a placeholder. If the list is
        // empty or holds only placeholders, the index ends at -1, targetEntry stays null and
        // nothing is written or refreshed.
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

            // The latest item is collapsed to a single price: open, high, low and close all take
            // the same value. The volume, turnover and change rate are overwritten, not added to
            // what the entry held.
            targetEntry?.let { entry ->
                entry.setOpen(price)
                entry.setHigh(price)
                entry.setLow(price)
                entry.setClose(price)
                entry.setVolume(volume)
                entry.setChangeRate(nowRange)
                entry.setTurnover(lineMoney)

                // This writes back at the index where the scan stopped. That is the position of
                // the last non-placeholder entry, so any trailing placeholders stay in place.
                stockChartConfig.replaceEntry(index, entry)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            }
        }
    }

    // 创建MA系列
    private fun buildMaSeries(): MaStyle {
        // The colour list is set on the shared kChartConfig, not on the style that is returned.
        // The last of these builders to run decides the index colours.
        kChartConfig.setIndexColors(maColors())
        return MaStyle()
    }

    // 创建BOLL系列
    private fun buildVolumeSeries(): VolumeStyle {
        kChartConfig.setIndexColors(bollColors())
        return VolumeStyle()
    }

    private fun indexMA(): LineStyle {
        kChartConfig.setIndexColors(emColors())
        return LineStyle().apply {
            val maParams = "5,10,20"
            setParams(maParams)
            // label of each MA line, taken from its period in the params
            setLabelFormatter { index: Int ->
                "MA${maParams.split(",").getOrNull(index).orEmpty()}"
            }
        }
    }

    /**
     * 初始化图表
     */
    private fun initChart() {
        // The shared config is created and attached to the chart view before kChartConfig and the
        // renderers exist. The chart view therefore holds this instance from the start.
        stockChartConfig = StockChartConfig().apply {
            setShowGrid(true)
            setShowCrosshair(true)
            setShowHighlight(true)
            setLineWeight(0.5f)
            // The grid colour is in ARGB form, so the leading 1A is the alpha byte and gives a
            // faint grid.
            setGridColor(Color.parseColor("#1AEDEDED"))
            setTextColor(getColor(R.color.StockViewLongLinlkCorlor))
            setAxisColor(getColor(R.color.StockViewLongLinlkCorlor))
            setMarginLeft(0)
            setMarginRight(0)
            setVolumePrecision(getVolumePrecision())
            // The price and volume precisions are read once, here, when the config is built.
            setPricePrecision(getPricePrecision())
        }
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).setConfig(stockChartConfig)

        kChartConfig = KChartConfig()
        kChartConfig.setChartType(KChartConfig.KChartType.TimeLine())
        kChartConfig.setLineColor(Color.parseColor("#2A63E4"))
        // Both fill colours are the line colour #2A63E4 with the 1A alpha byte in front, so the
        // area under the line is a faint tint of the line.
        kChartConfig.setFillColors(
            intArrayOf(
                Color.parseColor("#1A2A63E4"),
                Color.parseColor("#1A2A63E4")
            )
        )
        kChartConfig.setLineWidth(3f)
        kChartConfig.setShowIndex(true)
        kChartConfig.setBarSpacing(50f)
        kChartConfig.setShowLegend(false)
        kChartConfig.setInteractionListener(object : ChartInteractionListener {
            override fun onChartClick() {
                (requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                    .requestDisallowInterceptTouchEvent(true))
                // Only one info panel is shown at a time. A time-line chart shows clTimeSharing
                // and hides clKStockInfoPop, and every other chart type does the reverse.
                if (kChartConfig.getChartType() is KChartConfig.KChartType.TimeLine) {
                    requireView().findViewById<View>(R.id.clTimeSharing).let {
                        setVisible(it)
                    }
                    requireView().findViewById<View>(R.id.clKStockInfoPop).let {
                        setGoneOrInvisible(it)
                    }
                } else {
                    requireView().findViewById<View>(R.id.clKStockInfoPop).let {
                        setVisible(it)
                    }
                    requireView().findViewById<View>(R.id.clTimeSharing).let {
                        setGoneOrInvisible(it)
                    }
                }
            }
            override fun onHighlight(highlight: ChartHighlight) {
                val index = highlight.getIndex()
                val entries = stockChartConfig.getEntries()
                val size = entries.size
                // A highlight index outside the entry list is ignored, as is one that lands on a
                // placeholder. So neither info panel is updated for those positions.
                if (index >= 0 && size > index) {
                    val entry: ChartEntryBase = entries[index]
                    if (entry is ChartEntryPlaceholder) {
                        return
                    }
                    // The chart type chosen when the highlight arrives decides the handler.
                    // Time-line charts go to handleChartSelection and every other type goes to
                    // handleChartEvent.
                    if (kChartConfig.getChartType() is KChartConfig.KChartType.TimeLine) {
                        handleChartSelection(entry)
                    } else {
                        handleChartEvent(entry)
                    }
                }
            }
            override fun onChartRelease() {
                // On release only the panel that matches the current chart type is hidden. The
                // other one was already hidden when the chart was clicked.
                if (kChartConfig.getChartType() is KChartConfig.KChartType.TimeLine) {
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



        // The renderer is built after kChartConfig has been fully configured, including its
        // interaction listener. The indicator charts are set up only after that.
        val klineRenderer =
            KChartRenderer(requireView().findViewById<StockChart>(R.id.mMaxBugChartView), kChartConfig)
        initVolumeChart()

        initTimeBarChart()
        initMacdChart()
        initKdjChart()
        initRsiChart()

        // timeBarChart is expected to be set by initTimeBarChart above. If that call leaves it
        // null, the !! check throws here.
        stockChartConfig.addComponents(klineRenderer,timeBarChart!!)
    }

}
