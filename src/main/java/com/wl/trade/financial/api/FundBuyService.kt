/*
 * Sends a fund purchase request and fetches a page of cash products, returning each as an
 * Observable for the caller to subscribe to. buyFund builds a JSON body, encrypts it with
 * JsonEncryptor and posts it through the shared FinancialRetrofit service. queryCashList passes
 * its paging values straight through. Both chains retry through RxUtils.RetryImpl and go through
 * RxUtils.defaultProcess.
 */
package com.wl.trade.financial.api

import com.westock.common.utils.JsonUtils
import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.BuyFundCashResult
import com.wl.trade.financial.model.bean.FundCashListResult
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.JsonEncryptor
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.RxUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.util.WebNavigator
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class FundBuyService : BaseRepository() {
    fun buyFund(
        productId: String,
        currency: String,
        amount: String,
        hsFundAccount: String,
        reusePreviousReqId: Boolean
    ): Observable<BuyFundCashResult> {
        val param = JSONObject()
        // When reusePreviousReqId is true, the id comes from the preference key "REQ-ID" and is
        // put as a long, or 0 if the key is unset. Otherwise a fresh id from
        // WebNavigator.createReqId is put as a string, so the JSON type of reqId differs between
        // the two branches.
        if (reusePreviousReqId) {
            JsonUtils.putLong(param, "reqId", PreferenceUtils.getPreferences().getLong("REQ-ID", 0))
        } else {
            JsonUtils.putString(param, "reqId", WebNavigator.createReqId())
        }
        JsonUtils.putString(param, "productId", productId)
        JsonUtils.putString(param, "currency", currency)
        JsonUtils.putString(param, "amount", amount)
        JsonUtils.putString(param, "hsFundAccount", hsFundAccount)
        // The customer account and token come from TradeTimeUtils, not from the parameters, so
        // they hold whatever TradeTimeUtils has when buyFund is called.
        JsonUtils.putString(param, "hsCustAccount", TradeTimeUtils.getCustAccount())
        JsonUtils.putString(param, "token", TradeTimeUtils.getToken())

        val service = FinancialRetrofit.SINGLETON.getService()
        // The whole body is encrypted as a single value, and only that encrypted form is handed to
        // the service.
        val encryptedParam = JsonEncryptor.encrypt(param)
        // Unlike queryCashList, this chain switches to the Android main thread after retrying and
        // before defaultProcess is applied.
        val observable = service.subscribeCashTreasure(encryptedParam)
            .retryWhen(RxUtils.RetryImpl())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtils.defaultProcess())
        return observable
    }

    fun queryCashList(pageNo: Int, pageSize: Int): Observable<FundCashListResult> {
        val service = FinancialRetrofit.SINGLETON.getService()
        // getCashProductList takes pageSize before pageNo, which is the reverse of this method's
        // parameter order.
        val observable = service.getCashProductList(pageSize, pageNo)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
