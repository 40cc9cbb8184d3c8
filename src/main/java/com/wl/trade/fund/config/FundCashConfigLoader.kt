/*
 * Starts two requests immediately and reports their outcomes through listeners instead of
 * returning Observables. loadFundCashList tells a RequestCallback whether any cash products exist.
 * loadFundCashConfig hands the trade configuration to an ActivityLayoutConfig. Each request
 * subscribes at once with a private ResultSubscriber that maps the result or error onto its
 * listener. The object itself keeps no state between calls.
 */
package com.wl.trade.fund.config

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundCashListResult
import com.wl.trade.financial.model.bean.FundCashTradeConfigBean
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.listener.ActivityLayoutConfig
import com.wl.trade.main.callback.RequestCallback
import com.wl.trade.main.util.RxUtils

object FundCashConfigLoader {

    /**
     * callback may be null; the request still runs but its outcome is then dropped.
     */
    fun loadFundCashList(callback: RequestCallback?) {
        val service = FinancialRetrofit.SINGLETON.getService()
        // getCashProductList takes (pageSize, pageNo): the first page, five products, is enough
        // to tell whether there are any.
        service.getCashProductList(5, 1)
            .compose(RxUtils.defaultProcess())
            .retryWhen(RxUtils.RetryImpl())
            .subscribe(FundCashListSubscriber(callback))
    }

    /**
     * Every call sends a new request; no configuration is cached here.
     */
    fun loadFundCashConfig(listener: ActivityLayoutConfig) {
        val service = FinancialRetrofit.SINGLETON.getService()
        service.getCashTradeConfig()
            .compose(RxUtils.defaultProcess())
            .retryWhen(RxUtils.RetryImpl())
            .subscribe(FundCashConfigSubscriber(listener))
    }

    private class FundCashListSubscriber(private val callback: RequestCallback?) :
        ResultSubscriber<FundCashListResult>() {
        override fun onResult(result: FundCashListResult?) {
            // A null result and an empty data list both count as empty, and only a non-empty first
            // page reports success. For example, data with 0 items gives 0 <= 0, so onEmpty is
            // called.
            if (result == null || result.data.size <= 0) {
                callback?.onEmpty()
            } else {
                callback?.onSuccess()
            }
        }

        /**
         * Errors that reach the subscriber go to onFailure, never to onEmpty.
         */
        override fun onError(e: Throwable?) {
            callback?.onFailure()
        }
    }

    private class FundCashConfigSubscriber(
        private val listener: ActivityLayoutConfig
    ) : ResultSubscriber<FundCashTradeConfigBean>() {
        /**
         * The bean is forwarded even when null, so onFundCashConfigSuccess must handle a null
         * configuration.
         */
        override fun onResult(bean: FundCashTradeConfigBean?) {
            listener.onFundCashConfigSuccess(bean)
        }

        override fun onError(e: Throwable?) {
            listener.onFundCashConfigFail()
        }
    }
}
