package com.qiniu.quotation.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.AttentionStatusBean
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.QuotationHelper
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.event.ValueEvent
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.ext.setVisible
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_new_base_stock_chart_module.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Stock chart module fragment: chart periods, indicator switches, focus state and open tips.
 */
open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback, ChartController.ChartListener, AttentionView {
    private var stockBean: StockBaseBean? = null
    private var stockType = 0
    var trendType: USTrendTypeEnum
    private var marketType: MarketType? = null
    private var subscription: Subscription? = null

    private lateinit var assetId: String

    private var isPanelShown: Boolean = false

    private lateinit var stockChartConfig: StockChartConfig

    companion object {
        fun newInstance(type: MarketType?, stockType: Int?, bean: StockBaseBean?, isShowPanel: Boolean, isJumpToBigStock: Boolean): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", type)
            bundle.putSerializable("STOCK_BASE_BEAN", bean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }


    open fun readArguments() {
        marketType = arguments!!.getSerializable("MARKET_TYPE") as MarketType?
        stockBean = arguments!!.getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
        isPanelShown = arguments!!.getBoolean("KEY_IS_SHOW_PANEL")
        // Read here but not kept in a field.
        val isJumpToBigStock = arguments!!.getBoolean("KEY_JUMP_TO_BIG_STOCK")
        // Throws if STOCK_TYPE was stored as null, since newInstance accepts a nullable Int.
        stockType = arguments!!.getSerializable("STOCK_TYPE") as Int
    }


    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Arguments must be read before the presenter and chart setup, which depend on marketType,
        // stockBean and stockType.
        readArguments()
        initPresenter()
        // The chart and bottom sheets are built after the view is laid out; the trend sheets and
        // fund visibility come before initChart, and the chart is disabled only after pending
        // K-line data has run.
        view?.post {
            initTrend01BottomSheet()
            initTrend02BottomSheet()
            initTrend03BottomSheet()
            updateFundVisibility()
            initChart()
            hideIndicators()
            refreshItems()
            runPendingKline()
            getChartViewConfig().setEnabled(false)
            initBottomSheet()
        }
    }

    private var isFocused: Boolean = false

    private fun updateFocusState(focused: Boolean) {
        if (focused) {
            ivFocus.isSelected = true
            tvFocus.isSelected = true
            tvFocus.text = getText(R.string.cancel_focus)
            isFocused = true
            // Both branches broadcast the new state so other screens can update; the asset id may
            // be null when stockBean is missing.
            EventBus.getDefault().postSticky(ValueEvent(stockBean?.getAssetId(), true, 1))
            // The first state change after creation is silent; every later add or remove shows a
            // toast, because the flag is set only after the check.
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

    private var focusToastShown = false

    private fun updateChartForPeriod(entries: List<ChartEntryBase>, defaultWidth: Float?) {
        when (period) {
            Period.TREND, Period.TREND_FIVE -> {
                // Intraday periods always show every entry; an empty list gives an end index of
                // -1.
                stockChartConfig.setData(entries, 0, entries.size - 1)
                cbStockViewVWAP.visibility = View.VISIBLE
                cbStockViewBoLL.visibility = View.GONE
                cbStockViewMA.visibility = View.GONE
                cbStockViewEMA.visibility = View.GONE
                // The period is configured only on the first data after the flag is set, then the
                // flag is cleared so later updates just refresh.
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
                if (entries.size <= 40) {
                    stockChartConfig.setData(entries, 0, entries.size - 1)
                } else {
                    // With more than 40 bars only the newest 39 are shown, shifted back by
                    // chartPadding; for 100 entries and padding 0 that is indices 61 through 99.
                    stockChartConfig.setData(entries, entries.size - 39 - chartPadding, entries.size - 1 - chartPadding)
                }
                // Same one-shot configuration as the intraday branch, keyed on isDataLoaded
                // instead.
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
                    // With more than 9 bars only the newest 9 are shown; for 30 entries and
                    // padding 0 that is indices 21 through 29.
                    stockChartConfig.setData(entries, entries.size - 9 - chartPadding, entries.size - 1 - chartPadding)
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
                    // The year view starts 13 bars back and stops 5 bars before the newest; for 20
                    // entries and padding 0 that is indices 7 through 14. The 9-entry threshold
                    // above keeps the start index non-negative, but for 10 to 12 entries this
                    // window would start below zero.
                    stockChartConfig.setData(entries, entries.size - 13 - chartPadding, entries.size - 1 - 5 - chartPadding)
                }
                if (isDataLoaded) {
                    isDataLoaded = false
                    configChartByPeriod()
                }
            }
        }
        mMaxBugChartView.refresh()
    }

    private val chartPadding = 0
    override fun onFaild(code: Int, msg: String?, data: Any?) {
        // Code 1000 shows the server message as is; any other failure shows the generic loading
        // error.
        if (code == 1000) {
            tvLoading.text = msg
        } else {
            tvLoading.setText(R.string.quotation_loading_error)
        }
        tvLoading.isClickable = true
        tvLoading.setVisible()
        mMaxBugChartView.setGoneOrInvisible()
        // Tapping the message retries the current period.
        tvLoading.setOnClickListener {
            updateFlag(period.type, true)
        }
    }


    private var tipBean: TipBean? = null
    override fun showTip(bean: TipBean?) {
        tipBean = bean
        // A null tip or an empty message hides both the tip and its link icon.
        if (bean == null || TextUtils.isEmpty(bean.getMessage())) {

            flOpenTip.visibility = View.GONE
            iv_link01.visibility = View.GONE
        } else {
            // The tip appears 500 ms later on the main thread; it reads tipBean at that moment, so
            // a newer tip replaces the message shown.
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

    private var chartPresenter: ChartController? = null

    override fun onVisible() {
        super.onVisible()
        reloadChart()
    }

    /**
     * The chart controller is stopped and released whenever the page is hidden and rebuilt on the
     * next onVisible; this throws if it was never created.
     */
    override fun onInvisible() {
        super.onInvisible()
        chartPresenter!!.stop()
        chartPresenter!!.release()
    }

    override fun onAttentionStatus(bean: AttentionStatusBean?) {
        if (bean!!.getOptionalStatus() == 1) {
            updateFocusState(true)
        } else {
            // A non-followed status only clears the flag without touching the views or posting an
            // event, so the earlier UI state stays as it was.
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
        val groupIdsList = ArrayList<String>()
        val assetIds = ArrayList<String>()
        groupIdsList.add(groupId)
        val stockAssetId = stockBean?.getAssetId()
        // A missing asset id still sends the request, with an empty asset list.
        if (stockAssetId != null) {
            assetIds.add(stockAssetId)
        }
        presenter.addStocksToGroup(activity, groupIdsList, assetIds)

    }

    override fun showLoading() {
        val prefix = getString(R.string.warrant_count)
        tvWarrantCount.text = String.format(prefix, " -- ")
    }


    override fun onLoadData() {
        presenter.loadFundAccount(requireContext())
        presenter.loadMarketStatus(marketType, stockBean?.getAssetId(), stockType)
        // Open tips are requested only for special HK stocks the user has not closed.
        if (isSpecialStockType() && marketType == MarketType.HK && !PreferenceUtils.getBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", false)) {
            presenter.loadTips(activity)
        }
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>?) {
        // Throws on a null list; an empty list leaves the current index panel as it is.
        if (!indexBeans!!.isEmpty()) {
            setIndexList(indexBeans)
            bottomCollapsedIndexView.setList(getIndexBeans())
        }
    }

    override fun showStatusError(secType: Int, stockName: String?) {
        stockType = secType
        if (!TextUtils.isEmpty(stockName)) {
            // The name is filled in and broadcast as a type 809 event only when the stock has no
            // asset id yet.
            if (TextUtils.isEmpty(stockBean?.getAssetId())) {
                stockBean?.setStkName(stockName)
                val event = StockInfoEvent()
                event.setType(809)
                event.setExchange(stockName)
                EventBus.getDefault().postSticky(event)
            }
        }
        // The page is marked successful before the subtype is tracked and the follow state is
        // loaded.
        setState(IStateView.ViewState.SUCCESS)

        trackStockEvent(QuotationHelper.getSubTypeBySecType(secType))
        loadFollowState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is nulled only when it was still subscribed.
        if (subscription != null) {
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
            // Sticky events for other stocks are ignored.
            808 -> if (stockBean?.getAssetId() == stockInfoEvent.getCode()) {
                assetId = stockInfoEvent.mainStockId
                stockInfoEvent.getCount()
                copyAssetId()
            }
        }
    }
}
