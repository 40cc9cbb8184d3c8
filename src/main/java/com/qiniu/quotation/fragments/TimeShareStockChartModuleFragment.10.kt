package com.qiniu.quotation.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.utils.DateUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.AttentionStatusBean
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.ToggleEvent
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig2
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.event.PanelUpdateEvent
import com.qiniu.chart.controller.ChartController
import com.qiniu.chart.controller.ChartController.ChartListener
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean
import kotlinx.android.synthetic.main.fragment_time_share_stock_chart_module.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.Lazy

class TimeShareStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartListener,
    AttentionView, ChartDataCallback {

    private lateinit var stockChartConfig: StockChartConfig

    /**
     * 分时折线图配置
     */
    private lateinit var myChartViewConfig: KChartConfig

    private var marketType: MarketType? = null

    private var stockBean: StockBaseBean? = null

    /**
     * 数据源
     */
    private var dataSource: ChartController? = null

    private var mCount: Int = 0

    // 尺寸与颜色的懒加载值
    private val volumeChartHeightLazy: Lazy<Int>
    private val timeBarChartHeightLazy: Lazy<Int>
    private val macdChartHeightLazy: Lazy<Int>
    private val kdjChildViewHeightLazy: Lazy<Int>
    private val rsiChildViewHeightLazy: Lazy<Int>
    private val textSizeLazy: Lazy<Float>
    private val flatColorLazy: Lazy<Int>
    private val stockLinkColorLazy: Lazy<Int>
    private val macdDifColorLazy: Lazy<Int>
    private val macdDeaColorLazy: Lazy<Int>
    private val macdColorLazy: Lazy<Int>
    private val kdjKColorLazy: Lazy<Int>
    private val kdjDColorLazy: Lazy<Int>
    private val kdjJColorLazy: Lazy<Int>
    private val maIndexColorsLazy: Lazy<List<Int>>
    private val bollIndexColorsLazy: Lazy<List<Int>>
    private val emIndexColorsLazy: Lazy<List<Int>>
    private val lazyChartHelperLazy: Lazy<List<Int>>
    private val raiseColorLazy: Lazy<Int>
    private val fallColorLazy: Lazy<Int>

    private val volumeChartHeight: Int
        get() = volumeChartHeightLazy.value
    private val timeBarChartHeight: Int
        get() = timeBarChartHeightLazy.value
    private val macdChartHeight: Int
        get() = macdChartHeightLazy.value
    private val kdjChildViewHeight: Int
        get() = kdjChildViewHeightLazy.value
    private val rsiChildViewHeight: Int
        get() = rsiChildViewHeightLazy.value
    private val textSize: Float
        get() = textSizeLazy.value
    val flatColor: Int
        get() = flatColorLazy.value
    val stockLinkColor: Int
        get() = stockLinkColorLazy.value
    private val macdDifColor: Int
        get() = macdDifColorLazy.value
    private val macdDeaColor: Int
        get() = macdDeaColorLazy.value
    private val macdColor: Int
        get() = macdColorLazy.value
    private val kdjKColor: Int
        get() = kdjKColorLazy.value
    private val kdjDColor: Int
        get() = kdjDColorLazy.value
    private val kdjJColor: Int
        get() = kdjJColorLazy.value
    private val maIndexColors: List<Int>
        get() = maIndexColorsLazy.value
    private val bollIndexColors: List<Int>
        get() = bollIndexColorsLazy.value
    private val emIndexColors: List<Int>
        get() = emIndexColorsLazy.value
    private val lazyChartHelper: List<Int>
        get() = lazyChartHelperLazy.value
    val raiseColor: Int
        get() = raiseColorLazy.value
    val fallColor: Int
        get() = fallColorLazy.value

    private var baseClosePrice: Double = 0.0
    private lateinit var timeBarChart: TimeBarHelper
    private lateinit var kdjChart: KdjChartConfig2
    private var loaded: Boolean = false

    /**
     * 用于表示默认显示模式
     */
    private var displayMode: Int = 1
    private lateinit var assetId: String
    private var showTradeByTrade: Boolean = false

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
        // A batch whose size equals the chart's maximum point count is not drawn by this callback;
        // nothing below runs for it.
        if (data != null && data.size == stockChartConfig.maxPointCount()) {
            return
        }
        // All chart changes are posted to the chart view, so they run on the UI thread in the
        // order the batches arrive.
        mMaxBugChartView.post {
            // A full (non-incremental) batch replaces everything: the old points are cleared
            // first, then redrawn from this batch.
            if (!incremental) {
                dataSource!!.clearData()
            }

            if (data != null) {
                mCount = data.size
            }

            if (!incremental) {
                updateChartData(data, volume, turnover, timeList)
            }

            // The newest timestamp is taken from the end of timeList; an empty timeList throws
            // here.
            var mOldestTime: Long? = timeList?.last()
            // Unless raw timestamps are used, the time is formatted and parsed back at second
            // precision in the default time zone, so milliseconds are dropped. For example, a
            // value ending in 123 ms comes back ending in 000, which lets it equal the stored
            // entry's time.
            if (!usesRawTimestamp) {
                mOldestTime =
                    DateUtils.parseTime(
                        DateUtils.formatTime(
                            DateUtils.defaultTimeZone(),
                            timeList?.last()!!,
                            "yyyy.MM.dd HH:mm:ss"
                        ), "yyyy.MM.dd HH:mm:ss"
                    )
            }

            // The incoming tail is compared against the most recent entry before any gap in the
            // chart.
            val chartEntryBase = findLastDataBeforeGap(stockChartConfig)
            if (chartEntryBase != null) {
                if (data != null && data.size - mCount == 0) {
                    if (mOldestTime != null && chartEntryBase.time() == mOldestTime && chartEntryBase.closePrice()
                            .toString() == data.last()
                        && chartEntryBase.turnover() == turnover?.last()?.turnover()?.toLong()
                    ) {
                        // Same time, same close price and same turnover: the chart already shows
                        // this point, so there is nothing to redraw.
                        return@post
                    }
                    // Same time but a different close price: the point for this minute is still
                    // moving, so the last entry is updated in place rather than appended.
                    if (mOldestTime != null && chartEntryBase.time() == mOldestTime
                        && chartEntryBase.closePrice()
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
                        // The in-place update happens only when both the turnover and the volume
                        // tails are present.
                        if (c != null && timeList != null && float != null) {
                            updateLastEntry(s, c, mOldestTime, float)
                        }
                    } else if (mOldestTime != null && chartEntryBase.time() == mOldestTime
                        && chartEntryBase.turnover().toString() != turnover?.last()?.turnover()?.toLong().toString()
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
                            updateLastEntry(s, c, mOldestTime, float)
                        }
                    } else if (chartEntryBase.time() != mOldestTime) {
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
                        bindChartData(mutableListOf, mStockChartConfig, context)
                    }
                }
                // The batch size is kept for comparison with the next batch.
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

    override fun initArguments() {
        // The arguments must be set through newInstance, since every read assumes the bundle
        // exists.
        marketType = arguments!!.getSerializable("MARKET_TYPE") as MarketType?
        stockBean = arguments!!.getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
        showTradeByTrade = arguments!!.getBoolean("KEY_IS_SHOW_PANEL")
        arguments!!.getBoolean("KEY_JUMP_TO_BIG_STOCK")
        // STOCK_TYPE must be non-null; newInstance accepts a nullable stockType, but the cast to
        // Int throws if it is null.
        displayMode = arguments!!.getSerializable("STOCK_TYPE") as Int
        // A missing asset id becomes an empty string.
        assetId = arguments!!.getString("asset_id") ?: ""
    }

    private fun initListener() {
    }

    override fun populateFundAccount() {
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_time_share_stock_chart_module
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Data is reloaded each time the fragment becomes visible to the user, not only on first
        // display.
        onLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: PanelUpdateEvent) {
        // Any failure while handling the panel update is reported to the crash service instead of
        // crashing the screen.
        try {
            if (event.mBean != null) {
                val preClose = event.mBean.prevClose
                // The labels are refreshed with the previously stored base close; the new
                // prevClose is stored afterwards and takes effect on the next panel update.
                myChartViewConfig.updatePreClose(baseClosePrice.toFloat())
                myChartViewConfig.updateRightLabel(createRightLabelConfig())

                myChartViewConfig.updateHighlightLabel(createRightHighlightConfig())
                // An empty prevClose keeps the previous base close unchanged.
                if (TextUtils.isEmpty(preClose)) {
                    return
                }
                baseClosePrice = preClose.toDouble()
            }
        } catch (ex: Exception) {
            CrashReport.postCatchedException(ex)
        }
    }


    /**
     * Sticky, so on registration the last posted toggle is delivered at once and the
     * trade-by-trade panel starts with the current visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(showTradeByTradeEvent: ToggleEvent) {
        if (showTradeByTradeEvent.isEnabled) {
            llTradeByTradeBottom.visibility = View.VISIBLE
        } else {
            llTradeByTradeBottom.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationIdEvent) {
        // Only events with id 405 switch the chart's data source to another asset; other ids are
        // ignored here.
        if (event.eventId == 405) {
            dataSource!!.switchAsset(event.assetId)
        }
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: kotlin.collections.List<IndexBean>) {
    }

    override fun onTipLoaded(bean: TipBean) {}


    override fun onAddGroupSuccessNew(groupId: String) {
    }


    override fun onAttentionStatus(bean: AttentionStatusBean) {

    }

    override fun onGroupListLoaded(list: kotlin.collections.List<String>) {
    }

    override fun onAddStockSuccess() {
    }

    override fun onCancelAttantion() {
    }


    companion object {
        /**
         * Builds the fragment with its argument bundle; the keys used here must match the ones
         * read in initArguments.
         */
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?, assetId: String,
            showTradeByTrade: Boolean,
            jumpToBigStock: Boolean
        ): TimeShareStockChartModuleFragment {
            val timeShareStockChartModuleFragment = TimeShareStockChartModuleFragment()
            val bundle = Bundle().apply {
                putSerializable("STOCK_TYPE", stockType)
                putSerializable("MARKET_TYPE", marketType)
                putSerializable("STOCK_BASE_BEAN", stockBaseBean)
                putString("asset_id", assetId)
                putBoolean("KEY_IS_SHOW_PANEL", showTradeByTrade)
                putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            }
            timeShareStockChartModuleFragment.arguments = bundle
            return timeShareStockChartModuleFragment
        }
    }

}
