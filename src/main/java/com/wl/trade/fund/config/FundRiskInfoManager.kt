/*
 * Caches fund risk information in a process-wide singleton and compares it with a product's
 * required risk level. refreshRiskInfo fetches the information and stores it through setRiskInfo.
 * checkRiskLevel reads the cache, shows a dialog for each failing case, and starts a forced
 * refresh when it has nothing to compare. Both methods share lastRequestTime as a 300 ms throttle,
 * so a check made soon after a refresh or another check returns false without looking at the
 * cache.
 */
package com.wl.trade.fund.config

import android.content.Context
import com.westock.common.utils.LogUtils
import com.wl.trade.R
import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundRiskInfo
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.DialogUtils
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.main.util.RxUtils
import com.wl.trade.main.util.ToastUtils

object FundRiskInfoManager {

    /**
     * This interval is in milliseconds and both refreshRiskInfo and checkRiskLevel compare against
     * it.
     */
    private const val REFRESH_INTERVAL_MS = 300

    /**
     * This stays null until a fetch delivers a result or setRiskInfo is called, and a null result
     * sets it back to null.
     */
    private var mFundRiskInfo: FundRiskInfo? = null
    private var lastRequestTime: Long = 0

    fun refreshRiskInfo(force: Boolean) {
        // Without force, an existing cached value is kept and no request is sent.
        if (mFundRiskInfo != null && !force) {
            return
        }
        // Without force, a call within 300 ms of the last request or check is dropped. For
        // example, with the last call at t=1000 and now t=1200, 200 < 300, so the method returns.
        if (!force && System.currentTimeMillis() - lastRequestTime < REFRESH_INTERVAL_MS) {
            return
        }
        // The timestamp is set before the request is sent, so it marks the attempt rather than a
        // successful response.
        lastRequestTime = System.currentTimeMillis()
        val service = FinancialRetrofit.SINGLETON.getService()
        service.getRiskLevelInfo()
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
            .subscribe(FundRiskInfoSubscriber())
    }

    fun checkRiskLevel(context: Context?, requiredRiskLevel: Int, cancelable: Boolean): Boolean {
        // A call within 300 ms of the last check or refresh returns false and shows no dialog,
        // even when the cached information would pass.
        if (System.currentTimeMillis() - lastRequestTime < REFRESH_INTERVAL_MS) {
            return false
        }
        lastRequestTime = System.currentTimeMillis()

        mFundRiskInfo?.let {
            // A userRiskRating of 0 shows the evaluation prompt and returns false before any level
            // comparison.
            if (it.userRiskRating.toInt() == 0) {
                if (context != null) {
                    DialogUtils.showMessage(
                        context,
                        ResourceHelper.getString(R.string.fund_risk_evaluation_tip),
                        cancelable
                    )
                }
                return false
            }
        }

        mFundRiskInfo?.let {
            // For example, with maxProductRiskRating 3 and requiredRiskLevel 4, 3 < 4, so the
            // re-evaluation message is built from the user's rating text, the maximum rating and
            // the required level, and false is returned.
            if (it.maxProductRiskRating.toInt() < requiredRiskLevel) {
                val msg = String.format(
                    ResourceHelper.getString(R.string.fund_risk_evaluation_re_tip),
                    CurrencyUtils.getRiskLevelText(mFundRiskInfo!!.userRiskRating.toInt()),
                    mFundRiskInfo!!.maxProductRiskRating,
                    requiredRiskLevel.toString()
                )
                if (context != null) {
                    DialogUtils.showMessage(context, msg, cancelable)
                }
                return false
            }
        }

        mFundRiskInfo?.let {
            // With a non-null cache, this is reached only after both checks above have passed, so
            // it always returns true at this point.
            if (it.maxProductRiskRating.toInt() >= requiredRiskLevel) {
                return true
            }
        }

        // Only an empty cache reaches this point, so the toast is shown, a forced refresh starts
        // and the caller gets false; a later check can succeed once the refresh stores a result.
        if (mFundRiskInfo == null) {
            ToastUtils.show(ResourceHelper.getString(R.string.risk_info_not_found))
        }
        refreshRiskInfo(true)
        return false
    }

    fun setRiskInfo(info: FundRiskInfo?) {
        mFundRiskInfo = info
    }

    private class FundRiskInfoSubscriber : ResultSubscriber<FundRiskInfo>() {
        /**
         * A null result clears the cache, because setRiskInfo stores it unchanged.
         */
        override fun onResult(info: FundRiskInfo?) {
            setRiskInfo(info)
        }

        override fun onError(e: Throwable?) {
            // Errors are only logged and the cached value is left as it was.
            LogUtils.debug(e?.message ?: "")
        }
    }
}
