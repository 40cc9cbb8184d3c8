/*
 * Sends a redemption order for a cash product. redeemFund builds a JSON body from its arguments
 * plus the customer account and token held by TradeTimeUtils. It then encrypts the body with
 * JsonEncryptor and posts it through the shared FinancialRetrofit service. The returned Observable
 * goes through RxUtils.defaultProcess only.
 */
package com.wl.trade.financial.api

import com.westock.common.utils.JsonUtils
import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundCashOrderBean
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.JsonEncryptor
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.RxUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.util.WebNavigator
import org.json.JSONObject
import rx.Observable

class FundRedeemService : BaseRepository() {
    fun redeemFund(
        hsFundAccount: String?,
        productId: String?,
        amount: String?,
        currency: String?,
        redeemAll: Boolean,
        reusePreviousReqId: Boolean
    ): Observable<FundCashOrderBean> {
        val param = JSONObject()
        // This uses the same id choice as buyFund: the stored "REQ-ID" long, or 0 when absent, if
        // reusing, and otherwise a fresh string id.
        if (reusePreviousReqId) {
            JsonUtils.putLong(param, "reqId", PreferenceUtils.getPreferences().getLong("REQ-ID", 0))
        } else {
            JsonUtils.putString(param, "reqId", WebNavigator.createReqId())
        }
        JsonUtils.putString(param, "token", TradeTimeUtils.getToken())
        JsonUtils.putString(param, "hsCustAccount", TradeTimeUtils.getCustAccount())
        // Every string argument is nullable and goes to JsonUtils.putString unchanged, so how a
        // null is written is up to that helper.
        JsonUtils.putString(param, "hsFundAccount", hsFundAccount)
        JsonUtils.putString(param, "productId", productId)
        JsonUtils.putString(param, "amount", amount)
        // redeemAll is always sent together with amount; this method does not drop either one.
        JsonUtils.putBoolean(param, "redeemAll", redeemAll)
        JsonUtils.putString(param, "currency", currency)

        val service = FinancialRetrofit.SINGLETON.getService()
        val encryptedParam = JsonEncryptor.encrypt(param)
        // There is no retryWhen here, unlike buyFund, so a failed redemption reaches the
        // subscriber instead of being resubscribed by RetryImpl.
        val observable = service.redeemCashTreasure(encryptedParam)
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
