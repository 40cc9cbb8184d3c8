/*
 * Builds a Retrofit client for the power-check endpoint on first use. It returns the server's
 * HkPowerResultBean without unwrapping, so the caller reads errorNo itself.
 */
package com.wl.trade.power.model

import com.wl.trade.main.bean.HkPowerResultBean
import com.wl.trade.main.constant.TradeConstants
import com.wl.trade.net.header.RetrofitFactory
import retrofit2.http.GET
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Asks the trade server whether the signed-in user has the power entitlement. The server answers
 * with an HkPowerResultBean whose errorNo is 0 when the entitlement is open.
 */
class PowerModel {

    /** The trade server's entitlement endpoint; the session goes in the request headers. */
    interface PowerApi {
        @GET("power/check")
        fun checkPower(): Observable<HkPowerResultBean>
    }

    /**
     * Kotlin's default lazy is synchronized, so the client is built once per PowerModel, on the
     * first checkPower call; each new PowerModel builds its own.
     */
    private val api: PowerApi by lazy {
        RetrofitFactory.create(TradeConstants.BASE_URL).create(PowerApi::class.java)
    }

    /** Runs the check on the io scheduler; callers choose where they observe it. */
    fun checkPower(): Observable<HkPowerResultBean> = api.checkPower().subscribeOn(Schedulers.io())
}
