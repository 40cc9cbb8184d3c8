/*
 * Loads the IPO history product info off the main thread and reports it to the attached view on
 * the main thread. A response whose result list is empty goes to onHistoryStrategyEmpty instead of
 * the success callback. Any failure reaches onHistoryStrategyError after ApiSubscriber's own error
 * handling. The subscription is handed to the base presenter through addSubscription.
 */
package com.wl.trade.trade.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.n.remote.IpoHistoryRequest
import com.wl.trade.n.view.IpoHistoryView
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.trade.model.bean.IpoHistoryProductInfoBean
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IpoHistoryStrategyPresenter: BasePresenter<IpoHistoryView>(){

    private val model : IpoHistoryRequest by lazy{ IpoHistoryRequest() }

    fun loadHistoryStrategy(context: Context?) {
        val profitSubscription = model.getHistoryProductInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoHistoryProductInfoBean>(context) {

                    override fun onSuccess(t: IpoHistoryProductInfoBean) {

                        if (t!!.result.isEmpty()) {
                            mView?.onHistoryStrategyEmpty()
                        } else {
                            mView?.onHistoryStrategySuccess(t)
                        }

                    }

                    // super.onError runs first, so the base subscriber's handling happens before
                    // the view is told.
                    override fun onError(e: Throwable) {
                        super.onError(e)

                        mView?.onHistoryStrategyError()

                    }
                })
        addSubscription(profitSubscription)

    }

}
