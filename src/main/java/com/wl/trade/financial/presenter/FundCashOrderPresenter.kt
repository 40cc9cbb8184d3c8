/*
 * Cancels a cash-fund order and loads its detail, reporting outcomes to FundCashOrderView. Each
 * call starts a service request, subscribes with an ApiSubscriber built from the optional Context
 * and a true flag, and registers the subscription through addSubscription. Cancelling uses a
 * service created on first use and kept afterwards, while loading the detail uses one built with
 * the presenter. A cancel failure carrying a specific server code also posts an IntPair event on
 * the default EventBus, so other subscribers can react.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import android.text.TextUtils
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundOrderCancelService
import com.wl.trade.financial.api.FundOrderService
import com.wl.trade.financial.event.IntPair
import com.wl.trade.financial.model.bean.FundCashOrderBean
import com.wl.trade.financial.view.FundCashOrderView
import com.wl.trade.main.util.ErrorCodeHelper
import com.wl.trade.main.util.ResourceHelper
import org.greenrobot.eventbus.EventBus

class FundCashOrderPresenter : BasePresenter<FundCashOrderView>() {

    private val fundCashOrderModel = FundOrderService()
    /**
     * Stays null until the first cancelOrder call, then is reused for every later cancel on this
     * presenter.
     */
    private var cancelOrderModel: FundOrderCancelService? = null

    fun cancelOrder(context: Context?, orderNo: String) {
        if (cancelOrderModel == null) {
            cancelOrderModel = FundOrderCancelService()
        }

        val subscription = cancelOrderModel!!.cancelOrder(orderNo)
                .subscribe(object : ApiSubscriber<Any>(context, true) {
                    override fun onSuccess(o: Any) {
                        view?.cancelOrderSuccess(ResourceHelper.getString(R.string.fund_cancel_order_success))
                    }

                    // Overrides onError rather than onFailure and does not call super, so all
                    // error handling for a cancel happens in this method.
                    override fun onError(e: Throwable) {
                        // Error code 100212 is broadcast as an event
                        if (e is ApiException && ErrorCodeHelper.getErrorCode(getContext(), e) == 100212) {
                            EventBus.getDefault().post(IntPair(13, 2))
                        }
                        // TextUtils.isEmpty is true for both a null and an empty message, so the
                        // non-null assertion in the else branch cannot fail; both cases fall back
                        // to the generic cancel-failed string.
                        if (TextUtils.isEmpty(e.message)) {
                            view?.cancelOrderError(ResourceHelper.getString(R.string.fund_cancel_order_fail))
                        } else {
                            view?.cancelOrderError(e.message!!)
                        }

                    }
                })
        addSubscription(subscription)
    }

    fun loadOrderDetail(context: Context?, orderNo: String) {
        val subscription = fundCashOrderModel.queryOrder(orderNo)
                .subscribe(object : ApiSubscriber<FundCashOrderBean>(context, true) {
                    override fun onFailure(e: Throwable) {
                        // Both outcomes call resetRefreshStatus first, so the view's refresh state
                        // is reset whatever happens; a null message falls back to the server error
                        // string.
                        view?.run {
                            resetRefreshStatus()
                            onOrderDetailError(e.message ?: ResourceHelper.getString(R.string.server_error))
                        }
                    }

                    override fun onSuccess(fundCashOrderBean: FundCashOrderBean) {
                        view?.run {
                            resetRefreshStatus()
                            onOrderDetailSuccess(fundCashOrderBean)
                        }
                    }
                })
        addSubscription(subscription)
    }
}
