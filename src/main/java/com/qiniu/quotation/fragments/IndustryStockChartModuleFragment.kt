/*
 * Builds a stock detail screen from its fragment arguments: a live quote loader, a panel and a
 * fund-list child fragment, a two-line percent chart with a time bar, and a bottom sheet of index
 * tabs. initLayout must call readArguments first, because the quote loader, the child fragments
 * and the history request are all built from marketType, stockBean and stockType. History comes
 * from one of two QuotationApi endpoints, chosen by stockType, for historyLength points. On the
 * main thread each point becomes a VolumeData with an HS300 value and an index value, and it is
 * drawn through the shared StockChartConfig. EventBus pushes and the presenter's index result
 * replace the bottom index list, and the highlight callback writes the touched values into the
 * text views.
 */
package com.qiniu.quotation.fragments

import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.tendcloud.tenddata.TCAgent
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.DateUtils
import com.westock.common.utils.JsonUtils
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.AttentionStatusBean
import com.wl.trade.main.bean.HistoryProfit
import com.wl.trade.main.bean.HistoryProfitBody
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.MarketIndexBean
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.net.QuotationApi
import com.wl.trade.quotation.view.fragment.PanelFragment
import com.wl.trade.quotation.view.fragment.QuotationTabEvent
import com.wl.trade.quotation.view.fragment.StkListFragment
import com.wl.trade.widget.ext.getColor
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.util.DensityHelper
import com.wl.trade.widget.stockChartViewAll.util.formatDecimal
import com.wl.trade.widget.stockChartViewAll.myMultilinechart.AxisConfig
import com.wl.trade.widget.stockChartViewAll.myMultilinechart.MultVolumeLineChartConfig
import com.wl.trade.widget.stockChartViewAll.myMultilinechart.MultVolumeLineChartConfig2
import com.wl.trade.widget.stockChartViewAll.myMultilinechart.MultiVolumeLineChartFactory
import com.wl.trade.widget.stockChartViewAll.myMultilinechart.VolumeData
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import org.jetbrains.anko.textColor
import kotlinx.android.synthetic.main.fragment_industry_stock_chart_module.*
import rx.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the ChartDataCallback of its own ChartController and as the AttentionView of
 * GroupStockPresenter; most attention and loading callbacks are left empty.
 */
class IndustryStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(),
    ChartDataCallback, AttentionView {

    /**
     * Created in initQuotePresenter during initLayout; releasePresenter and the 405 push
     * dereference it with !!, so both rely on initLayout having run.
     */
    private var quoteLoader: ChartController? = null
    private var marketType: MarketType? = null
    /**
     * Stays -1 until readArguments; the value 7 sends loadHistoryData to the HS300 history
     * endpoint.
     */
    private var stockType = -1
    private var stockBean: StockBaseBean? = null
    /**
     * The same list object is refilled and handed to the collapsed index view on every update, so
     * its contents change in place instead of being reassigned.
     */
    private val mBottomIndexBeans: MutableList<IndexBean> by lazy { ArrayList() }
    /**
     * Passed as the requested point count to both history endpoints.
     */
    private val historyLength = 60
    /**
     * Holds the scroll and scale flags, the data and the Matrix; initCharts configures it once and
     * showHistoryProfits later fills it and adjusts its matrix.
     */
    private val chartController = StockChartConfig()
    /**
     * Lazy because requireContext only works once the fragment is attached; used for the axis text
     * and the time bar text.
     */
    val flatColor by lazy { requireContext().getColor(R.color.text_color_gray_06) }

    override fun showTip(bean: TipBean?) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showStatusError(code: Int, msg: String?) {
    }

    override fun showMessage(msg: String?) {
    }

    override fun releasePresenter() {
        super.releasePresenter()
        // The quote subscription is stopped before the loader is released.
        quoteLoader!!.unsubscribe()
        quoteLoader!!.release()
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int = R.layout.fragment_industry_stock_chart_module

    /**
     * The expanded sheet is tracked as an analytics page: a tap or a drag starts it and collapsing
     * ends it, while the collapsed strip is hidden for as long as the sheet is open.
     */
    private fun initBottomSheet() {
        bottomCollapsedIndexView.setBackgroundResource(R.color.ui_bg_content)

        val bottomSheetBehavior = BottomSheetBehavior.from(flBottomSheetIndex)
        // Not hideable, so the sheet can only be collapsed or expanded.
        bottomSheetBehavior.setHideable(false)

        bottomCollapsedIndexView.setOnClickListener {
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            bottomCollapsedIndexView.visibility = View.INVISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }
        ivShrinkIndex.setOnClickListener {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomCollapsedIndexView.visibility = View.VISIBLE
                        TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // The visibility check stops a drag after a tap, when the strip is already
                        // invisible, from starting the page a second time.
                        if (bottomCollapsedIndexView.visibility != View.INVISIBLE) {
                            bottomCollapsedIndexView.visibility = View.INVISIBLE
                            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                        }
                    }
                }

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        initTabPager()
    }

    private fun initTabPager() {
        // The pager holds a single tab, the HK quotation tab, with one matching title.
        val fragments = mutableListOf<Fragment>(QuotationTabEvent.newInstance(QuotationTabEvent.TYPE_HK))
        val titles = mutableListOf(getString(R.string.type_hk))

        val tabAdapter = TabPagerAdapter(childFragmentManager, fragments)
        tabAdapter.setTitles(titles)

        vpExpandedIndex.setAdapter(tabAdapter)
        // The tab strip is bound only after the adapter is set, so it can read the titles.
        tlSelfIndex.setViewPager(vpExpandedIndex)
    }

    private fun replaceIndexBeans(newData: List<IndexBean>) {
        mBottomIndexBeans.clear()
        mBottomIndexBeans.addAll(newData)
    }

    // 401 and 402 carry the index panel as JSON, 405 is handed to the quote loader
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        when (pushEvent.eventId) {
            401, 402 -> {
                // An empty payload is ignored, and JSON that parses to null is skipped by the let
                // below.
                if (TextUtils.isEmpty(pushEvent.assetId)) {
                    return
                }
                JsonUtils.fromJson(
                    pushEvent.assetId,
                    MarketIndexBean::class.java
                )?.let {
                    val moveInIndexBeans = it.idxs
                    replaceIndexBeans(moveInIndexBeans)
                    // Pushes use updateList, while the presenter result in
                    // onFetchIndexPanelBeanSuccess uses setList.
                    bottomCollapsedIndexView.updateList(mBottomIndexBeans)
                }
            }
            405 -> {
                // The raw payload goes to the quote loader unparsed.
                quoteLoader!!.updateQuote(pushEvent.assetId)
            }
        }
    }

    /**
     * The keys must match those written by newInstance.
     */
    private fun readArguments() {
        arguments!!.run {
            marketType = getSerializable("MARKET_TYPE") as MarketType?
            stockBean = getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
            stockType = getSerializable("STOCK_TYPE") as Int
        }
    }

    private fun addPanelFragment() {
        addFragment(
            R.id.fl_stock_h_pe,
            PanelFragment.newInstance(stockBean?.stkName, marketType, stockBean?.assetId, stockType)
        )
    }

    private fun addFundFragment() {
        addFragment(
            R.id.fl_stock_fund,
            StkListFragment.newInstance(stockBean?.assetId, marketType, stockType)
        )
    }

    private fun initQuotePresenter() {
        quoteLoader = ChartController(context, marketType, stockBean)
        quoteLoader!!.attachView(this)
    }

    /**
     * readArguments runs first because every later step reads its fields; initCharts runs before
     * loadHistoryData so that the chart components exist when the data arrives.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        readArguments()
        initQuotePresenter()
        addPanelFragment()
        addFundFragment()
        initCharts()
        initBottomSheet()
        loadHistoryData(stockType, marketType, stockBean?.assetId)
        rlShare.setOnClickListener {
            // Takes a screenshot of the whole activity; the file name is stkName, then the current
            // millis, then ".png".
            val shareBitmap = ImageSaveUtils.takeScreenshot(activity)
            val defaultShareCode =
                stockBean?.stkName + System.currentTimeMillis() + ".png"
            ImageSaveUtils.shareImage(
                activity, individualDetailRootView, shareBitmap, defaultShareCode,
                stockBean?.stkName, true
            )
        }
        // The result comes back in onFetchIndexPanelBeanSuccess.
        presenter.loadHkMarketIndex()
    }

    /**
     * Any stkType other than 7 uses the index endpoint, and both paths end in showHistoryProfits.
     */
    fun loadHistoryData(stkType: Int, marketType: MarketType?, stkCode: String?) {
        // stock type 7 has its own history endpoint
        if (stkType == 7) {
            fetchHs300Profits(marketType, stkCode)
        } else {
            fetchIndexProfits(marketType, stkCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun populateFundAccount() {
        TODO("Not yet implemented")
    }

    override fun onAttentionStatus(bean: AttentionStatusBean?) {
    }

    override fun showGroupNames(groups: MutableList<String>?) {
    }

    override fun onAddGroupSuccessNew(groupId: String?) {
    }

    override fun onAddStockSuccess() {
    }

    override fun onCancelAttantion() {
    }

    override fun onFaild(code: Int, msg: String?, data: Any?) {
    }

    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // History is fetched again each time the fragment becomes visible, as well as once in
        // initLayout.
        loadHistoryData(stockType, marketType, stockBean?.assetId)
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: MutableList<IndexBean>?) {
        // An empty result keeps the previous list; a null one is not handled, because of the !!.
        if (indexBeans!!.isNotEmpty()) {
            replaceIndexBeans(indexBeans)
            bottomCollapsedIndexView.setList(mBottomIndexBeans)
        }
    }

    /**
     * NaN gives "-"; only values above zero get a "+" sign, so zero has none and negative values
     * keep their own minus, e.g. 1.5 with precision 3 becomes "+", then 1.5 formatted to 3
     * decimals, then "%".
     */
    private fun formatPercent(value: Double, precision: Int, addPositiveSign: Boolean = true): String {
        return when {
            value.isNaN() -> "-"
            else -> (if (value > 0 && addPositiveSign) "+" else "") + value.formatDecimal(precision) + "%"
        }
    }

    fun initCharts() {
        // Scrolling is off and scaling is on, and the fresh Matrix is reset and set again by
        // showHistoryProfits once the data is known.
        chartController.setScrollEnabled(false)
        chartController.setScaleEnabled(true)
        chartController.setOffset(0)
        chartController.setMatrix(Matrix())
        mMaxBugChartView.setConfig(chartController)
        val createMultiLineChart: MultiVolumeLineChartFactory
        // This formatter and this Date are shared by the highlight date lambda, which sets the
        // time on the same Date object on every call.
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        val date = Date()

        val multLineChartConfig = MultVolumeLineChartConfig()
        multLineChartConfig.setHeight(DensityHelper.dpToPx(context!!, 200f))
        // Five axis labels; each raw value is divided by 100 before it is formatted, e.g. 250
        // becomes 2.5, shown with 3 decimals and a "+".
        multLineChartConfig.setAxisConfig(
            AxisConfig(
                5,
                { formatPercent(it.toDouble() / 100, 3) },
                DensityHelper.spToPx(context!!, 10f), flatColor, 0f, 0f, 0f
            )
        )

        multLineChartConfig.setLineWidth(DensityHelper.dpToPx(context!!, 1f))
        multLineChartConfig.setPointRadius(DensityHelper.dpToPx(context!!, 5f))
        // Two colors, one for each value in a VolumeData; showHistoryProfits adds the HS300 value
        // first and the index value second.
        multLineChartConfig.setLineColors(
            arrayOf<Int>(Color.parseColor("#197DFD"), Color.parseColor("#FD8C1C"))
        )
        // Only the first line gets a gradient fill, from a translucent version of its color to
        // fully transparent; the second entry is null.
        multLineChartConfig.setFillColors(
            arrayOf(
                intArrayOf(
                    Color.parseColor("#b3197DFD"), Color.parseColor("#00197DFD")
                ), null
            )
        )
        multLineChartConfig.setHighlightConfig(
            MultVolumeLineChartConfig2(
                Color.parseColor("#cc303145"), DensityHelper.dpToPx(requireContext(), 10f),
                DensityHelper.spToPx(requireContext(), 14f), Color.parseColor("#8f90a0"),
                { milis: Long ->
                    date.time = milis
                    sdf.format(date)
                }, DensityHelper.dpToPx(requireContext(), 10f),
                DensityHelper.spToPx(requireContext(), 14f), { desc, num ->
                    getColor(R.color.ui_text_1)
                },
                { market: String, num: Float, stockName: String ->
                    tvStockNameTip.text = stockName
                    val double = num.toDouble()/100
                    val percent = formatPercent(double, 3)
                    if (market != getString(R.string.hu_shen_300)){
                        tv_this_fund_value.text = percent
                        tv_this_fund_value.textColor = if (percent.contains("+")) getColor(R.color.stock_red) else getColor(R.color.stock_green)
                    }else {
                        tv_shanghai_300_text_value.text = formatPercent(double, 3)
                        tv_shanghai_300_text_value.textColor = if (percent.contains("+")) getColor(R.color.stock_red) else getColor(R.color.stock_green)
                    }
                    market + "："+ num
                },
                DensityHelper.dpToPx(requireContext(), 10f), DensityHelper.dpToPx(requireContext(), 10f),
                DensityHelper.dpToPx(requireContext(), 20f), DensityHelper.dpToPx(requireContext(), 10f),
                DensityHelper.dpToPx(requireContext(), 4f)
            )
        )
        // The line chart and the time bar below draw into the same view, and the time bar shares
        // the chart state of chartController.
        createMultiLineChart = MultiVolumeLineChartFactory(mMaxBugChartView, multLineChartConfig)

        val timeBarConfig = TimeBarConfig()
        timeBarConfig.setTextSize(DensityHelper.spToPx(context!!, 10f))
        timeBarConfig.setLabelTextSize(DensityHelper.spToPx(context!!, 10f))
        timeBarConfig.setChartState(chartController.getChartState())
        timeBarConfig.setLabelBackgroundColor(getColor(R.color.StockViewLabCorloBack))
        timeBarConfig.setLabelTextColor(getColor(R.color.StockViewLabTextCorlo))
        timeBarConfig.setTextColor(flatColor)
        timeBarConfig.setType(TimeBarConfig.Type.Formatted())
        val factory = TimeBarHelper(mMaxBugChartView, timeBarConfig)
        // Both components are registered together, so the data set in showHistoryProfits feeds
        // them both.
        chartController.addComponents(createMultiLineChart, factory)
    }

    companion object {
        /**
         * The integer argument is stored under STOCK_TYPE, which readArguments later reads back as
         * an Int.
         */
        fun newInstance(
            type: MarketType?,
            integer: Int?,
            bean: StockBaseBean?
        ) = IndustryStockChartModuleFragment().apply {
            arguments = Bundle().apply {
                putSerializable("STOCK_TYPE", integer)
                putSerializable("MARKET_TYPE", type)
                putSerializable("STOCK_BASE_BEAN", bean)
            }
        }

        /**
         * Declared as an extension inside the companion object so it can reach the fragment's
         * private members; results are delivered on the main thread, and a null body or empty data
         * is ignored.
         */
        private fun IndustryStockChartModuleFragment.fetchHs300Profits(type: MarketType?, s: String?) {
            addSubscription(
                QuotationApi.getInstance().getHs300HistoryProfits(type, s, historyLength)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSubscriber<HistoryProfitBody>() {
                        override fun onResult(body: HistoryProfitBody?) {
                            if (body == null)
                                return

                            if (CollectionUtils.isNotEmpty(body.data))
                                showHistoryProfits(body.data)
                        }
                    })
            )
        }

        /**
         * Same flow as fetchHs300Profits, but it calls the index history endpoint.
         */
        private fun IndustryStockChartModuleFragment.fetchIndexProfits(type: MarketType?, s: String?) {
            addSubscription(
                QuotationApi.getInstance().getIndexHistoryProfits(type, s, historyLength)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSubscriber<HistoryProfitBody>() {
                        override fun onResult(body: HistoryProfitBody?) {
                            if (body == null)
                                return

                            if (CollectionUtils.isNotEmpty(body.data))
                                showHistoryProfits(body.data)
                        }
                    })
            )
        }

        /**
         * Each HistoryProfit becomes a VolumeData holding its time in millis, the HS300 value and
         * the index value in that order, and the stock name.
         */
        private fun IndustryStockChartModuleFragment.showHistoryProfits(data: List<HistoryProfit>?) {
            if (data.isNullOrEmpty())
                return
            val lineData: MutableList<VolumeData> = ArrayList()
            data.forEachIndexed { index, item ->
                val values: MutableList<Pair<String, Float>> = ArrayList()
                item.let { bean ->
                    values.add(
                        Pair(
                            getString(R.string.hu_shen_300), bean.hs300Index.toFloat()
                        )
                    )
                    values.add(Pair(getString(R.string.name_index), bean.index.toFloat()))
                }
                lineData.add(VolumeData(DateUtils.toTimeMillis(item.time ), values, item.stkName))

            }
            // The visible range covers every point, from index 0 to size-1.
            chartController.setData(lineData, 0, data.size-1)
            val matrix = chartController.getMatrix()
            if (matrix != null) {
                matrix.reset()
                // The matrix is shifted left by half a column and then stretched horizontally from
                // the left edge. For example, a 600px view with 60 points gives a 10px column, a
                // -5px shift and a scale of 600/590.
                val childCount = data.size
                mMaxBugChartView.width.toFloat().run {
                    val width = this.div(childCount)
                    val centerOffsetX = - width.div(2) * 1.0f
                    val centerOffsetY = 0.0f
                    matrix.postTranslate(centerOffsetX, centerOffsetY)
                    val scaleX = this.div(this.minus(width))
                    matrix.postScale(scaleX, 1f, 0f, 0f)
                }
            }
            // The view is redrawn only after both the data and the matrix have been set.
            mMaxBugChartView.notifyChanged()
        }
    }
}
