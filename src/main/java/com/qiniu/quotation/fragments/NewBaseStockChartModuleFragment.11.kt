package com.qiniu.quotation.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.qiniu.chart.event.PanelUpdateEvent
import com.qiniu.chart.controller.ChartController
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.utils.DateUtils
import com.westock.common.utils.JsonUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.MarketIndexBean
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.event.NumberEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.StateEvent
import com.wl.trade.quotation.event.ToggleEvent
import com.wl.trade.quotation.view.widget.BottomCollapsedIndexView
import com.wl.trade.trade.view.fragment.TradeCompleteFragment
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartController.ChartListener, AttentionView,
    ChartDataCallback {

    companion object Factory {
        const val KEY_STOCK_BASE_BEAN: String = "STOCK_BASE_BEAN"
        const val KEY_STOCK_TYPE: String = "STOCK_TYPE"
        const val KEY_MARKET_TYPE: String = "MARKET_TYPE"
        const val KEY_IS_SHOW_PANEL: String = "KEY_IS_SHOW_PANEL"
        const val KEY_JUMP_TO_BIG_STOCK: String = "KEY_JUMP_TO_BIG_STOCK"

        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?,
            isShowPanelDefault: Boolean,
            isJumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val args = Bundle().apply {
                putSerializable(KEY_STOCK_TYPE, stockType)
                putSerializable(KEY_MARKET_TYPE, marketType)
                putSerializable(KEY_STOCK_BASE_BEAN, stockBaseBean)
                putBoolean(KEY_IS_SHOW_PANEL, isShowPanelDefault)         //面板是否展示
                putBoolean(KEY_JUMP_TO_BIG_STOCK, isJumpToBigStock)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var stockBean: StockBaseBean? = null   //股票资产基本信息
    private var trendType: USTrendTypeEnum? = null

    private var needReload = false
    private var isPanelShown = false       //是否显示五档面板

    private var gearRadioGroup: RadioGroup? = null
    private lateinit var stockChartConfig: StockChartConfig

    private lateinit var myChartViewConfig: KChartConfig
    lateinit var period: Period

    private var chartPresenter: ChartController? = null

    private var basePrice = 0.0
    private var completeFragment: TradeCompleteFragment? = null

    /**
     * The moving-average periods are sorted ascending so they are drawn in a fixed order.
     */
    private val intList by lazy {
        listOf(5, 10, 20, 30).sorted()
    }

    private val firstIntList by lazy {
        listOf(6, 12, 26).sorted()
    }

    private val secondIntList by lazy {
        listOf(Color.YELLOW, Color.MAGENTA, Color.RED)
    }

    private val thirdIntList by lazy {
        listOf(Color.YELLOW, Color.BLUE, Color.RED)
    }

    private val fifthIntValue by lazy {
        300
    }

    private val sixthValue by lazy {
        10
    }

    /**
     * Holds the expected number of points for the current session, starting at the 330 used for
     * pre-market.
     */
    private var chartPointCount = 330

    private val ninthIntValue by lazy {
        300
    }

    private val lazyTimeSharing by lazy { 330 }

    private val eleventhIntValue by lazy { 20 }

    private val madcDifColor by lazy { 5 }
    private val madcDeaColor by lazy { 16 }

    private val kdjChildViewHeight by lazy { 200 }

    private val lazyKLine by lazy { 0 }

    private lateinit var timeBarConfig: TimeBarConfig

    private val bottomIndexBeans: List<IndexBean> by lazy {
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
        // All chart work is posted to the chart view so it runs after layout and on the UI thread,
        // even when the callback arrives elsewhere.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post(Runnable {
            if (isFragmentActive()) {
                if (isFragmentVisible(this) && !isLazyLoading) {
                    chartPresenter!!.refresh()
                }
            }
            date?.let {
                chartPointCount = it.size
            }

            if (!isLazyLoading) {
                updateChartData(date, value, price, datetime)
            }

            // Throws when datetime is null or empty, because last() has no element to return.
            var lastTime = datetime?.last()
            // Unless raw timestamps are used, the time is formatted in the DateUtils zone and
            // parsed back at one-second precision, so it matches the times stored by
            // updateChartData.
            if (!useRawTimestamps()) {
                lastTime = DateUtils.parse(
                    DateUtils.format(
                        DateUtils.timeZone, datetime?.last()!!,
                        "yyyy.MM.dd HH:mm:ss"
                    ), "yyyy.MM.dd HH:mm:ss"
                )
            }

            val lastValue = getChartValueInfo(stockChartConfig)
            if (lastValue != null) {
                // Incremental updates only happen when the point count minus the offset is zero;
                // any other size leaves the chart as drawn by updateChartData.
                if (date != null && date.size - getPointCountOffset() == 0) {
                    //数据相同，不做处理
                    if (lastTime != null && lastValue.timestamp == lastTime
                        && lastValue.closePrice.toString() == date.last()
                    ) {
                        val lastVolume = price?.last()?.volume?.toLong()
                        if (lastVolume != null && lastValue.volume == lastVolume) {
                            return@Runnable
                        }
                    }
                    // Same timestamp with a new price replaces the last point in place instead of
                    // adding one.
                    if (lastTime != null && lastValue.timestamp == lastTime
                        && lastValue.closePrice.toString() != date.last()
                    ) {
                        //同一时间点价格变化
                        val closePrice = date.last()!!.toFloat()
                        val chartVol = price?.last()?.volume?.toLong()
                        val volumeMA5 = value?.last()?.toFloat()
                        if (chartVol != null && datetime != null && volumeMA5 != null) {
                            updateChartRange(closePrice, chartVol, lastTime, volumeMA5)
                        }
                    } else if (lastTime != null && lastValue.timestamp == lastTime
                        && lastValue.volume.toString() != price?.last()?.volume?.toLong().toString()
                    ) {
                        //同一时间点成交量变化
                        val closePrice = date.last()!!.toFloat()
                        val chartVol = price?.last()?.volume?.toLong()
                        val volumeMA5 = value?.last()?.toFloat()
                        if (chartVol != null && datetime != null && volumeMA5 != null) {
                            updateChartRange(closePrice, chartVol, lastTime, volumeMA5)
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
                        drawChartData(list, stockChartConfig, requireView().findViewById<StockChart>(R.id.mMaxBugChartView))
                    }
                }

                // Records the size after the update so the next callback compares against the
                // latest count.
                if (date != null) {
                    chartPointCount = date.size
                }
            }
        })
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        onLoadData()
        // Cleared after loading so a pending reload does not run a second time.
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
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post {
            val presentData = mutableListOf<KLineEntry>()

            // Every list is read by the index of date, so price, datetime and value must be at
            // least as long as date, or get() throws.
            date?.forEachIndexed { index, s ->
                val open = s!!.toFloat()
                val high = s.toFloat()
                val low = s.toFloat()
                val close = s.toFloat()
                val volume = price?.get(index)!!.volume.toLong()
                val time = if (!useRawTimestamps()) {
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
            val list = buildDisplayList(presentData)
            // Points are drawn with a fixed value of 310f.
            applyChartPoints(list, 310f)
        }
    }

    /**
     * Sticky events are delivered again when the fragment registers, so the last chosen session is
     * restored without waiting for a new post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mUSTrendTypeEnumEvent: NumberEvent) {
        // Number 1 selects the pre-market trend, and any other number selects after-hours.
        if (mUSTrendTypeEnumEvent.number == 1) {
            gearRadioGroup?.check(R.id.tv_gear1)
            trendType = USTrendTypeEnum.BeforeMarketTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
                .setText(getString(R.string.status_before_opening))
            // Pre-market uses 330 points and after-hours uses 240; the count is reset before
            // asking for the new trend so the next data callback is compared against the right
            // size.
            chartPointCount = 330
            chartPresenter!!.updateTrend(period.type, trendType, null)
            // The time axis type must change together with the trend, otherwise the axis labels
            // would show the previous session.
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
        if (showTradeByTradeEvent.enabled) {
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility =
                View.VISIBLE
        } else
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility =
                View.GONE
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: StateEvent) {
        // When the panel is turned off, the trade-by-trade area stays hidden whatever the event
        // asks for.
        if (!isPanelShown) {   //禁用面板开关
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
            return
        }

        if (showTradeByTradeEvent.enabled) {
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
            // Events 401 and 402 carry index data as JSON in assetId; an empty value or a failed
            // parse leaves the bottom index view as it was.
            401, 402 -> {
                val data = pushEvent.assetId
                if (TextUtils.isEmpty(data)) return //如果为空
                val marketIndexBean = JsonUtils.fromJson(data, MarketIndexBean::class.java) //获取接受bean
                marketIndexBean?.let {
                    val indexBeans = it.idxs
                    // setIndexList fills bottomIndexBeans, which is then handed to the view, so
                    // this order matters.
                    setIndexList(indexBeans)
                    requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
                        .setData(bottomIndexBeans)
                }
            }
            405 -> {
                // Event 405 forwards the asset id to the chart controller, which must already be
                // set or this line throws.
                chartPresenter!!.onAssetChanged(pushEvent.assetId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: PanelUpdateEvent) {
        try {
            if (event.mBean != null) {
                val bean = event.mBean
                var prevColse = bean.prevClose
                // The base price is applied before it is updated from prevClose, so the chart
                // takes the previous base and the new close only shows up on the next event.
                myChartViewConfig.setBasePrice(basePrice.toFloat())
                myChartViewConfig.setPriceAxisConfig(buildPriceAxisConfig())
                myChartViewConfig.setHighlightLabelConfig(buildHighlightLabelConfig())

                if (!TextUtils.isEmpty(prevColse)) {
                    // Throws NumberFormatException on a non-numeric close; the catch below reports
                    // it instead of crashing.
                    basePrice = prevColse.toDouble()
                }
            }
        } catch (e: Exception) {
            // Any failure while updating the panel is reported to the crash service and the event
            // is dropped.
            CrashReport.postCatchedException(e)
        }
    }

    private fun releaseResources() {
    }

    private fun restoreState() {
    }

}
