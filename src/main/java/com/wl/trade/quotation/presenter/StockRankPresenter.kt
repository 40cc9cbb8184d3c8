/*
 * Requests one page of a market's stock ranking from the QuotationApi singleton and sends the
 * result to a StockListView2. Page 0 and later pages reach different view methods, both on success
 * and on failure. Results arrive on the main thread, and the subscription is registered with the
 * base presenter.
 */
package com.wl.trade.quotation.presenter

import com.westock.common.baseclass.BasePresenter
import com.wl.trade.main.bean.StockBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.quotation.net.BaseQuotationRequest
import com.wl.trade.quotation.net.QuotationApi
import com.wl.trade.main.view.StockListView2
import rx.android.schedulers.AndroidSchedulers

class StockRankPresenter : BasePresenter<StockListView2?>() {
    fun fetchStockRank(type: MarketType?, page: Int, sortDir: String, pageSize: Int?) {
        // A null page size makes the call return at once, with no request and no view callback.
        if (pageSize == null) {
            return
        }
        val sub = QuotationApi.getInstance()
            .getStockRank(type, page, sortDir, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseQuotationRequest<List<StockBean>?>(true) {
                override fun onSuccess(stocks: List<StockBean>?) {
                    if (view == null) {
                        return
                    }
                    // For page 0 the waiting state is dismissed first. A non-empty list then goes
                    // to showMoreStockList, and null or empty goes to showStockError. For any
                    // other page, a non-empty list goes to showStockList, and null or empty goes
                    // to showStockEmpty.
                    if (page == 0) {
                        view?.dismissWaiting()
                        if (stocks != null && stocks.isNotEmpty()) {
                            view?.showMoreStockList(stocks)
                        } else {
                            view?.showStockError()
                        }
                    } else {
                        if (stocks != null && stocks.isNotEmpty()) {
                            view?.showStockList(stocks)
                        } else {
                            view?.showStockEmpty()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    // The base handler runs first, even when no view is attached.
                    super.onFailure(throwable)
                    if (view == null) {
                        return
                    }
                    // On page 0 a failure dismisses both waiting and loading. On later pages it
                    // calls showStockLoading instead.
                    if (page == 0) {
                        view?.dismissWaiting()
                        view?.hideStockLoading()
                    } else {
                        view?.showStockLoading()
                    }
                }
            })
        addSubscription(sub)
    }
}
