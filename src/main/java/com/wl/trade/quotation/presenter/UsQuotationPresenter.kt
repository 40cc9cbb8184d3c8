/*
 * Builds the Retrofit service once, sends one POST, unwraps the reply and observes it on the main
 * thread, so the view callbacks run on the UI thread. The subscription is handed to the base
 * presenter's addSubscription.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.wl.trade.main.bean.BaseResponse
import com.wl.trade.main.constant.TradeConstants
import com.wl.trade.main.view.AlertSetView
import com.wl.trade.net.header.RetrofitFactory
import retrofit2.http.POST
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * Claims the US market quotation for the signed-in account (POST quotation/us/receive on the
 * trade server). A granted claim reaches the view as showAlertError(), which stores the new
 * level; a refusal as showAlertSet(message, errno), errno 2 meaning the balance is too low.
 */
class UsQuotationPresenter : BasePresenter<AlertSetView>() {

    internal interface UsQuotationApi {
        @POST("quotation/us/receive")
        fun receive(): Observable<BaseResponse<Any>>
    }

    /**
     * Lazy, so the service is created on first use and reused by later calls.
     */
    private val api by lazy { RetrofitFactory.create(TradeConstants.BASE_URL).create(UsQuotationApi::class.java) }

    /**
     * context is never read, so null is accepted.
     */
    @Suppress("UNUSED_PARAMETER")
    fun receiveUsAccess(context: Context?) {
        addSubscription(RetrofitFactory.unwrap(api.receive())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any>() {
                override fun onCompleted() {
                }

                // The reply carries no payload: errno 0 is the grant.
                override fun onNext(t: Any?) {
                    mView?.showAlertError()
                }

                // mView may be null by then, in which case the result is dropped.
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        // The server code passes through unchanged, e.g. an ApiException with code
                        // 2 becomes showAlertSet(message, 2).
                        mView?.showAlertSet(e.message ?: "", e.code)
                    } else {
                        // Any other Throwable has no server code, so -1 stands for it; a null
                        // message becomes an empty string.
                        mView?.showAlertSet(e.message ?: "", -1)
                    }
                }
            }))
    }
}
