/*
 * Forwards the list and cancel calls of the shared StockRemindApi.service for the list screen.
 * RetrofitFactory.unwrap strips the envelope, and observeOn moves delivery to the main thread, so
 * subscribers can touch views directly.
 */
package com.wl.trade.remind.model

import com.wl.trade.net.header.RetrofitFactory
import com.wl.trade.remind.model.bean.StockRemindListBean
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * The alert list screen's data: the stocks with alerts, and removing a stock's alerts. Calls run
 * on the io scheduler and emit the answer's payload on the main thread, or an ApiException when the server refuses.
 */
class StockRemindListModel {

    fun fetchStockRemindList(): Observable<StockRemindListBean> =
        RetrofitFactory.unwrap(StockRemindApi.service.fetchStockRemindList())
            .observeOn(AndroidSchedulers.mainThread())

    /** A missing asset id fails at once with IllegalArgumentException, without a request. */
    fun cancelRemindSubscribe(assetId: String?): Observable<Any> {
        // isNullOrEmpty rejects both null and "", so the form field is never sent blank; after
        // this check the smart cast lets assetId pass as a non-null String.
        if (assetId.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("assetId is empty"))
        }
        return RetrofitFactory.unwrap(StockRemindApi.service.cancelRemindSubscribe(assetId))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
