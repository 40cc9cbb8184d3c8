/*
 * Cancels fund orders and pages through order records, creating each service on first use and
 * reusing it afterwards. cancelOrder sends its success text through onFundRateError and every
 * failure through onFundInfoError. One API error code also posts an IntPair event on EventBus.
 * queryOrderRecords passes a page to onOrderRecordsSuccess or the exception to showError.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import android.text.TextUtils
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundOrderCancelService
import com.wl.trade.financial.api.FundOrderRecordService
import com.wl.trade.financial.event.IntPair
import com.wl.trade.financial.model.bean.FundCashOrderRecordResult
import com.wl.trade.financial.view.FundRateView
import com.wl.trade.main.util.ErrorCodeHelper
import com.wl.trade.main.util.ResourceHelper
import org.greenrobot.eventbus.EventBus

class FundOrderPresenter : BasePresenter<FundRateView>() {
    /**
     * Both services stay null until the matching method first runs, then one instance serves every
     * later call.
     */
    private var orderRecordModel: FundOrderRecordService? = null
    private var cancelModel: FundOrderCancelService? = null

    fun cancelOrder(context: Context?, orderNo: String) {
        if (cancelModel == null) {
            cancelModel = FundOrderCancelService()
        }
        addSubscription(cancelModel!!.cancelOrder(orderNo)
                .subscribe(object : ApiSubscriber<Any>(context, true) {
                    // The response body is ignored; only the fixed success string reaches the
                    // view.
                    override fun onSuccess(o: Any) {
                        view?.onFundRateError(ResourceHelper.getString(R.string.fund_cancel_order_success))
                    }

                    // Overrides onError directly and branches on the exception type rather than
                    // using onFailure as the other subscribers do.
                    override fun onError(e: Throwable) {
                        when (e) {
                            is ApiException -> {
                                // The numeric code is pulled out with ErrorCodeHelper using the
                                // subscriber's own context.
                                when (ErrorCodeHelper.getErrorCode(getContext(), e)) {
                                    // This code also posts an event; other ApiException codes
                                    // only show the cancel-failed message.
                                    100105 -> {
                                        EventBus.getDefault().post(IntPair(13, 2))
                                        view?.onFundInfoError(ResourceHelper.getString(R.string.fund_cancel_order_fail))
                                    }
                                    else -> {
                                        view?.onFundInfoError(ResourceHelper.getString(R.string.fund_cancel_order_fail))
                                    }
                                }
                            }
                            else -> {
                                // Non-API errors show their own message, falling back to the
                                // cancel-failed string when it is null or empty.
                                if (TextUtils.isEmpty(e.message)){
                                    view?.onFundInfoError(ResourceHelper.getString(R.string.fund_cancel_order_fail))
                                }else {
                                    view?.onFundInfoError(e.message!!)
                                }
                            }
                        }
                    }
                }))
    }

    /**
     * Paging values and orderType are forwarded unchanged to the service.
     */
    fun queryOrderRecords(context: Context?, pageIndex: Int, pageSize: Int, orderType: String) {
        if (orderRecordModel == null) {
            orderRecordModel = FundOrderRecordService()
        }
        addSubscription(orderRecordModel!!.queryOrderRecords(pageIndex, pageSize, orderType).subscribe(object : ApiSubscriber<FundCashOrderRecordResult>(context, true) {
            override fun onFailure(e: Throwable) {
                view?.showError(e)
            }

            override fun onSuccess(orders: FundCashOrderRecordResult) {
                // The page's data is forwarded as is, with no empty-list check.
                view?.onOrderRecordsSuccess(orders.data)
            }
        }))
    }
}
