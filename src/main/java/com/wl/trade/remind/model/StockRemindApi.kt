/*
 * Declares the price alert requests as a Retrofit interface and builds one shared implementation
 * of it. Reads pass the asset id as a query parameter, saving posts the whole settings bean as the
 * request body, and cancelling sends the asset id as a form field. Each method returns a cold rx
 * Observable, so no request goes out until something subscribes, and every subscription sends its
 * own request.
 */
package com.wl.trade.remind.model

import com.wl.trade.main.bean.BaseResponse
import com.wl.trade.main.constant.TradeConstants
import com.wl.trade.net.header.RetrofitFactory
import com.wl.trade.remind.model.bean.StockRemindBean
import com.wl.trade.remind.model.bean.StockRemindListBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The trade server's price alert endpoints. Answers come in the BaseResponse envelope; the
 * session goes in the request headers that RetrofitFactory adds.
 */
interface StockRemindApi {

    /** Every stock the user has alerts for. */
    @GET("remind/list")
    fun fetchStockRemindList(): Observable<BaseResponse<StockRemindListBean>>

    /** One stock's alert settings. */
    @GET("remind/detail")
    fun fetchStockRemind(@Query("assetId") assetId: String): Observable<BaseResponse<StockRemindBean>>

    /** Stores a stock's alert settings as sent. */
    @POST("remind/save")
    fun saveStockRemind(@Body bean: StockRemindBean): Observable<BaseResponse<Any>>

    /** Removes every alert of a stock. */
    @FormUrlEncoded
    @POST("remind/cancel")
    fun cancelRemindSubscribe(@Field("assetId") assetId: String): Observable<BaseResponse<Any>>

    companion object {
        /** One service for both alert models. */
        val service: StockRemindApi by lazy {
            // The lazy delegate builds the Retrofit instance on first access only, and by default
            // synchronises that first access, so both alert models share this one service.
            RetrofitFactory.create(TradeConstants.BASE_URL).create(StockRemindApi::class.java)
        }
    }
}
