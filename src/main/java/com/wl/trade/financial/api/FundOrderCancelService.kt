/*
 * Cancels a cash subscription order by its number. It builds a JSON body with a fresh request id
 * and the order number, encrypts it with JsonEncryptor and sends it through the shared service,
 * retrying and applying defaultProcess.
 */
package com.wl.trade.financial.api

import com.westock.common.utils.JsonUtils
import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.JsonEncryptor
import com.wl.trade.main.util.RxUtils
import com.wl.trade.main.util.WebNavigator
import org.json.JSONObject
import rx.Observable

class FundOrderCancelService : BaseRepository() {
    /**
     * The result is typed Any, so callers learn only whether the call succeeded or failed, with no
     * typed payload.
     */
    fun cancelOrder(orderNo: String): Observable<Any> {
        val param = JSONObject()
        // A new id is always generated here; unlike buyFund and redeemFund, there is no option to
        // reuse the stored "REQ-ID".
        JsonUtils.putString(param, "reqId", WebNavigator.createReqId())
        JsonUtils.putString(param, "orderNo", orderNo)

        val service = FinancialRetrofit.SINGLETON.getService()
        val encryptedParam = JsonEncryptor.encrypt(param)
        val observable = service.cancelCashTreasureSubscribe(encryptedParam)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
