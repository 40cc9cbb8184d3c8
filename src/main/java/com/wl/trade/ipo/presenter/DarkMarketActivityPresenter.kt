/*
 * Loads two dark-market lists through DarkMarketModel and passes each outcome to the attached
 * DarkMarketView on the main thread. Each fetch method follows the same pattern. A non-empty or
 * missing result list goes to the view's list callback. An empty list or a failure goes to its
 * empty callback. Errors are only logged. Every view call is skipped when no view is attached.
 */
package com.wl.trade.ipo.presenter

import android.content.Context
import android.util.Log
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.ipocore.view.DarkMarketView
import com.wl.trade.ipo.net.DarkMarketModel
import com.wl.trade.main.bean.DarkCalendarListBean
import com.wl.trade.main.bean.DarkQuoteListBean
import com.wl.trade.trade.net.TradeRequestBase
import rx.android.schedulers.AndroidSchedulers

class DarkMarketActivityPresenter : BasePresenter<DarkMarketView>() {

    private val model by lazy { DarkMarketModel() }

    fun fetchDarkCalendar(context: Context) {
        model.getDarkCalendarList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TradeRequestBase<DarkCalendarListBean>(context) {
                    override fun onSuccess(t: DarkCalendarListBean?) {
                        // When the bean is present but its result is null, the list callback still
                        // fires. When the bean itself is null, neither callback fires. Only a
                        // non-null list of size 0 reaches the empty branch below.
                        if (t?.result == null || t.result?.size != 0) {
                            t?.let { view?.onDarkCalendarList(it) }
                        }
                        if (t?.result != null && t.result?.size == 0) {
                            view?.onDarkCalendarEmpty()
                        }
                    }

                    // A failed request is shown the same way as an empty calendar, so the screen
                    // shows its empty state rather than an error.
                    override fun onFailure(e: Throwable?) {
                        view?.onDarkCalendarEmpty()
                    }

                    override fun onError(e: Throwable?) {
                        Log.d("jdoe", "${e?.message}")
                    }

                })
    }

    /**
     * page and pageSize go to the model unchanged. Paging state is kept by the caller.
     */
    fun fetchDarkQuotes(context: Context, page: Int, pageSize: Int) {
        model.getDarkQuoteList(page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TradeRequestBase<DarkQuoteListBean>(context) {
                    override fun onSuccess(t: DarkQuoteListBean?) {
                        if (t?.result == null || t.result?.size != 0) {
                            t?.let { view?.onDarkQuoteList(it) }
                        }
                        if (t?.result != null && t.result?.size == 0) {
                            view?.onDarkQuoteEmpty()
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        view?.onDarkQuoteEmpty()
                    }

                    override fun onError(e: Throwable?) {
                        Log.d("jdoe", "${e?.message}")
                    }

                })
    }
}
