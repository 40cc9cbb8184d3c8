package com.qiniu.quotation.fragments

import android.os.Bundle
import android.widget.TextView
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.qiniu.quotation.custumview.chartview.viewbeans.candle.CandleBean
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean
import com.westock.common.utils.DateUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.KQuotationParams
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.widget.ext.setGoneOrInvisible
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.KLineEntry

class TimeShareStockChartModuleFragment: BaseFragment2<GroupStockPresenter>()
    , ChartDataCallback
    , ChartController.ChartListener
    , AttentionView {



    override fun updateFiveDayData(
        priceList: List<String>?,
        avList: List<String>?,
        turnoverList: List<TurnoverBean?>?,
        timeMills: List<Long?>?,
        maxPrice: String?,
        minPrice: String?,
        maxTurnover: String?
    ) {
        val list = mutableListOf<ChartEntryBase>()

        priceList?.forEachIndexed { i, price ->
            val t = turnoverList?.get(i)?.turnover() ?: return@forEachIndexed
            val time = timeMills?.get(i) ?: return@forEachIndexed
            // Re-interpret the timestamp in the default zone unless raw timestamps are used
            val tMills = if (usesRawTimestamps()) {
                time
            } else {
                // Formats the instant in DateUtils.defaultZone() and parses the text back, so the
                // stored millis follow the wall-clock time in that zone. The seconds-precision
                // pattern drops milliseconds.
                DateUtils.parseTime(DateUtils.formatTime(DateUtils.defaultZone(), time,"yyyy.MM.dd HH:mm:ss"),"yyyy.MM.dd HH:mm:ss")
            }
            // avList is force-unwrapped here, so a null avList throws once a point gets past the
            // turnover and time checks.
            val tmpAv = avList!![i]
            // A five-day point draws as a flat candle, with open, high, low and close all equal to
            // the price. The MA slots are zero, and the average price goes in the av field.
            list.add(KLineEntry(price.toFloat(),price.toFloat(),price.toFloat(),price.toFloat(),0f,0f,0f,0f,t.toLong(),tMills,tmpAv.toFloat(),0))
        }

        //label
        annotateDateLabels(list)
        // The x capacity is 5 * 62 = 310 points, the same width the K-line views pass below.
        applyChartData(list, 5 * 62f)
    }

    override fun updateKDayData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        // A null kQuotationParams or candle list leaves the list empty, and padDataList still gets
        // called. turnoverList and timeMills are indexed in step with the candles, so a shorter
        // list throws IndexOutOfBounds.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        // The candles are padded before drawing, with a fixed x capacity of 310.
        applyChartData(padDataList(list), 310f)
    }

    override fun updateKWeekData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()

        // Same mapping as the day K-line: candle index i must line up with turnoverList and
        // timeMills.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        // Same mapping as the day K-line, so the three lists must be equal in length.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        // Same mapping as the day K-line, so the three lists must be equal in length.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    override fun updateKYearData(kQuotationParams: KQuotationParams?) {
        val list = mutableListOf<ChartEntryBase>()
        // Same mapping as the day K-line, so the three lists must be equal in length.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { i, candleBean ->
            list.add(KLineEntry(candleBean.open(),candleBean.high(),candleBean.low(),candleBean.close(),
                kQuotationParams.candleLineBeanList[i].ma5(),kQuotationParams.candleLineBeanList[i].ma10(),
                kQuotationParams.candleLineBeanList[i].ma20(),kQuotationParams.candleLineBeanList[i].ma30(),
                kQuotationParams.turnoverList[i].turnover().toLong(),kQuotationParams.timeMills[i],0f,0))
        }
        applyChartData(padDataList(list), 310f)
    }

    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
        // view!! throws if this fires after the fragment's view has been destroyed.
        view!!.findViewById<TextView>(R.id.tvLoading).setText(R.string.quotation_loading)
        view!!.findViewById<TextView>(R.id.tvLoading).isClickable = false
        // Before hiding the label, the loading text is restored and the click is turned off.
        view!!.findViewById<TextView>(R.id.tvLoading).setGoneOrInvisible()
    }


    companion object Factory{


        /**
         * Create a new instance of fragment
         */
        fun newInstance(
            type: MarketType?,
            stockType: Int?, bean: StockBaseBean?, assetId: String,
            KEY_IS_SHOW_PANEL: Boolean,
            KEY_JUMP_TO_BIG_STOCK: Boolean

        ): TimeShareStockChartModuleFragment {
            val fragment = TimeShareStockChartModuleFragment()
            val args = Bundle()
            // The argument keys are plain string literals, so the code that reads them must use
            // the same strings.
            args.putSerializable("STOCK_TYPE", stockType)
            //MARKET_TYPE为市场类型
            args.putSerializable("MARKET_TYPE", type)
            args.putSerializable("STOCK_BASE_BEAN", bean)
            args.putString("asset_id", assetId)
            args.putBoolean("KEY_IS_SHOW_PANEL",KEY_IS_SHOW_PANEL)
            args.putBoolean("KEY_JUMP_TO_BIG_STOCK",KEY_JUMP_TO_BIG_STOCK)
            fragment.arguments = args
            return fragment
        }
    }
}
