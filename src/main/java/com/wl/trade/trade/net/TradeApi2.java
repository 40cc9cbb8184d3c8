/*
 * Declares the trade backend's HTTP endpoints for Retrofit, which builds the implementation and
 * returns each call as an RxJava 1 Observable of TradeHttpResult wrapping the parsed payload. Most
 * calls are form-encoded POSTs whose fields come from a map the caller builds, so this interface
 * fixes only the paths and response types, not the parameter names. The dark-market calls work
 * differently: orders are sent as a raw OkHttp request body, and listings are GETs with query
 * parameters. Paths that start with a slash resolve from the host root, while the others are
 * appended to the base URL's path.
 */
package com.wl.trade.trade.net;

import com.westock.common.bean.BaseListBean;
import com.wl.trade.ipo.model.bean.IpoApplyQuantityBean;
import com.wl.trade.main.bean.AllFundInfoBean;
import com.wl.trade.main.bean.DarkHistoryEntrust;
import com.wl.trade.main.bean.DarkPositionListBean;
import com.wl.trade.main.bean.DarkQuoteListBean;
import com.wl.trade.main.bean.EnableAmountBuyBean;
import com.wl.trade.main.bean.EntrustBean;
import com.wl.trade.main.bean.EntrustInfoBody;
import com.wl.trade.main.bean.FundInfoListBean;
import com.wl.trade.main.bean.FundRecordBody;
import com.wl.trade.main.bean.HisEntrustBody;
import com.wl.trade.main.bean.OrderBody;
import com.wl.trade.main.bean.OrderDarkBody;
import com.wl.trade.main.bean.OrderDetails;
import com.wl.trade.main.bean.PositionBeanBody;
import com.wl.trade.main.bean.PositionBody;
import com.wl.trade.main.bean.PurchasingPowerBean;
import com.wl.trade.main.bean.RateBean;
import com.wl.trade.main.bean.StockRecordBody;
import com.wl.trade.main.bean.TradeLoginBean;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface TradeApi2 {

    /**
     * Posts only the passwd form field, taken from the argument, to a path relative to the base
     * URL.
     */
    @FormUrlEncoded
    @POST("login")
    rx.Observable<TradeHttpResult<TradeLoginBean>> login(@Field("passwd") String pt);

    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path in
     * the base URL. Each map entry becomes one form field, and Retrofit rejects a null key or
     * value.
     */
    @FormUrlEncoded
    @POST("/v1/getCustomerFundInfo")
    rx.Observable<TradeHttpResult<AssetBean>> getCustomerFundInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/v1/assets") // 资产
    rx.Observable<TradeHttpResult<MineAssetResult>> getAssets(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("operator/getClientFundInfo")
    rx.Observable<TradeHttpResult<FundInfoListBean>> getClientFundInfo(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("operator/getClientSumFundInfo")
    rx.Observable<TradeHttpResult<AllFundInfoBean>> getClientSumFundInfo(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("operator/getMaxEnableAmountBuy")
    rx.Observable<TradeHttpResult<EnableAmountBuyBean>> getMaxEnableAmountBuy(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("getHKCurrExchangeRate")
    rx.Observable<TradeHttpResult<RateBean>> getHkCurrExchangeRate(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("operator/getClientBuyPowerInfo")
    rx.Observable<TradeHttpResult<PurchasingPowerBean>> getClientBuyPowerInfo(@FieldMap Map<String, String> map);


    /**
     * Uses the same endpoint as getClientStockDetail; the two differ only in the bean the response
     * is parsed into, so the caller picks the shape by choosing the method.
     */
    @FormUrlEncoded
    @POST("operator/getClientStockInfo")
    rx.Observable<TradeHttpResult<PositionBeanBody>> getClientStockInfo(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("operator/getClientStockInfo")
    rx.Observable<TradeHttpResult<PositionBody>> getClientStockDetail(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("operator/getCurrDayEntrustOrder")
    rx.Observable<TradeHttpResult<OrderBody>> getCurrDayEntrustOrder(@FieldMap Map<String, String> map);

    /**
     * Shares the getAllEntrustLog endpoint with getHisEntrustLog, but parses the reply as
     * OrderBody rather than HisEntrustBody.
     */
    @FormUrlEncoded
    @POST("getAllEntrustLog")
    rx.Observable<TradeHttpResult<OrderBody>> getEntrustLog(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getAllEntrustLog")
    rx.Observable<TradeHttpResult<HisEntrustBody>> getHisEntrustLog(@FieldMap Map<String, String> map);


    /**
     * The only form call that takes Object values; Retrofit turns each value into its string form
     * before encoding it as a field.
     */
    @FormUrlEncoded
    @POST("getEntrustDetail")
    rx.Observable<TradeHttpResult<OrderDetails>> getEntrustDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("operator/getEntrustInfo")
    rx.Observable<TradeHttpResult<EntrustInfoBody>> getEntrustInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getAllFundLog")
    rx.Observable<TradeHttpResult<FundRecordBody>> getAllFundLog(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getAllStockLog")
    rx.Observable<TradeHttpResult<StockRecordBody>> getAllStockLog(@FieldMap Map<String, String> map);

    /**
     * The reply payload is left untyped as Object, so callers can rely only on the TradeHttpResult
     * wrapper for the outcome.
     */
    @FormUrlEncoded
    @POST("entrustWithdraw")
    rx.Observable<TradeHttpResult<Object>> withdrawEntrust(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("entrustEnter")
    rx.Observable<TradeHttpResult<EntrustBean>> enterEntrust(@FieldMap Map<String, String> map);

    //发送新股申购订单
    @FormUrlEncoded
    @POST("setIPOApply")
    rx.Observable<TradeHttpResult<Object>> setIpoApply(@FieldMap Map<String, String> map);


    //获取新股申购额度
    @FormUrlEncoded
    @POST("getIPONumber")
    rx.Observable<TradeHttpResult<BaseListBean<IpoApplyQuantityBean>>> getIpoApplyQuantity(@FieldMap Map<String, String> map);

    /**
     * Not form-encoded: the caller builds the whole OkHttp body, including its content type, and
     * Retrofit sends it unchanged.
     */
    @POST("/dark/entrustOrder")  //暗盘委托下单
    rx.Observable<TradeHttpResult<Object>> submitDarkOrder(@Body okhttp3.RequestBody s);

    @POST("/dark/cancelOrder") //暗盘委托撤单
    rx.Observable<TradeHttpResult<Object>> cancelDarkOrder(@Body okhttp3.RequestBody s);

    @GET("/dark/listPosition") //暗盘持仓
    rx.Observable<TradeHttpResult<DarkPositionListBean>> getDarkPositionList();

    /**
     * Retrofit omits a query parameter whose argument is null, so passing null for either filter
     * sends the request without that filter.
     */
    @GET("/dark/listEntrust") //暗盘委托列表
    rx.Observable<TradeHttpResult<OrderDarkBody>> getDarkEntrustList(@Query("entrustStatus") String entrustStatus, @Query("stockCode") String stockCode);

    /**
     * Paged by pageNo and pageSize, which are always sent because ints cannot be null; the string
     * filters are dropped when they are null.
     */
    @GET("/dark/historyEntrust")
    rx.Observable<TradeHttpResult<DarkHistoryEntrust>> getDarkHistoryEntrust(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("stockCode") String stockCode, @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("/dark/ipo/quoteList")
    rx.Observable<TradeHttpResult<DarkQuoteListBean>> getDarkQuoteList();
}
