/*
 * Drives fund purchase: it places buy orders, reads the cached fund balance, gates trading on a
 * client restriction check and pages through the cash-fund list, reporting to an AssetLoadListener
 * view. buyFund and loadFundCashList go through FundBuyService, the restriction check goes through
 * SecurityRetrofit, and loadFundBalance reads AssetHelper synchronously without any request. One
 * DialogTradeCompliance is kept for the presenter's lifetime and reused whenever the restriction
 * check refuses trading. Each asynchronous call registers its subscription through
 * addSubscription.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.westock.common.utils.LogUtils
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundBuyService
import com.wl.trade.financial.model.bean.BuyFundCashResult
import com.wl.trade.financial.model.bean.FundCashListResult
import com.wl.trade.financial.view.widget.AssetLoadListener
import com.wl.trade.main.bean.ClientTradeRestrictionBean
import com.wl.trade.main.listener.OnTradeStatusListener
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.main.view.widget.DialogTradeCompliance
import com.wl.trade.net.header.SecurityRetrofit
import com.wl.trade.trade.net.asset.AssetHelper
import rx.android.schedulers.AndroidSchedulers
import java.net.SocketTimeoutException

class FundTradePresenter : BasePresenter<AssetLoadListener>() {

    private val fundBuyModel = FundBuyService()

    /**
     * Reused for every refused restriction check; showTradeCompliance reads its dialog property to
     * avoid showing it a second time.
     */
    private val complianceDialog = DialogTradeCompliance()

    /**
     * Returns early while the shared dialog is on screen, so repeated refused checks do not stack
     * another show; otherwise it refreshes the restriction data and the listener, then shows the
     * dialog under a fixed tag.
     */
    private fun showTradeCompliance(activity: FragmentActivity, clientTradeRestrictionBean: ClientTradeRestrictionBean) {
        if (complianceDialog.dialog != null && complianceDialog.dialog!!.isShowing) {
            return
        }
        complianceDialog.setRestrictionBean(clientTradeRestrictionBean)
        complianceDialog.setOnDialogClickListener(TradeComplianceListener())
        complianceDialog.show(activity.supportFragmentManager, "DialogTradeCompliance")
    }

    fun buyFund(context: Context?, productId: String, currency: String, amount: String, isMax: Boolean) {
        // The cash account is read from AssetHelper's current fund account at call time, so
        // switching accounts before a buy changes which account is sent with the order.
        val cashAccount = AssetHelper.getInstance().currentFundAccount.cash_account

        val subscription = fundBuyModel.buyFund(productId, currency, amount, cashAccount, isMax)
                .subscribe(object : ApiSubscriber<BuyFundCashResult>(context) {
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        // The parent handler runs before the view check; with no view attached
                        // nothing else happens, so neither the logging nor the Bugly report below
                        // takes place.
                        val tempView = view ?: return

                        // Dismissed before branching, so every failure path clears the waiting
                        // state.
                        tempView.dismissWaiting()
                        // Server code 100007 is handled like a timeout
                        when (e) {
                            is SocketTimeoutException -> {
                                LogUtils.e("tag_fund_apply : produceApplyOrder timeout!")
                                // Timeouts are logged but not sent to Bugly, unlike the other
                                // failure branches.
                                tempView.onTimeOutException()
                            }
                            is ApiException -> {
                                if (e.code == 100007) {
                                    LogUtils.e("tag_fund_apply : produceApplyOrder timeout!")
                                    tempView.onTimeOutException()
                                } else {
                                    // The server message is passed through as is and may be null;
                                    // these errors are also reported to Bugly.
                                    tempView.onOtherException(e.message)
                                    LogUtils.e("tag_fund_apply : produceApplyOrder other api-exception = " + e.message)
                                    CrashReport.postCatchedException(e)
                                }
                            }
                            else -> {
                                // Any other throwable shows the generic server-error string
                                // instead of its own message.
                                LogUtils.e("tag_fund_apply : produceApplyOrder other exception = " + e.message)
                                tempView.onOtherException(ResourceHelper.getString(R.string.server_error))
                                CrashReport.postCatchedException(e)
                            }
                        }
                    }

                    override fun onSuccess(buyFundCashResult: BuyFundCashResult) {
                        // Success goes straight to the view without a parent call or logging.
                        view?.buyFundCashSuccess(buyFundCashResult)
                    }
                })
        addSubscription(subscription)
    }

    /**
     * No request is made; the value comes from AssetHelper for the given currency, and a null or
     * empty string counts as missing and triggers onBalanceInfoFailed.
     */
    fun loadFundBalance(currency: String) {
        val valueStr = AssetHelper.getInstance().getFundBalance(currency)
        if (!TextUtils.isEmpty(valueStr)) {
            view?.onBalanceInfoSuccess(valueStr)
        } else {
            view?.onBalanceInfoFailed()
        }
    }

    fun checkTradeRestriction(activity: FragmentActivity, onTradeStatusListener: OnTradeStatusListener) {
        // The request is observed on the main thread because a refusal shows a dialog through the
        // activity's fragment manager.
        val basisRestrictionApi = SecurityRetrofit.getInstance().getClientTradeRestriction()
        val subscription = basisRestrictionApi
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<ClientTradeRestrictionBean>(activity, false) {
                    override fun onSuccess(objectBaseBean: ClientTradeRestrictionBean?) {
                        // Only a restrictionStatus of 1 allows trading; any other value, for
                        // example 0, opens the compliance dialog, and a null body does nothing.
                        // The listener is therefore only ever called for the allowed case.
                        if (objectBaseBean != null && objectBaseBean.restrictionStatus == 1) {
                            onTradeStatusListener.onTradeAllowed()
                        } else if (objectBaseBean != null) {
                            showTradeCompliance(activity, objectBaseBean)
                        }
                    }
                })
        addSubscription(subscription)
    }

    /**
     * pageIndex and pageSize go straight to queryCashList; because failures are dropped, the view
     * only hears about pages that load.
     */
    fun loadFundCashList(context: Context?, pageIndex: Int, pageSize: Int) {
        val subscription = fundBuyModel.queryCashList(pageIndex, pageSize)
                .subscribe(object : ApiSubscriber<FundCashListResult>(context) {
                    override fun onFailure(e: Throwable) {
                        // Errors are ignored here
                    }

                    override fun onSuccess(fundCashListResult: FundCashListResult) {
                        view?.getFundCashList(fundCashListResult)
                    }
                })
        addSubscription(subscription)
    }
}
