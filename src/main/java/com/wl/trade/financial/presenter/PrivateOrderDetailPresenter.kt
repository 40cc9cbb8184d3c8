/*
 * Loads the detail of one private fund order through FinancialOrderDetailRepository and reports it
 * to FundPrivateOrderDetailView. The request is subscribed on the IO scheduler and observed on the
 * Android main thread, so the view callbacks run on the UI thread. Both outcomes reset the view's
 * refresh status before delivering the result, and the subscription is registered through
 * addSubscription.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FinancialOrderDetailRepository
import com.wl.trade.financial.model.bean.FundPrivateOrderDetailBean
import com.wl.trade.financial.view.FundPrivateOrderDetailView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PrivateOrderDetailPresenter : BasePresenter<FundPrivateOrderDetailView>() {

    private val orderDetailModel = FinancialOrderDetailRepository()

    /**
     * orderNo may be null and is passed to the repository unchanged together with productId.
     */
    fun loadPrivateOrderDetail(context: Context?, orderNo: String?, productId: Int) {
        val subscription = orderDetailModel.getFundPrivateOrderDetail(orderNo, productId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<FundPrivateOrderDetailBean>(context) {
                    override fun onFailure(throwable: Throwable) {
                        // The parent failure handling runs first even when no view is attached;
                        // the message forwarded to the view may be null.
                        super.onFailure(throwable)

                        if (view != null) {
                            view!!.resetRefreshStatus()
                            view!!.onPrivateOrderDetailError(throwable.message)
                        }
                    }

                    override fun onSuccess(objectBaseBean: FundPrivateOrderDetailBean) {
                        if (view != null) {
                            view!!.resetRefreshStatus()
                            view!!.onPrivateOrderDetailSuccess(objectBaseBean)
                        }
                    }
                })

        addSubscription(subscription)
    }

}
