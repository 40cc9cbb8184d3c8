package com.qiniu.quotation.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.chart.controller.ChartController
import com.qiniu.chart.callback.ChartDataCallback
import com.tendcloud.tenddata.TCAgent
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.JsonUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.mine.model.bean.SelfStockBean
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.quotation.view.fragment.ChipDistributionFragment
import com.wl.trade.quotation.view.fragment.FundOverviewFragment
import com.wl.trade.quotation.view.fragment.StkListFragment
import com.wl.trade.quotation.view.widget.BottomCollapsedIndexView
import com.wl.trade.trade.view.fragment.TradePositionFragment
import com.wl.trade.trade.view.fragment.TradeUnCompleteFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.ext.setVisible
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as EmptyEntry
import com.wl.trade.widget.stockChartViewAll.entities.Highlight
import com.wl.trade.widget.stockChartViewAll.listener.HighlightListener
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartHelper
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.zyyoona7.popup.EasyPopup
import kotlinx.android.synthetic.main.fragment_new_stock_chat.*

/**
 * 个股详情
 */
open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(),
    AttentionView, ChartController.ChartListener, ChartDataCallback {

    // Puts every argument into the Bundle so the fragment can be rebuilt from it. Null market
    // type, stock type or bean are stored as null, and the reading side must handle that.
    companion object {
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?,
            isShowPanel: Boolean,
            isJumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var radioGroup: RadioGroup? = null
    private var popup: EasyPopup? = null
    private var isPanelShown: Boolean = false
    private var marketType: MarketType? = null
    private var stockBean: StockBaseBean? = null
    private val timeBarConfig = TimeBarConfig()
    private var stockType = 0
    private lateinit var myChartViewConfig: KChartConfig
    private lateinit var stockChartConfig: StockChartConfig

    private var designHeight = 0
    private var chartIndex = 0
    private var chartPointCount: Int = 0
    private var topState = false
    private val chartPadding = 0

    private var hasKlineData = false
    private var hasTrendData = false
    private var isDataLoaded = false
    private var isChartReady = false

    // Builds the shared chart config and the time-sharing line chart. The child chart init calls
    // must run before addChildCharts, because that call dereferences timeBarChart with !!.
    private fun initChart() {
        stockChartConfig = StockChartConfig()
        stockChartConfig.setScrollEnable(true)
        stockChartConfig.setScaleEnable(true)
        stockChartConfig.setHighlightEnable(true)
        stockChartConfig.setGridLineWidth(0.5f)
        // The 0x1A alpha prefix makes the grid line about 10% opaque. The grid line counts below
        // are 0, so this only takes effect if a count is raised.
        stockChartConfig.setGridLineColor(Color.parseColor("#1AEDEDED"))
        stockChartConfig.setHighlightHorizontalLineColor(getColor(R.color.StockViewLongLinlkCorlor))
        stockChartConfig.setHighlightVerticalLineColor(getColor(R.color.StockViewLongLinlkCorlor))
        stockChartConfig.setHorizontalGridLineCount(0)
        stockChartConfig.setVerticalGridLineCount(0)
        stockChartConfig.setChartMarginTop(this.getTopMargin())
        stockChartConfig.setChartMarginBottom(this.getBottomMargin())
        mMaxBugChartView.setConfig(stockChartConfig)

        myChartViewConfig = KChartConfig()
        myChartViewConfig.setKChartType(KChartConfig.KChartType.TimeSharing())
        myChartViewConfig.setLineChartColor(Color.parseColor("#2A63E4"))
        // Both fill stops use the same colour, which gives a flat translucent fill under the line,
        // not a gradient.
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
        // Highlight callbacks switch between the time-sharing popup and the K-line popup,
        // depending on the chart type at the moment of each callback.
        myChartViewConfig.setOnHighlightListener(object : HighlightListener {
            override fun onHighlightBegin() {
                // Stops the chart's parents from intercepting the gesture, so a drag moves the
                // highlight instead of scrolling or starting a pull-to-refresh.
                mMaxBugChartView.requestDisallowInterceptTouchEvent(true)
                swipe_refreshLayout.parent.requestDisallowInterceptTouchEvent(true)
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
                // The highlight index can fall outside the entity list, for example past the last
                // bar. EmptyEntry slots are placeholders with no data, so the popup keeps its last
                // item.
                if (position in 0 until size) {
                    val d = dataList[position]
                    if (d is EmptyEntry) {
                        return
                    }
                    if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                        applyItem(d)
                    } else {
                        setItem(d)
                    }
                }
            }

            override fun onHighlightEnd() {
                // The synthetic view lookup can return null when no view is attached, so release
                // the parent only if the layout still exists.
                if (swipe_refreshLayout != null) {
                    swipe_refreshLayout.parent.requestDisallowInterceptTouchEvent(false)
                }
                if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                    // Hides the popup for the current chart type. A type change during a highlight
                    // would leave the other popup showing.
                    clTimeSharing.setGoneOrInvisible(true)
                } else {
                    clKStockInfoPop.setGoneOrInvisible(true)
                }
            }

        })
        val kChartHelper = KChartHelper(mMaxBugChartView, myChartViewConfig)
        initVolumeChart()
        initStockChart()
        initMacdChart()
        initKdjChart()
        initRsiChart()
        // timeBarChart must have been assigned by the init calls above, or the !! throws here.
        stockChartConfig.addChildCharts(
            arrayOf(
                kChartHelper,
                timeBarChart!!
            )
        )
    }

    private var timeBarChart: TimeBarHelper? = null
    private val macdChartConfig = MacdChartConfig()
    private val lineWidth = 0f
    private var chartPresenter: ChartController? = null

    // Stock types 1, 4 and 8 also get the chip distribution panel. Type 5 shows the stock fund
    // list and every other type shows the fund overview. Both go into fl_stock_fund, so only one
    // of them is ever present.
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

    // Does nothing when the presenter is null. When logged in, follow state comes from the
    // presenter. Otherwise it is read from the local "NOT_LOGIN_FOLLOW_KEY" cache.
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
                // An empty or unparsable cache leaves the list empty, so the stock shows as not
                // followed. A null element in the cache throws at the !! below.
                if (!CollectionUtils.isEmpty(selfStockBeans)) {
                    selfStockBeans?.let { list ->
                        for (selfStockBean in list) {
                            assetIdList.add(selfStockBean!!.assetId)
                        }
                    }
                }
                // A null assetId never matches, so the state becomes not followed.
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

    private fun initBottomSheet() {
        val view = rootView.findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
        view.setBackgroundResource(R.color.ui_bg_trade_window)
        val bottomSheetBehavior =
            BottomSheetBehavior.from(rootView.findViewById<FrameLayout>(R.id.flBottomSheetIndex))
        bottomSheetBehavior.setHideable(false)
        (rootView.findViewById(R.id.bottomCollapsedIndexView) as BottomCollapsedIndexView).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Expanding only from a non-expanded state avoids re-triggering the transition
                    // on repeated taps.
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
        // onPageStart is recorded when the collapsed strip is hidden, and onPageEnd when the sheet
        // collapses again. The visibility check below keeps a drag after a tap from starting the
        // page twice.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    (rootView.findViewById(R.id.bottomCollapsedIndexView) as BottomCollapsedIndexView).visibility =
                        View.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                }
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

    private var tradeFragment: TradePositionFragment? = null
    private var fundFragment: StkListFragment? = null
    private var buyAndSellFragment: BuyAndSellFragment? = null
    private var unCompleteFragment: TradeUnCompleteFragment? = null

    /**
     * Sets up the views and panels that depend on the market and the stock type.
     */
    private fun updateMarketViews() {
        // The popups are initialised and earlier resources released before the market-specific
        // setup, so a reused fragment starts from a clean state.
        initStockLvPopup()
        releaseResources()
        // Point counts differ per market: 932 for US and 334 for HK. Any other market keeps the
        // previous chartPointCount and designHeight.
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
        if (isPanelShown) {
            fl_TradeByTrade.visibility = View.VISIBLE
            // Posted so initTradeByTrade runs after the now-visible container has been laid out.
            fl_TradeByTrade.post { initTradeByTrade() }
        } else {
            fl_TradeByTrade.visibility = View.GONE
        }
        val isAbleTrade: Boolean
        if (StockTypeUtils.isStock(stockType)) {
            // A stock is tradable at any time in the US market, but elsewhere only inside trading
            // time. Non-stock types never get the buy/sell panel here.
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
        // Type 5 hides the trade entry regardless of isAbleTrade.
        if (stockType == 5) {
            tvTrade.visibility = View.GONE
            vvvvv.visibility = View.GONE
        }


        when (MarketType.fromAssetId(stockBean?.assetId)) {
            // Only the US market switches the time bar to its own session layout. Other markets
            // keep the default TimeBarConfig type.
            MarketType.US -> timeBarConfig.setType(TimeBarConfig.Type.UsMarket())
            else -> {}
        }
        if (isHkSupportedType()) {
            // The warrant count is also requested in loadFollowState. Both paths call the
            // presenter with the same assetId.
            presenter.loadWarrantCount(stockBean?.assetId)
        }

        // The warrant row and its link icon are shown together, either for warrants themselves or
        // for HK types that support warrants.
        val isWarrantVisibility = isWarrant() || isHkSupportedType()
        rlWarrant.visibility = if (isWarrantVisibility) View.VISIBLE else View.GONE
        iv_link03.visibility = if (isWarrantVisibility) View.VISIBLE else View.GONE

    }
}
