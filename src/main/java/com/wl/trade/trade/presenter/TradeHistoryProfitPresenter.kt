/*
 * Loads the trading profit history for a date range and keeps only the rows of the requested
 * market. It then hands the view the summed profit, followed by the list with stock names filled
 * in. loadProfitList stores the response in profitBean and chains into loadStockNames.
 * loadStockNames asks the quotation API for panel data on the collected codes and copies each name
 * back into the matching row. profitBean is shared between the two steps and also marks which
 * request is current.
 */
package com.wl.trade.trade.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.n.remote.StockProfitRequest
import com.wl.trade.n.view.StockProfitView
import com.wl.trade.quotation.net.BaseQuotationRequest
import com.wl.trade.quotation.net.QuotationApi
import com.wl.trade.trade.model.bean.StockProfitListBean
import com.wl.trade.trade.net.TradeRequestBase
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TradeHistoryProfitPresenter : BasePresenter<StockProfitView>() {
    private val model: StockProfitRequest by lazy { StockProfitRequest() }
    /**
     * Holds the latest successful response. Because rows are filtered in place, it holds only the
     * rows of the requested market.
     */
    var profitBean: StockProfitListBean? = null

    fun loadProfitList(context: Context?, marketType: MarketType?, startDate: String?, endDate: String?, length: Int) {
        val profitSubscription = model.getStockProfitList(startDate, endDate, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :TradeRequestBase<StockProfitListBean>(context){
                    override fun onSuccess(bean: StockProfitListBean?) {
                        profitBean = bean
                        // Only the tab's market: each row's stockCode carries its market.
                        bean?.result?.retainAll { MarketType.fromAssetId(it.stockCode) == marketType }
                        // Holds the sum of every remaining row's profit; for example, rows with
                        // 12.5 and -4.0 give 8.5. With no rows it stays 0.0.
                        var rate = 0.0
                        val stockCodes = ArrayList<String>()
                        bean?.result?.indices!!.forEach {
                            rate = rate.plus(bean!!.result[it].profit)
                            stockCodes.add(bean.result[it].stockCode)
                        }
                        mView?.onProfitRate(rate)
                        loadStockNames(stockCodes,marketType)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onStockProfitError()
                    }
                })
        addSubscription(profitSubscription)
    }


    /**
     * An empty code list ends with onStockProfitEmpty and sends no quotation request. A null list
     * still goes to the request.
     */
    fun loadStockNames(stockcodes: List<String>?, marketType: MarketType?) {
        if (stockcodes != null && stockcodes.size==0){
            mView?.onStockProfitEmpty()
            return
            }
        // Captures the response this request belongs to. If a newer loadProfitList has replaced
        // profitBean by the time the reply arrives, the reply is ignored.
        val requestBean = profitBean
        val subscription = QuotationApi.getInstance().getPanelData(marketType, 9, stockcodes).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseQuotationRequest<List<PanelBean>>() {
                    override fun onSuccess(o: List<PanelBean>?) {
                        if (profitBean !== requestBean) return

                        if (CollectionUtils.isNotEmpty(o)) {
                            // Names are matched to rows by position: the i-th panel entry names
                            // the i-th profit row. This relies on the panel list coming back in
                            // the order the codes were sent.
                            o?.indices!!.forEach {
                                val stockName = NumberUtils2.toSafeString(o!![it]?.stkName)
                                profitBean?.result?.get(it)?.stockName = stockName
                            }

                            mView?.onStockProfitListSuccess(profitBean)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onStockProfitError()
                    }
                })
        addSubscription(subscription)
    }



}
