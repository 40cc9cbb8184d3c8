package com.qiniu.quotation.fragments

import android.os.Bundle
import android.util.Log
import com.qiniu.chart.controller.ChartController
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean
import com.westock.common.utils.DateUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.KQuotationParams
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.ext.setVisible
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartView

// Stock chart fragment: fills the stock chart with five-day and candle data (daily, monthly, seasonal,
// weekly and yearly) and shows the focus state and the warrant count.
open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartController.ChartListener, AttentionView {

    companion object {

        /**
         * Creates the fragment with the stock, market and panel arguments.
         */
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            STOCK_BASE_BEAN: StockBaseBean?,
            KEY_IS_SHOW_PANEL: Boolean,
            KEY_JUMP_TO_BIG_STOCK: Boolean
        ): NewBaseStockChartModuleFragment {
            // The keys must match those read back from arguments; STOCK_TYPE and MARKET_TYPE are
            // stored as Serializable, so a null stockType or marketType is kept as null.
            val bundle = Bundle()
            val fragment = NewBaseStockChartModuleFragment()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", STOCK_BASE_BEAN)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", KEY_IS_SHOW_PANEL)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", KEY_JUMP_TO_BIG_STOCK)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mStockBaseBean: StockBaseBean? = null
    var period: Period? = null
    private val logTag = ""
    private var rsiChart: RsiChartView? = null

    /**
     * Any successful load hides the loading label, resets its text, makes it unclickable again and
     * shows the chart.
     */
    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
        tvLoading.setText(R.string.quotation_loading)
        tvLoading.isClickable = false
        tvLoading.setGoneOrInvisible()
        mMaxBugChartView.setVisible()
    }

    override fun populateFundAccount() {
        initTradeFragments()
    }

    override fun showGroupNames(groupName: MutableList<String>?) {
        rlFocus.isEnabled = true
        // groupName is force-unwrapped and throws on null. The focus state is only switched on
        // here, never cleared, so a stock that is not in any group keeps whatever selection it
        // had.
        if (groupName!!.contains(mStockBaseBean?.assetId)) {
            ivFocus.isSelected = true
            tvFocus.isSelected = true
            tvFocus.text = getString(R.string.focus)
        }
    }

    override fun showMessage(success: String?) {
        // The count is wrapped in single spaces before it is placed in the format string.
        tvWarrantCount.text = String.format(
            getString(R.string.warrant_count),
            " $success "
        )
    }

    open fun reloadChart() {
        // Throws if period or mStockBaseBean has not been set before a reload.
        refreshOnAssetChanged(period!!.type, mStockBaseBean!!.assetId)
    }

    override fun updateFiveDayData(
        priceList: List<String>?,
        avList: List<String>?,
        turnoverList: List<TurnoverBean>?,
        timeMills: List<Long>?,
        maxPrice: String?,
        minPrice: String?,
        maxTurnover: String?
    ) {
        // The Chinese log string is the only label telling this handler apart from the candle
        // handlers in the log; logTag is an empty string here.
        Log.e(logTag, "分时")

        val newChartList: MutableList<ChartEntryBase> = mutableListOf()


        priceList?.forEachIndexed { index, price ->
            var entry: KLineEntry? = null
            // An entry is built only when both the turnover volume and the time exist at this
            // index; otherwise the price point is dropped. Both get() calls throw if turnoverList
            // or timeMills is shorter than priceList.
            turnoverList?.get(index)?.volume?.let { volume ->
                timeMills?.get(index)?.let { time ->

                    entry = KLineEntry(
                        price.toFloat(),
                        price.toFloat(),
                        price.toFloat(),
                        price.toFloat(),
                        0F,
                        0F,
                        0F,
                        0F,
                        volume.toLong(),
                        if (isHkMarket()) time else DateUtils.parseTime(
                            DateUtils.formatTime(DateUtils.getTimeZone(), time, "yyyy.MM.dd HH:mm:ss"),
                            "yyyy.MM.dd HH:mm:ss"
                        ),
                        avList!![index].toFloat(),
                        0
                    )
                }
            }
            if (entry != null)
                newChartList.add(entry!!)
        }

        // Only the five-day path marks date labels; the candle handlers pad the list to the period
        // instead.
        markDateLabels(newChartList)
        // 310f is passed by every handler in this file.
        updateChartForPeriod(newChartList, 310f)
    }

    override fun updateKDayData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "日K")
        val newChartList: MutableList<ChartEntryBase> = mutableListOf()

        // turnoverList and timeMills are read by the candle index, so each must be at least as
        // long as candleLineBeanList, or indexing throws. The same holds for the other candle
        // handlers below.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            val entry = KLineEntry(
                s.openPrice,
                s.highPrice,
                s.lowPrice,
                s.closePrice,
                kQuotationParams.candleLineBeanList[index].ma5,
                kQuotationParams.candleLineBeanList[index].ma10,
                kQuotationParams.candleLineBeanList[index].ma20,
                kQuotationParams.candleLineBeanList[index].ma30,
                kQuotationParams.turnoverList[index].volume.toLong(),
                kQuotationParams.timeMills[index].toLong(),
                0f,
                0
            )
            newChartList.add(entry)
        }

        // A null kQuotationParams or bean list gives an empty list, which still goes through
        // padding and the chart update.
        updateChartForPeriod(padListToPeriod(newChartList), 310f)
    }

    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "月K")
        val newChartList: MutableList<ChartEntryBase> = mutableListOf()

        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            val entry = KLineEntry(
                s.openPrice,
                s.highPrice,
                s.lowPrice,
                s.closePrice,
                kQuotationParams.candleLineBeanList[index].ma5,
                kQuotationParams.candleLineBeanList[index].ma10,
                kQuotationParams.candleLineBeanList[index].ma20,
                kQuotationParams.candleLineBeanList[index].ma30,
                kQuotationParams.turnoverList[index].volume.toLong(),
                kQuotationParams.timeMills[index].toLong(),
                0f,
                0
            )
            newChartList.add(entry)
        }

        updateChartForPeriod(padListToPeriod(newChartList), 310f)
    }

    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "季K")
        val newChartList: MutableList<ChartEntryBase> = mutableListOf()

        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            val entry = KLineEntry(
                s.openPrice,
                s.highPrice,
                s.lowPrice,
                s.closePrice,
                kQuotationParams.candleLineBeanList[index].ma5,
                kQuotationParams.candleLineBeanList[index].ma10,
                kQuotationParams.candleLineBeanList[index].ma20,
                kQuotationParams.candleLineBeanList[index].ma30,
                kQuotationParams.turnoverList[index].volume.toLong(),
                kQuotationParams.timeMills[index].toLong(),
                0f,
                0
            )
            newChartList.add(entry)
        }

        updateChartForPeriod(padListToPeriod(newChartList), 310f)
    }

    override fun updateKWeekData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "周K")
        val newChartList: MutableList<ChartEntryBase> = mutableListOf()

        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            val entry = KLineEntry(
                s.openPrice,
                s.highPrice,
                s.lowPrice,
                s.closePrice,
                kQuotationParams.candleLineBeanList[index].ma5,
                kQuotationParams.candleLineBeanList[index].ma10,
                kQuotationParams.candleLineBeanList[index].ma20,
                kQuotationParams.candleLineBeanList[index].ma30,
                kQuotationParams.turnoverList[index].volume.toLong(),
                kQuotationParams.timeMills[index].toLong(),
                0f,
                0
            )
            newChartList.add(entry)
        }

        updateChartForPeriod(padListToPeriod(newChartList), 310f)
    }

    override fun updateKYearData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "年K")
        val newChartList: MutableList<ChartEntryBase> = mutableListOf()

        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            val entry = KLineEntry(
                s.openPrice,
                s.highPrice,
                s.lowPrice,
                s.closePrice,
                kQuotationParams.candleLineBeanList[index].ma5,
                kQuotationParams.candleLineBeanList[index].ma10,
                kQuotationParams.candleLineBeanList[index].ma20,
                kQuotationParams.candleLineBeanList[index].ma30,
                kQuotationParams.turnoverList[index].volume.toLong(),
                kQuotationParams.timeMills[index].toLong(),
                0f,
                0
            )
            newChartList.add(entry)
        }

        updateChartForPeriod(padListToPeriod(newChartList), 310f)
    }

}
