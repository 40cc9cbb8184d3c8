/*
 * Drives the IPO application screen. It loads one stock's IPO details, checks the client's trade
 * restriction before allowing trading, and submits the application. A restricted client gets a
 * compliance dialog instead of the go-ahead callback. The application first loads the fund
 * account, then places the order with that account's cash account. On success it broadcasts a
 * refresh event over EventBus. Each request's subscription is registered with addSubscription.
 */
package com.wl.trade.ipo.presenter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.westock.common.ui.CommonDialog
import com.wl.trade.R
import com.wl.trade.account.manager.FundAccountLoader
import com.wl.trade.refresh.event.TradeRefreshEvent
import com.wl.trade.ipocore.view.IpoApplyView
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.net.IpoInfoApi
import com.wl.trade.main.RequestBase
import com.wl.trade.main.bean.ClientTradeRestrictionBean
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.listener.OnTradeStatusListener
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.main.view.widget.DialogTradeCompliance
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.net.header.SecurityRetrofit
import com.wl.trade.trade.net.TradeApi
import com.wl.trade.trade.net.TradeRequestBase
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class IpoApplySurveyPresenter : BasePresenter<IpoApplyView>() {
    private val ipoModel by lazy { IpoInfoApi() }

    fun fetchIpoDetail(context: Context, stockCode: String) {
        val subscription = ipoModel.getIpoInfo(stockCode)
                .subscribe(object : ApiSubscriber<IpoInfoBean?>(context) {

                    override fun onFailure(t: Throwable?) {
                        super.onFailure(t)
                        view?.onFetchIPODetailError(t?.message ?: "")
                    }

                    // A successful call with no body is reported to the view as an error with an
                    // empty message.
                    override fun onSuccess(data: IpoInfoBean?) {
                        if (data != null) {
                            view?.onFetchIPODetailSuccess(data)
                        } else {
                            view?.onFetchIPODetailError("")
                        }
                    }
                })
        addSubscription(subscription)
    }

    /**
     * 查询交易限制信息
     */
    fun checkTradeRestriction(context: FragmentActivity, onTradeStatusListener: OnTradeStatusListener) {
        // Only restrictionStatus 1 lets the listener continue. Any other status opens the
        // compliance dialog, and a null response does nothing at all, so the caller is never told.
        val subscription = SecurityRetrofit.getInstance()
                .getClientTradeRestriction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<ClientTradeRestrictionBean?>(context, false) {
                    override fun onSuccess(data: ClientTradeRestrictionBean?) {
                        if (data != null && data.restrictionStatus == 1) { // 交易权限正常
                            onTradeStatusListener.onTradeEnabled()
                        } else {
                            data?.let { showComplianceDialog(context, it) }
                        }
                    }
                })
        addSubscription(subscription)
    }

    private class TradeComplianceCallback : CommonDialog.DialogListener {
        // Both buttons only close the dialog
        override fun onConfirm() {
        }

        override fun onCancel() {
        }

    }

    /**
     * One dialog instance is kept per presenter, so the showing check in showComplianceDialog can
     * stop repeated restriction checks from stacking dialogs.
     */
    private val complianceDialog = DialogTradeCompliance()

    private fun showComplianceDialog(activity: FragmentActivity, bean: ClientTradeRestrictionBean) {
        // Skip when the dialog is already on screen
        if (complianceDialog.dialog != null && complianceDialog.dialog!!.isShowing) {
            return
        }
        // The bean is set on every call before showing, so the dialog displays the restriction
        // from the latest response.
        complianceDialog.setRestrictionBean(bean)
        complianceDialog.setDialogListener(
                TradeComplianceCallback())
        complianceDialog.show(
                activity.supportFragmentManager,
                "DialogTradeCompliance"
        )
    }

    /**
     * The account load and order run after subscribeOn(io), and results are delivered on the main
     * thread. The retry listener calls applyIpo again with the same arguments, which adds a new
     * subscription.
     */
    fun applyIpo(context: Context, type: String, stockCode: String, applyQuantity: String) {
        val subscription = FundAccountLoader.loadFundAccount().flatMap(PlaceOrderMapper<Any, Any>(type, stockCode, applyQuantity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TradeRequestBase<Any>(context, object : RequestBase.Listener {
                    override fun onRetry() {
                        applyIpo(context, type, stockCode, applyQuantity)
                    }
                }, true) {
                    override fun onSuccess(data: Any) {
                        view?.dismissWaiting()
                        view?.onApplyIpoSuccess()
                        // Notifies any EventBus subscribers that trade data changed after the
                        // application succeeded.
                        EventBus.getDefault().post(TradeRefreshEvent("2"))
                    }

                    override fun onFailure(e: Throwable) {
                        view?.dismissWaiting()
                        // An ApiException's own message is shown, or an empty string if it has
                        // none. Any other exception becomes the generic server error text.
                        val msg: String = when {
                            e is ApiException -> {
                                e.message ?: ""
                            }
                            else -> ResourceHelper.getString(R.string.server_error)
                        }
                        // No error message for an expired login
                        if (!msg.contains("登录状态已过期")) {
                            view?.onApplyIpoError(msg)
                        }
                    }
                })
        addSubscription(subscription)
    }

    // Submits the IPO application with the loaded fund account's cash account
    private class PlaceOrderMapper<T, R>(
            private val type: String,
            private val stockCode: String,
            private val applyQuantity: String,
    ) : Func1<FundAccountBean?, Observable<*>?> {

        /**
         * bean is force-unwrapped, so a null fund account from the loader throws here and makes
         * the stream fail instead of sending an order. The stock code and quantity are passed
         * through as strings without checks.
         */
        override fun call(bean: FundAccountBean?): Observable<*>? {
            return TradeApi.getInstance()
                    .applyIpo(
                            type,
                            bean!!.cash_account,
                            stockCode,
                            applyQuantity,
                            "",
                            "2")
        }
    }
}
