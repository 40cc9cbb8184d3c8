/*
 * Loads the reminder list and cancels single reminders through StockRemindListModel, turning each
 * response into StockRemindListView callbacks. Both requests follow the same path: a model
 * observable, then an ApiSubscriber bound to the given context, then addSubscription from
 * BasePresenter.
 */
package com.wl.trade.remind.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.reminder.view.StockRemindListView
import com.wl.trade.remind.model.StockRemindListModel
import com.wl.trade.remind.model.bean.StockRemindListBean

class StockRemindListPresenter : BasePresenter<StockRemindListView>() {

    /**
     * The model is created lazily, on the first request that needs it.
     */
    private val mModel by lazy {
        StockRemindListModel()
    }

    private fun getModel() = mModel

    fun fetchRemindList(context: Context) {
        val subscription = getModel().fetchStockRemindList()
            .subscribe(object : ApiSubscriber<StockRemindListBean>(context) {
                override fun onError(e: Throwable?) {
                    view?.dismissWaiting()
                    view?.onRemindListError()
                }

                override fun onNext(bean: StockRemindListBean?) {
                    // If the bean is null or no view is attached, this skips every callback,
                    // including dismissWaiting.
                    if (view != null && bean != null) {
                        view?.dismissWaiting()
                        // A null or empty subscribeList shows the empty state instead of an empty
                        // list.
                        if (bean.subscribeList?.isNotEmpty() == true) {
                            view?.onRemindListSuccess(bean.subscribeList)
                        } else {
                            view?.onRemindListEmpty()
                        }
                    }
                }
            })
        addSubscription(subscription)
    }

    fun cancelRemind(context: Context, assetId: String?) {
        val subscription = getModel().cancelRemindSubscribe(assetId)
            .subscribe(object : ApiSubscriber<Any>(context) {
                override fun onNext(t: Any?) {
                    view?.dismissWaiting()
                    view?.onCancelSuccess()
                }

                // This does not call super, so a failed cancel only hides the waiting indicator
                // and never reaches onCancelSuccess, which means no reload follows.
                override fun onError(e: Throwable?) {
                    view?.dismissWaiting()
                }

            })
        addSubscription(subscription)
    }

}
