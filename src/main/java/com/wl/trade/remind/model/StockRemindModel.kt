/*
 * A stateless singleton that forwards the detail and save calls to the shared
 * StockRemindApi.service and moves their results to the main thread.
 */
package com.wl.trade.remind.model

import com.wl.trade.net.header.RetrofitFactory
import com.wl.trade.remind.model.bean.StockRemindBean
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * The alert settings screen's data: one stock's alerts, and storing them. Calls run on the io
 * scheduler and emit the answer's payload on the main thread, or an ApiException when the server refuses.
 */
object StockRemindModel {

    /**
     * The id is sent as given: unlike saving, there is no empty check, so an empty id still makes
     * a request.
     */
    fun fetchStockRemind(assetId: String): Observable<StockRemindBean> =
        RetrofitFactory.unwrap(StockRemindApi.service.fetchStockRemind(assetId))
            .observeOn(AndroidSchedulers.mainThread())

    /** Nothing to store fails at once with IllegalArgumentException, without a request. */
    fun saveStockRemind(bean: StockRemindBean?): Observable<Any> {
        // Returning Observable.error puts the failure on the same error path subscribers already
        // handle, instead of throwing at the call site.
        if (bean == null) {
            return Observable.error(IllegalArgumentException("no alert settings to save"))
        }
        return RetrofitFactory.unwrap(StockRemindApi.service.saveStockRemind(bean))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
