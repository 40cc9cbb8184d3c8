/*
 * Drives fund redemption: it loads the cash account, the fund detail and the risk config, computes
 * fee and net amount locally, and submits the redeem request. loadCashAccount has to succeed
 * before confirmRedeem, because cashAccount starts empty and is sent with the request.
 * loadFundDetail has to succeed before calculateFee returns anything, since fees come from the
 * cached detailResult. A successful redeem and a timeout-like failure both post IntPair(13, 1) on
 * EventBus. Other failures show a toast, notify the view and go to CrashReport.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.westock.common.utils.LogUtils
import com.wl.trade.R
import com.wl.trade.account.manager.FundAccountLoader
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundDetailService
import com.wl.trade.financial.api.FundRedeemService
import com.wl.trade.financial.event.IntPair
import com.wl.trade.financial.model.bean.FundCashDetailResult
import com.wl.trade.financial.model.bean.FundCashOrderBean
import com.wl.trade.financial.model.bean.FundCashRiskConfigResult
import com.wl.trade.financial.view.FundCashRedeemView
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.util.ApiTransformers
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.main.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.net.SocketTimeoutException

class FundRedeemPresenter : BasePresenter<FundCashRedeemView>() {
    private var redeemModel: FundRedeemService? = null
    /**
     * Set by loadCashAccount; stays the empty string until then and is sent unchanged by
     * confirmRedeem.
     */
    private var cashAccount: String = ""
    private val detailModel = FundDetailService()
    /**
     * Cached fund detail whose feePackages calculateFee reads; null until loadFundDetail succeeds.
     */
    private var detailResult: FundCashDetailResult? = null

    /**
     * Creates the redeem service on first use; fund code, volume, SallFlag and both flags are
     * forwarded unchanged.
     */
    fun confirmRedeem(context: Context?, fundCode: String?, vol: String?, SallFlag: String?, isFullRedeem: Boolean, isConfirm: Boolean) {
        if (redeemModel == null) {
            redeemModel = FundRedeemService()
        }
        addSubscription(redeemModel!!.redeemFund(cashAccount, fundCode, vol, SallFlag, isFullRedeem, isConfirm)
                .compose(ApiTransformers.jsonResultMapper())
                .subscribe(object : ApiSubscriber<FundCashOrderBean>(context, true) {
                    override fun onSuccess(redeemResultBean: FundCashOrderBean) {
                        EventBus.getDefault().post(IntPair(13, 1))
                        view?.onRedeemSuccess(redeemResultBean)
                    }

                    override fun onFailure(e: Throwable) {
                        // Since && binds tighter than ||, this matches a SocketTimeoutException,
                        // or an ApiException whose code is 100007. Both post the same event as
                        // success and call onRedeemTimeOut, with no toast and no crash report.
                        if (e is SocketTimeoutException || e is ApiException && e.code == 100007) {
                            EventBus.getDefault().post(IntPair(13, 1))
                            view?.onRedeemTimeOut()
                        }else  {
                            if (e is ApiException) {
                                val fundErrorRetEntity = e.message
                                LogUtils.error("tag_fund_redeem : confirmRedeemOrder failed by api-exceptio = $fundErrorRetEntity")
                                view?.onRedeemOtherError()
                                // The server's message is shown when present, otherwise the
                                // generic redeem_fail text.
                                if (TextUtils.isEmpty(fundErrorRetEntity)){
                                    ToastUtils.showToast(ResourceHelper.getString(R.string.redeem_fail))
                                }else {
                                    ToastUtils.showToast(e.message)
                                }

                            } else {
                                LogUtils.error("tag_fund_redeem : confirmRedeemOrder failed by exceptio = ${e.message}")
                                view?.onRedeemOtherError()
                                ToastUtils.showToast(R.string.server_error)
                            }
                            // Reached by both non-timeout branches, so every other failure is
                            // reported.
                            CrashReport.postCatchedException(e)
                        }
                    }
                }))
    }

    /**
     * Returns amount minus fee as a plain string, for example amount "1000" and fee "2.5" give
     * "997.5"; either input empty gives "".
     */
    fun calculateNetAmount(fee: String, amount: String): String {
        return if (!TextUtils.isEmpty(fee) && !TextUtils.isEmpty(amount)) {
            BigDecimal(amount).subtract(BigDecimal(fee)).toPlainString()
        } else {
            ""
        }
    }

    /**
     * Returns "" when the amount is empty, the detail is not loaded, no package has tradeType 2,
     * or any parse throws inside the try.
     */
    fun calculateFee(amount: String): String {

        try {
            if (!TextUtils.isEmpty(amount) && detailResult != null) {
                val itemAmount = BigDecimal(amount)
                // Only the first package with tradeType 2 is used.
                val feeList = detailResult?.feePackages?.filter {
                    it.tradeType == 2
                }
                if (feeList != null && feeList.isNotEmpty()) {
                    val first = feeList[0]
                    // A package without tiers charges its minAmount as a flat fee.
                    if (first.items.isEmpty()) {
                        return first.minAmount
                    } else {
                        var currentFee = "0"
                        // Tiers are scanned in list order and the last one whose startAmount is
                        // not above the amount wins. With tiers (0, 0.01) and (10000, 0.005), an
                        // amount of 20000 gets rate 0.005 and a fee of 100; if no tier is reached
                        // the rate stays "0".
                        first.items.forEach { item ->
                            if (itemAmount >= BigDecimal(item.startAmount)) {
                                currentFee = item.feeRate
                            }
                        }
                        val multiply = itemAmount.multiply(BigDecimal(currentFee))
                        val minAmount = first.minAmount
                        val maxAmount = first.maxAmount
                        // Without a minimum the raw product is returned, unbounded.
                        if (TextUtils.isEmpty(minAmount)) {
                            return multiply.toPlainString()
                        }
                        // With only a minimum set, the product is raised to that floor.
                        if (TextUtils.isEmpty(maxAmount)) {
                            if (multiply < BigDecimal(minAmount)) {
                                return minAmount
                            }
                            return multiply.toPlainString()
                        }
                        // A maximum equal to zero returns maxAmount itself, ahead of the minimum
                        // check.
                        if (BigDecimal(maxAmount).compareTo(BigDecimal(0)) == 0) {
                            return maxAmount
                        }
                        // Clamps between the bounds: with min 5 and max 50, a product of 2 gives
                        // "5", 80 gives "50" and 20 gives "20".
                        if (multiply < BigDecimal(minAmount)) {
                            return minAmount
                        }
                        if (multiply > BigDecimal(maxAmount)) {
                            return BigDecimal(maxAmount).toPlainString()
                        }
                        return multiply.toPlainString()
                    }
                }
            }
        } catch (ignore: Exception) {

        }
        return ""
    }


    fun loadFundDetail(context: Context?, fundCode: String?) {
        // An empty fund code sends no request and leaves the view without a callback.
        if (TextUtils.isEmpty(fundCode)) {
            return
        }

        addSubscription(detailModel.queryFundDetail(fundCode!!).subscribe(object : ApiSubscriber<FundCashDetailResult>(context) {
            override fun onSuccess(fundDetail: FundCashDetailResult) {
                // Cached before notifying the view, so a calculateFee call made from onDetailInfo
                // already sees it.
                detailResult = fundDetail

                view?.onDetailInfo(fundDetail)

            }

            override fun onFailure(e: Throwable) {
                view?.onDetailInfoError(e)
                CrashReport.postCatchedException(e)
            }
        }))
    }

    fun loadRiskConfig(context: Context?, fundCode: String?) {
        if (TextUtils.isEmpty(fundCode)) {
            return
        }

        addSubscription(detailModel.queryRiskConfig(fundCode!!).subscribe(object : ApiSubscriber<FundCashRiskConfigResult>(context) {
            override fun onSuccess(configResult: FundCashRiskConfigResult) {
                view?.onRiskConfigInfo(configResult)
            }

            override fun onFailure(e: Throwable) {
                view?.onRiskConfigError(e)
                CrashReport.postCatchedException(e)
            }
        }))
    }

    fun loadCashAccount(context: Context?) {
        addSubscription(FundAccountLoader.loadFundAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<FundAccountBean>(context) {
                    override fun onSuccess(fundAccountBean: FundAccountBean) {
                        // Kept for the next confirmRedeem call.
                        cashAccount = fundAccountBean.cash_account
                        if (view != null) {
                            view!!.dismissWaiting()
                            view!!.resetRefreshStatus()
                        }
                    }

                    // Both outcomes dismiss the waiting state and reset refresh; on failure
                    // cashAccount keeps its previous value and a toast is shown.
                    override fun onFailure(throwable: Throwable) {
                        if (view != null) {
                            view!!.dismissWaiting()
                            view!!.resetRefreshStatus()
                        }
                        ToastUtils.showToast(R.string.get_hs_fund_account_error)
                    }

                }))
    }
}
