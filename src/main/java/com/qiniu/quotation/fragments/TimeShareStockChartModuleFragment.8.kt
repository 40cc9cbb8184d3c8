package com.qiniu.quotation.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.DateUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.QuotationHelper
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.event.NumberEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.repo.impl.PanelRepoImpl
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartView
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

class TimeShareStockChartModuleFragment : BaseFragment<GroupStockPresenter>(), ChartDataCallback,
    ChartController.ChartListener, AttentionView {


    private var dataSource: ChartController? = null
    private var mStockBaseBean: StockBaseBean? = null
    private var usTrendType: USTrendTypeEnum = USTrendTypeEnum.BeforeMarketTrend
    private var marketType: MarketType? = null
    private lateinit var mAssetId: String
    private var showTradeByTrade: Boolean = false
    private var displayMode: Int = 1
    private var indexRadioGroup: RadioGroup? = null
    /**
     * 根据市场类型初始化界面
     */
    private fun setupMarketLayout() {
        hideAllViews()
        updateMarketTypeView()
        // The market is taken from the asset id, not from the marketType field, so the two can
        // disagree. The US branch also builds the session switcher.
        when (MarketType.fromAssetId(mStockBaseBean?.assetId)) {
            MarketType.HK -> {
                (findCachedView(R.id.rbTimeSharing) as RadioButton).text = getString(R.string.time_division)
                macdIndexTab = 334
            }
            MarketType.US -> {
                (findCachedView(R.id.rbTimeSharing) as RadioButton).text = getString(R.string.follow_group_all)
                (findCachedView(R.id.ivUSMoer) as ImageView).visibility = View.VISIBLE
                macdIndexTab = 932
                extraPoints = 492
                initUsTrendView()
            }
            else -> {}
        }
        // The refresh is posted so it runs after fl_TradeByTrade is measured, once it has become
        // visible.
        if (showTradeByTrade) {
            (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.VISIBLE
            (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).post { triggerRefreshIndex() }
        } else (findCachedView(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE

        // An unsupported displayMode shows the unsupported state and skips the trade time update.
        if (!QuotationHelper.isSupported(displayMode)) {
            QuotationHelper.showUnsupported(displayMode)
        } else {
            // Trade times are refreshed for every market except US, which uses the session time
            // types set on the time bar instead.
            if (marketType != MarketType.US) {
                TradeTimeUtils.updateTradeTime()
            }
        }

        when (MarketType.fromAssetId(mStockBaseBean?.assetId)) {
            // A US stock always starts on the regular session axis. NumberEvent later switches it
            // to pre-market or after-hours.
            MarketType.US -> timeBarConfig.timeType = TimeBarConfig.Type.UsRegular()
            else -> {}
        }
    }
    private val timeBarConfig: TimeBarConfig = TimeBarConfig()
    private lateinit var period: Period

    private val macdConfig: MacdChartConfig = MacdChartConfig()
    private val kdjConfig: KdjChartConfig = KdjChartConfig()
    private lateinit var kdjChart: KdjChartView
    private lateinit var macdChart: MacdChartView
    private val lineWidth: Float = 0f
    private var macdIndexTab: Int = 0
    private var extraPoints: Int = 0


    private fun initKdjChart() {
        val chart = findCachedView(R.id.mMaxBugChartView) as StockChart
        kdjChart = KdjChartView(chart, kdjConfig)
        kdjConfig.apply {
            mWidthChart = volumeChartHeight()
            mHightlightLabelConfig = HighlightLabelConfig(getColor(R.color.StockViewLabCorloBack), 0f, DensityHelper.dp2px(requireContext(), 5f), computeCandleSpacing())
            mChartHeight = timeBarChartHeight()
            mChildViewHeight = macdChartHeight()
            mMaxViewHeight = kdjChildViewHeight()

            mPaintLintWidth = lineWidth
            mChartTextSize = lineWidth
            mMinChartPaddingTop = lineWidth
            mChartPadddingBottom = 50f
        }
    }

    private fun initMacdChart() {
        val chart = findCachedView(R.id.mMaxBugChartView) as StockChart
        macdChart = MacdChartView(chart, macdConfig)
        macdConfig.apply {
            mWidthChart = macdChildHeight()
            mHightlightLabelConfig = HighlightLabelConfig(getColor(R.color.StockViewLabCorloBack), 0f, DensityHelper.dp2px(requireContext(), 5f), computeCandleSpacing())
            mChartHeight = macdChildViewHeight()
            mMaxViewHeight = macdChildLineWidth()
            mLineTextWidth = macdIndexTabHeight()

            mPaintLintWidth = lineWidth
            mChartTextSize = lineWidth
            mLeftAxisWidth = 0.5f
            mChartPadddingBottom = 50f
        }

    }


    private fun initDataSource() {
        // Both marketType and mStockBaseBean are captured at construction, so later changes to
        // those fields do not reach the controller.
        dataSource = ChartController(requireContext(), marketType, mStockBaseBean)
        dataSource!!.setListener(this)
    }

    private fun initRsiChart() {
        rsiChartView = RsiChartConfig().apply {
            mWidthChart = rsiChildHeight()
            mDashPathEffectInterval = 0
            mHightlightLabelConfig = HighlightLabelConfig()
            mMaxViewHeight = rsiLabels()
            mChartPadddingBottom = 50f
        }
        // The config is built first because the view is constructed from it.
        rsiChart = RsiChartView(findCachedView(R.id.mMaxBugChartView) as StockChart, rsiChartView!!)
    }

    private lateinit var rsiChart: RsiChartView
    private var rsiChartView: RsiChartConfig? = null

    private var isDataReady: Boolean = false

    fun requestTrendData() {
        requestSubData(period.type, mStockBaseBean!!.assetId)
    }

    /**
     * Every time the fragment becomes visible it asks again for the current period, so period must
     * be set before the first onVisible.
     */
    override fun onVisible() {
        super.onVisible()
        requestTrendData()

    }

    override fun onInvisible() {
        super.onInvisible()
        // Polling is stopped and requests in flight are cancelled while hidden. This requires that
        // initLayout has already created dataSource.
        dataSource!!.stopLoop()
        dataSource!!.cancelRequests()
    }

    fun setPeriod(period: Period) {
        this.period = period
    }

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
                        if (!usesRawTimestamp()) {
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
            // Each price string becomes a flat entry with open, high, low and close all equal, so
            // a time-share point draws as one value. The volume comes from e at the same index,
            // and g at that index gives the last float field. A non-null d with a null or shorter
            // e, f or g throws here.
            updateChart(padDataList(list), 310f)
        }
    }

    override fun onLoadData() {
        mPresenter.attachContext(requireContext())
        mPresenter.requestSecType(marketType, mStockBaseBean?.assetId, displayMode)
        if (isShowPanel() && marketType == MarketType.HK && !PreferenceUtils.getBoolean(
                "IS_CLOSE_INDIVIDUAL_OPEN_TIP",
                false
            )
        ) {
            mPresenter.showOpenTip(activity)
        }
        val subscribe =
            PanelRepoImpl().getQuotationPanel(MarketType.HK, 5, mAssetId).observeOn(AndroidSchedulers.mainThread()).subscribe { s ->
                if (s.code == 100000) {
                    val panelBeans = s.data
                    // A success response with null data throws here.
                    if (panelBeans!!.isNotEmpty()) {

                        val buyQueues = StringBuffer()
                        val sellQueues = StringBuffer()
                        // Only the first panel is read, and only its first buy queue. The queue's
                        // integers are appended with no separator, for example [1, 2, 3] shows as
                        // "买一:123".
                        if (panelBeans!![0] != null && panelBeans[0]!!.buyQueues != null && panelBeans[0]!!.buyQueues!!.isNotEmpty()) {
                            val panel = panelBeans[0]
                            //前端显示只需要第一个买入队列
                            buyQueues.append("买一:")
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
                        // The close listener is set only when at least one side has data. A side
                        // with no data shows "--" instead, so one empty side does not hide the
                        // other.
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
            }
        // The subscription is handed to the presenter so its lifetime follows the presenter's, not
        // this method.
        mPresenter.addSubscription(subscribe)


    }

    override fun onFaild(code: Int, msg: String?, data: Any?) {

        (findCachedView(R.id.tvLoading) as TextView).setText(R.string.quotation_loading_error)
        (findCachedView(R.id.tvLoading) as TextView).isClickable = true
        (findCachedView(R.id.tvLoading) as TextView).setOnClickListener { reloadTrendData(getPeriod().type, true) }
    }

    override fun showStatusError(secType: Int, msg: String?) {
        displayMode = secType
        if (!TextUtils.isEmpty(msg)) {
            // The stock name is only filled from msg when there is no asset id, and event type 809
            // carries it to listeners as the exchange field.
            if (TextUtils.isEmpty(mStockBaseBean?.assetId)) {
                //展示股票名称
                mStockBaseBean?.stkName = msg
                val event = StockInfoEvent()
                event.type = 809
                event.exchange = msg
                EventBus.getDefault().post(event)

            }
        }
        // The view state becomes SUCCESS even on this error path. The sec type stored in
        // displayMode then drives the sub type shown.
        setState(IStateView.ViewState.SUCCESS)
        updateSubType(QuotationHelper.getSubTypeBySecType(secType))
        hideLoadingView()
    }

    fun getPeriod(): Period = period

    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        setupClickListeners()
        initDataSource()
        // Chart setup is posted until after the root view's layout pass, because the chart's sizes
        // depend on measured dimensions. initDataSource runs before this and must finish first,
        // since the posted steps may use dataSource.
        rootView?.post {
            triggerRefreshMa()
            triggerRefreshVolume()
            triggerInitChart()
            refreshTimeBar()
            triggerRefreshTimeBar()
            refreshKdjOverlay()
            // Scrolling is turned off because the time-share view shows the whole session at a
            // fixed width.
            getChartViewConfig().setScrollEnable(false)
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
     * This is a sticky subscription, so the last NumberEvent posted before registration is
     * delivered at once. It may run before period is set or before dataSource exists. A value of 1
     * selects pre-market; every other value selects after-hours.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mUSTrendTypeEnumEvent: NumberEvent) {
        if (mUSTrendTypeEnumEvent.getNumber() == 1) {
            indexRadioGroup?.check(R.id.tv_gear1)
            usTrendType = USTrendTypeEnum.BeforeMarketTrend
            (findCachedView(R.id.rbTimeSharing) as RadioButton).text = getString(R.string.status_before_opening)
            macdIndexTab = 330
            // The trend type is set first because loadTrendData reads it. The time bar type is
            // then switched and the chart is redrawn so its axis matches the new session.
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
        mPresenter?.hideLoading()
    }

    companion object {
        fun newInstance(
            type: MarketType?,
            displayModel: Int?,
            stockBasBean: StockBaseBean?,
            assetId: String,
            panelShow: Boolean,
            isJumpToBigStock: Boolean,
        ): TimeShareStockChartModuleFragment = TimeShareStockChartModuleFragment().apply {
            // These keys are the argument names; a reader must use the same strings to restore the
            // fields.
            arguments = Bundle().apply {
                putSerializable("STOCK_TYPE", displayModel)
                putSerializable("MARKET_TYPE", type)
                putSerializable("STOCK_BASE_BEAN", stockBasBean)
                putString("asset_id", assetId)
                putBoolean("KEY_IS_SHOW_PANEL", panelShow)
                putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpToBigStock)
            }
        }
    }
}
