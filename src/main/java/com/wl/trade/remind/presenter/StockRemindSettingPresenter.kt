/*
 * Fetches and saves the reminder settings of one asset through the StockRemindModel object and
 * reports each result to StockRemindView. Each request is subscribed with an ApiSubscriber tied to
 * the caller's context and registered through addSubscription.
 */
package com.wl.trade.remind.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.reminder.view.StockRemindView
import com.wl.trade.remind.model.StockRemindModel
import com.wl.trade.remind.model.bean.StockRemindBean

class StockRemindSettingPresenter : BasePresenter<StockRemindView>() {

    fun fetchRemind(context: Context, assetId: String) {
        val subscription = StockRemindModel.fetchStockRemind(assetId)
            .subscribe(object : ApiSubscriber<StockRemindBean>(context) {
                // This does not call super, so only the view's own error callback reacts to a
                // failed fetch.
                override fun onError(e: Throwable?) {
                    view?.dismissWaiting()
                    view?.onFetchRemindError()
                }

                // If the bean is null or no view is attached, both callbacks are skipped,
                // dismissWaiting included.
                override fun onNext(bean: StockRemindBean?) {
                    if (view != null && bean != null) {
                        view?.dismissWaiting()
                        view?.onFetchRemindSuccess(bean)
                    }
                }
            })
        addSubscription(subscription)
    }

    /**
     * The bean goes to the model as given, even when null. Success only calls onSaveRemindSuccess
     * and passes no reply data on.
     */
    fun saveRemind(context: Context, bean: StockRemindBean?) {
        val subscription = StockRemindModel.saveStockRemind(bean)
            .subscribe(object : ApiSubscriber<Any>(context) {
                override fun onNext(t: Any?) {
                    view?.dismissWaiting()
                    view?.onSaveRemindSuccess()
                }

                // A failed save hides the waiting indicator and says why (the default failure message).
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view?.dismissWaiting()
                }

            })
        addSubscription(subscription)
    }

}
