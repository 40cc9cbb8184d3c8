package com.qiniu.quotation.fragments;

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig2
import com.zyyoona7.popup.EasyPopup

/**
 * 分时 / K线 图表模块
 */
class TimeShareStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartController.ChartListener,
    AttentionView
{

    companion object {
        /**
         * Every parameter is written into the arguments Bundle so the values survive fragment
         * recreation. Nullable values are stored as null.
         */
        fun newInstance(dataParams: MarketType?, stockType: Int?, stockBaseBean: StockBaseBean?, assetId: String = "", isShowPanel: Boolean = false, jumpToBigStock:Boolean): TimeShareStockChartModuleFragment {
            val fragment = TimeShareStockChartModuleFragment()
            val args = Bundle()
            args.putSerializable("STOCK_TYPE", stockType)
            args.putSerializable("MARKET_TYPE", dataParams)
            args.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            args.putString("asset_id", assetId)
            args.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            args.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            fragment.arguments = args
            return fragment
        }
    }

    private val chartSpacing = 0
    private var period: Period? = null

    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig

    private var kdjChartConfig: KdjChartConfig2? = null


    private var macdIndexTab: Int = 0
    private var extraPoints = 0

    private var dataSource: ChartController? = null


    private var popupWindow: EasyPopup? = null

    private var isDataReady: Boolean = false

    private var needsInitialLayout = false

    private var needsTrendLayout = false

    private var isRefreshing = false


    // Returns a new list, so the caller's list is left unchanged. A period not handled below, or
    // null, returns an unpadded copy.
    private fun padDataList(dataList: List<ChartEntryBase>): List<ChartEntryBase> {
        val paddedList = dataList.toMutableList()

        // 根据周期不同，填充不同的数量
        when (period) {
            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH,
            Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                // K线情况：确保至少有 25 个点，再追加 chartSpacing 个空点
                if (paddedList.size < 25) {
                    // Pads short K-line series up to 25 points so few bars are not stretched
                    // across the whole width. For 10 bars, 15 empty entries are added.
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
                if (needsTrendPadding()) {
                    // Both branches of needsTrendPadding() pad to macdIndexTab in the same way. If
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
    private fun applyChartData(dataList: List<ChartEntryBase>, limitUp: Float?) {
        when (period) {
            Period.TREND_FIVE, Period.TREND -> {
                // Intraday views always show every entry, padding included. An empty list gives an
                // end index of -1.
                stockChartConfig.setEntries(dataList, 0, dataList.size - 1)
                findCachedView<CheckBox>(R.id.cbStockViewVWAP).visibility = View.VISIBLE
                findCachedView<RadioButton>(R.id.cbStockViewBoLL).visibility = View.GONE
                findCachedView<RadioButton>(R.id.cbStockViewMA).visibility = View.GONE
                findCachedView<RadioButton>(R.id.cbStockViewEMA).visibility = View.GONE
                // 首次进入分时图时，应用周期配置并刷新
                if (needsTrendLayout) {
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
                if (dataList.size <= 40) {
                    stockChartConfig.setEntries(dataList, 0, dataList.size - 1)
                } else {
                    // Shows the last 39 entries, up to and excluding the trailing chartSpacing
                    // padding. For 100 entries and chartSpacing 0, the range is 61..99. Because
                    // the K-line padding guarantees at least 25 entries, this branch only runs
                    // with real history over 40.
                    val safeStart = dataList.size - 39 -chartSpacing
                    stockChartConfig.setEntries(dataList, safeStart,dataList.size - 1 -chartSpacing)
                }
                // Period config is applied only once, after the first K-line data arrives.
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
                    // Shows the last 9 entries. For 30 entries and chartSpacing 0, the range is
                    // 21..29.
                    val start = dataList.size - 9-chartSpacing
                    stockChartConfig.setEntries(dataList, start, dataList.size - 1-chartSpacing)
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
                    val start = dataList.size - 13-chartSpacing
                    // The visible range starts 13 from the end and stops 5 before the last index.
                    // For 20 entries and chartSpacing 0, that is 7..14. The guard above tests size
                    // <= 9, so at exactly 10 to 12 entries the start index goes negative.
                    stockChartConfig.setEntries(dataList, start, dataList.size - 1-chartSpacing -5)
                }
                if (needsInitialLayout) {
                    needsInitialLayout = false
                    applyPeriodConfig()
                }
            }

            else -> {
            }
        }
        // Redraws after every update. The intraday branch may already have refreshed once on first
        // entry.
        findCachedView<StockChart>(R.id.mMaxBugChartView).refresh()
    }



    /**
     * 在分时按钮处显示弹出窗口
     */
    private fun showTimeSharePopup() {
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
        return HighlightLabelConfig(
            labelBackgroundColor = getColor(R.color.StockViewLabCorloBack),
            textSize = DensityHelper.dpToPx(requireContext(), 5f),
            highlightWidth = computeCandleSpacing()
        )
    }

    /**
     * 查找数据断层前的最后一个有效数据点
     * @return 断层前的最后一个有效数据点，如果没有断层则返回 null
     */
    private fun findLastDataBeforeGap(config: StockChartConfig): ChartEntryBase? {
        // Scans for the first EmptyChartEntry that has a predecessor. An empty entry at index 0 is
        // skipped, so a list starting with padding keeps searching.
        for ((index, entry) in config.getEntries().withIndex()) {
            // 遇到空数据点作为断层标记，返回断层前的最后一个有效数据
            if (entry is EmptyChartEntry && index > 0) {
                val previous = config.getEntries()[index - 1]
                // The predecessor may itself be an EmptyChartEntry if two padding entries are
                // adjacent; no check excludes that.
                return previous as? ChartEntryBase
            }
        }
        return null
    }


    private fun stockChartHighlightLabelRightConfig(): HighlightLabelConfig {
        // A missing baseline is replaced by 0, so a null baseParse never reaches the formatter and
        // both null and 0 print "0.00%". The baseline is read once here, so later baseline changes
        // are not seen by this label.
        val baseParse: Float? = if (myChartViewConfig.baseline == null) 0f else myChartViewConfig.baseline
        return HighlightLabelConfig(
            labelBackgroundColor = getColor(R.color.StockViewLabCorloBack),
            textSize = DensityHelper.dpToPx(requireContext(), 5f),
            highlightWidth = computeCandleSpacing(),
            labelFormatter = { value: Float ->
                // 相对基准值的涨跌幅
                if (baseParse == null || baseParse == 0f) {
                    "0.00%"
                } else {
                    // Percentage change from the baseline. A value of 10.5 against a baseline of
                    // 10 prints "5.00%".
                    String.format("%.2f%%", (value - baseParse) / baseParse * 100)
                }
            }
        )
    }

    /**
     * K线左侧标签配置
     */
    private fun stockChartsKLeftLabelConfig(): KChartConfig.LabelConfig {
        return KChartConfig.LabelConfig(
            5,
            { value: Float -> String.format("%.2f", value) },
            computeCandleSpacing(),
            { _: Float -> getFlatColor() },
            0f,
            0f,
            0f
        )
    }

    /**
     * 创建左侧标签配置
     */
    private fun stockChartsLeftLabelConfig(): KChartConfig.LabelConfig {
        return KChartConfig.LabelConfig(
            5,
            { value: Float -> String.format("%.2f", value) },
            computeCandleSpacing(),
            { value: Float ->
                // 高于基准值用涨色，低于基准值用跌色，否则用平色
                val baseParse =
                    when (myChartViewConfig.baseline) {
                        null -> 0f
                        else -> myChartViewConfig.baseline
                    }
                if (baseParse != null && value > baseParse) {
                    getRiseColor()
                } else if (baseParse != null && value < baseParse) {
                    getFallColor()
                } else {
                    getFlatColor()
                }
            },
            0f,
            0f,
            0f
        )
    }

    private fun stockChartsRightLabelConfig(): KChartConfig.LabelConfig {
        // Same rule as the highlight label: the baseline is read once when the config is built,
        // and a missing baseline becomes 0. With a 0 baseline the text is always "0.00%" and the
        // colour is rise or fall by sign.
        val baseParse: Float? = if (myChartViewConfig.baseline == null) 0f else myChartViewConfig.baseline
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
                    baseParse != null && value > baseParse -> getRiseColor()
                    baseParse != null && value < baseParse -> getFallColor()
                    else -> getFlatColor()
                }
            },
            0f,
            0f,
            0f
        )
    }
}
