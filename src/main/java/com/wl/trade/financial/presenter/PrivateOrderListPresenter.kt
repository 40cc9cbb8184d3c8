/*
 * Loads pages of private fund orders through FinancialOrderRepository for a BaseListView,
 * subscribing on the IO scheduler and observing on the main thread so the list callbacks run on
 * the UI thread. Paging and filter arguments go straight to the repository. The data list of each
 * result reaches onLoadData, failures go to onLoadError, and the subscription is registered
 * through addSubscription.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BaseListView
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FinancialOrderRepository
import com.wl.trade.financial.model.bean.FundPrivateOrderListBean
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PrivateOrderListPresenter : BasePresenter<BaseListView>() {

    private val privateOrderModel = FinancialOrderRepository()

    /**
     * productId and orderTypes are plain strings passed unchanged; this presenter does not parse
     * or check them.
     */
    fun loadPrivateOrders(context: Context?, pageIndex: Int, pageSize: Int, productId: String, orderTypes: String) {
        val subscription = privateOrderModel.getFundPrivateOrderList(pageIndex, pageSize, productId, orderTypes).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<FundPrivateOrderListBean>(context) {

                    override fun onFailure(e: Throwable?) {
                        // The parent handler runs first whether or not a view is attached; the
                        // throwable is declared nullable here and forwarded as is.
                        super.onFailure(e)
                        if (view != null) {
                            view!!.onLoadError(e)
                        }
                    }

                    override fun onSuccess(objectBaseBean: FundPrivateOrderListBean) {
                        if (view != null) {
                            view!!.onLoadData(objectBaseBean.data)
                        }
                    }

                })
        addSubscription(subscription)
    }

}
