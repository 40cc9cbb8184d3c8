/*
 * Every public method is a thin wrapper: it forwards its arguments, sometimes reordered or padded
 * with nulls, to one Service call and passes the answer through data, which turns a non-zero code
 * into ApiException and subscribes on the io scheduler. The singleton owns the one Retrofit
 * service all methods share. Results arrive on the io thread, except for the two buying-power
 * queries, which switch to the main thread themselves; several asset methods are aliases that send
 * the same request.
 */
package com.wl.trade.trade.net;

import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.AllFundInfoBean;
import com.wl.trade.main.bean.EnableAmountBuyBean;
import com.wl.trade.main.bean.EntrustBean;
import com.wl.trade.main.bean.EntrustInfo;
import com.wl.trade.main.bean.FundInfoBean;
import com.wl.trade.main.bean.FundRecord;
import com.wl.trade.main.bean.HisEntrustParam;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.bean.OrderBody;
import com.wl.trade.main.bean.OrderDetails;
import com.wl.trade.main.bean.Position;
import com.wl.trade.main.bean.PurchasingPowerBean;
import com.wl.trade.main.bean.RateBean;
import com.wl.trade.main.bean.StockRecord;
import com.wl.trade.main.bean.TradeLoginBean;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The trade server's client (TradeConstants.BASE_URL): trade login, assets and positions, orders
 * (place, modify, cancel, history), buying power, fund records, exchange rates, IPO applications.
 * Each method answers the payload (the TradeHttpResult envelope unwrapped; a code other than 0
 * fails with ApiException) on the io scheduler.
 */
public class TradeApi {

    /** The raw calls; every answer is a TradeHttpResult envelope. */
    interface Service {

        /**
         * The trade password goes as a form field in the POST body, not in the URL.
         */
        @FormUrlEncoded
        @POST("trade/login")
        Observable<TradeHttpResult<TradeLoginBean>> login(@Field("password") String password);

        /**
         * Every asset alias below ends here with the same cash account.
         */
        @GET("trade/asset")
        Observable<TradeHttpResult<AssetBean>> queryAsset(@Query("cashAccount") String cashAccount);

        @GET("trade/mine-asset")
        Observable<TradeHttpResult<MineAssetResult>> queryMineAsset(@Query("cashAccount") String cashAccount);

        /**
         * Same two parameters as trade/asset-positions, but parsed into Position rather than
         * AssetBean.PositionsBean.
         */
        @GET("trade/positions")
        Observable<TradeHttpResult<List<Position>>> queryPositions(@Query("bsSession") String bsSession, @Query("brokerCode") String brokerCode);

        @GET("trade/asset-positions")
        Observable<TradeHttpResult<List<AssetBean.PositionsBean>>> queryAssetPositions(@Query("bsSession") String bsSession, @Query("brokerCode") String brokerCode);

        /**
         * Answers one AllFundInfoBean, while trade/fund-infos below answers a list chosen by
         * moneyType.
         */
        @GET("trade/fund-info")
        Observable<TradeHttpResult<AllFundInfoBean>> fundInfo(@Query("cashAccount") String cashAccount, @Query("cashAccountType") String cashAccountType, @Query("exchangeType") String exchangeType);

        @GET("trade/fund-infos")
        Observable<TradeHttpResult<List<FundInfoBean>>> getFundInfos(@Query("cashAccount") String cashAccount, @Query("cashAccountType") String cashAccountType, @Query("moneyType") String moneyType);

        @GET("trade/purchasing-power")
        Observable<TradeHttpResult<PurchasingPowerBean>> purchasingPower(@Query("cashAccount") String cashAccount, @Query("cashAccountType") String cashAccountType, @Query("stockCode") String stockCode, @Query("assetProp") String assetProp, @Query("entrustProp") String entrustProp);

        @GET("trade/enable-amount")
        Observable<TradeHttpResult<EnableAmountBuyBean>> enableAmountBuy(@Query("cashAccount") String cashAccount, @Query("cashAccountType") String cashAccountType, @Query("stockCode") String stockCode, @Query("price") String price, @Query("assetProp") String assetProp, @Query("entrustBs") String entrustBs, @Query("buyOpenClose") String buyOpenClose, @Query("position") String position, @Query("entrustProp") String entrustProp);

        @GET("trade/exchange-rate")
        Observable<TradeHttpResult<RateBean>> getExchangeRate(@Query("from") String from, @Query("to") String to);

        @GET("trade/orders")
        Observable<TradeHttpResult<OrderBody>> queryOrder(@Query("bsSession") String bsSession, @Query("cashAccount") String cashAccount, @Query("cashAccountType") String cashAccountType, @Query("marketAccess") String marketAccess);

        @GET("trade/orders/history")
        Observable<TradeHttpResult<List<Order>>> queryHisEntrust(@Query("fundAccount") String fundAccount, @Query("startDate") String startDate, @Query("endDate") String endDate);

        @GET("trade/order/detail")
        Observable<TradeHttpResult<OrderDetails>> queryOrderDetails(@Query("orderNo") String orderNo, @Query("bsSession") String bsSession, @Query("autoHk") boolean autoHk);

        @GET("trade/order/info")
        Observable<TradeHttpResult<EntrustInfo>> getEntrustInfo(@Query("marketCode") String marketCode, @Query("entrustNo") String entrustNo, @Query("initDate") String initDate);

        /**
         * Like trade/stock-records but for money movements; both take cash account, account type
         * and a date range.
         */
        @GET("trade/fund-records")
        Observable<TradeHttpResult<List<FundRecord>>> queryFundRecords(@Query("cashAccount") String cashAccount, @Query("cashAccountType") String cashAccountType, @Query("startDate") String startDate, @Query("endDate") String endDate);

        /** The account's stock movements (shares in and out) between two dates, yyyyMMdd. */
        @GET("trade/stock-records")
        Observable<TradeHttpResult<List<StockRecord>>> queryStockRecords(@Query("cashAccount") String cashAccount, @Query("cashAccountType") String cashAccountType, @Query("startDate") String startDate, @Query("endDate") String endDate);

        /** Places an order: the filled-in order form. */
        @POST("trade/order/enter")
        Observable<TradeHttpResult<EntrustBean>> entrustEnter(@Body EntrustBean order);

        /**
         * Every field is form-encoded; a null one is left out of the body by Retrofit.
         */
        @FormUrlEncoded
        @POST("trade/order/modify")
        Observable<TradeHttpResult<Object>> modifyEntrust(@Field("stockCode") String stockCode, @Field("amount") String amount, @Field("price") String price, @Field("entrustProp") String entrustProp, @Field("assetProp") String assetProp, @Field("cashAccount") String cashAccount, @Field("cashAccountType") String cashAccountType, @Field("entrustNo") String entrustNo, @Field("entrustBs") String entrustBs);

        /** Cancels the order (the order as listed), from the cash account. */
        @POST("trade/order/cancel")
        Observable<TradeHttpResult<Object>> cancelOrder(@Body Order order, @Query("cashAccount") String cashAccount, @Query("value") String value);

        /**
         * Form-encoded like the modify call; price and quantity stay text, so their formatting is
         * up to the caller.
         */
        @FormUrlEncoded
        @POST("trade/cash-fund/order")
        Observable<TradeHttpResult<Object>> placeOrder(@Field("market") String market, @Field("cashAccount") String cashAccount, @Field("productCode") String productCode, @Field("price") String price, @Field("quantity") String quantity, @Field("orderType") String orderType);

        @FormUrlEncoded
        @POST("trade/ipo/apply")
        Observable<TradeHttpResult<Object>> applyIpo(@Field("type") String type, @Field("cashAccount") String cashAccount, @Field("stockCode") String stockCode, @Field("quantity") String quantity, @Field("financingAmount") String financingAmount, @Field("channel") String channel);
    }

    /**
     * Volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TradeApi instance;

    private final Service service;

    /**
     * The only place the Retrofit service is built; all wrappers share it.
     */
    private TradeApi() {
        service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
    }

    /**
     * Lazily creates the one instance; the inner null check stops two threads that both saw null
     * from building two.
     */
    public static TradeApi getInstance() {
        if (instance == null) {
            synchronized (TradeApi.class) {
                if (instance == null) {
                    instance = new TradeApi();
                }
            }
        }
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static TradeApi instance() {
        return getInstance();
    }

    /**
     * RxJava routes the ApiException thrown in map to onError; a success with no data emits null,
     * which RxJava 1 allows, so Object answers may arrive as null.
     */
    private static <T> Observable<T> data(Observable<TradeHttpResult<T>> call) {
        return call.map(new Func1<TradeHttpResult<T>, T>() {
            @Override
            public T call(TradeHttpResult<T> result) {
                if (result.getCode() != 0) {
                    throw new ApiException(result.getCode(), result.getMessage());
                }
                return result.getData();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns whatever TradeLoginBean the server sends; nothing here stores it.
     */
    public Observable<TradeLoginBean> login(String password) {
        return data(service.login(password));
    }

    // ---- assets ----

    public Observable<AssetBean> queryAsset(String cashAccount) {
        // Each subscription sends a new request; nothing is cached between calls.
        return data(service.queryAsset(cashAccount));
    }

    /**
     * Alias of queryAsset; the same request is sent.
     */
    public Observable<AssetBean> getAsset(String cashAccount) {
        return queryAsset(cashAccount);
    }

    /**
     * Another alias of queryAsset, with identical behaviour.
     */
    public Observable<AssetBean> getAssetInfo(String cashAccount) {
        return queryAsset(cashAccount);
    }

    /**
     * Third alias of queryAsset; changing queryAsset changes all three.
     */
    public Observable<AssetBean> assetInfo(String cashAccount) {
        return queryAsset(cashAccount);
    }

    /**
     * A separate endpoint from trade/asset, parsed into MineAssetResult instead of AssetBean.
     */
    public Observable<MineAssetResult> queryMineAsset(String cashAccount) {
        return data(service.queryMineAsset(cashAccount));
    }

    /**
     * bsSession and brokerCode are passed as given; a null one is left out of the query.
     */
    public Observable<List<Position>> queryPositions(String bsSession, String brokerCode) {
        return data(service.queryPositions(bsSession, brokerCode));
    }

    /**
     * Same parameters as queryPositions, but the asset variant of the row type.
     */
    public Observable<List<AssetBean.PositionsBean>> queryAssetPositions(String bsSession, String brokerCode) {
        return data(service.queryAssetPositions(bsSession, brokerCode));
    }

    public Observable<AllFundInfoBean> fundInfo(String cashAccount, String cashAccountType, String exchangeType) {
        return data(service.fundInfo(cashAccount, cashAccountType, exchangeType));
    }

    /**
     * A null moneyType leaves that parameter out of the request.
     */
    public Observable<List<FundInfoBean>> getFundInfos(String cashAccount, String cashAccountType, String moneyType) {
        return data(service.getFundInfos(cashAccount, cashAccountType, moneyType));
    }

    public Observable<PurchasingPowerBean> purchasingPower(String cashAccount, String cashAccountType, String stockCode,
                                                          String assetProp, String entrustProp) {
        // Arguments keep the Service's order; no nulls are substituted.
        return data(service.purchasingPower(cashAccount, cashAccountType, stockCode, assetProp, entrustProp));
    }

    /** Most shares the account can buy at the price (order form of the trade page), delivered on the main thread for the form. */
    public Observable<EnableAmountBuyBean> enableAmountBuy(String price, String assetProp, String buyOpenClose,
                                                          String entrustBs, String position, String entrustProp) {
        // Sends no cash account, account type or stock code (all null, so absent from the URL);
        // delivery moves to the main thread so the form can be updated directly.
        return data(service.enableAmountBuy(null, null, null, price, assetProp, entrustBs, buyOpenClose, position, entrustProp))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Most shares the account can buy (order-modify page), delivered on the main thread for the form. */
    public Observable<EnableAmountBuyBean> queryEnableAmountBuy(String cashAccount, String price, String stockCode,
                                                               String cashAccountType, String assetProp, String entrustProp) {
        // The wrapper's argument order differs from the Service's: price comes second here but
        // fourth there, and entrustBs, buyOpenClose and position are sent as null.
        return data(service.enableAmountBuy(cashAccount, cashAccountType, stockCode, price, assetProp, null, null, null, entrustProp))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both currencies go out unchanged; the answer stays on the io thread.
     */
    public Observable<RateBean> getExchangeRate(String from, String to) {
        return data(service.getExchangeRate(from, to));
    }

    public Observable<List<FundRecord>> queryFundRecords(String cashAccount, String cashAccountType, String startDate, String endDate) {
        // Dates pass through as given; nothing here checks their format.
        return data(service.queryFundRecords(cashAccount, cashAccountType, startDate, endDate));
    }

    /** The stock record (RecordOfStockActivity): the account's stock movements between the dates. */
    public Observable<List<StockRecord>> queryStockRecords(String cashAccount, String cashAccountType, String startDate, String endDate) {
        // Same four-argument shape as queryFundRecords, against the stock-records endpoint.
        return data(service.queryStockRecords(cashAccount, cashAccountType, startDate, endDate));
    }

    // ---- orders ----

    public Observable<OrderBody> queryOrder(String bsSession, String cashAccount, String cashAccountType, String marketAccess) {
        // Answers one OrderBody for the session and account, not a list as the history call does.
        return data(service.queryOrder(bsSession, cashAccount, cashAccountType, marketAccess));
    }

    public Observable<List<Order>> queryHisEntrust(HisEntrustParam param) {
        // Only fundAccount, startDate and endDate are read from param; a null param throws
        // NullPointerException at call time, before any Observable exists.
        return data(service.queryHisEntrust(param.getFundAccount(), param.getStartDate(), param.getEndDate()));
    }

    public Observable<OrderDetails> queryOrderDetails(String orderNo, String bsSession, boolean autoHk) {
        // autoHk is sent as the literal true or false.
        return data(service.queryOrderDetails(orderNo, bsSession, autoHk));
    }

    public Observable<EntrustInfo> getEntrustInfo(String marketCode, String entrustNo, String initDate) {
        return data(service.getEntrustInfo(marketCode, entrustNo, initDate));
    }

    public Observable<EntrustBean> entrustEnter(EntrustBean order) {
        // The order form is sent as the request body, and the reply is parsed into an EntrustBean.
        return data(service.entrustEnter(order));
    }

    /** Modifies the open order of that number: its new amount and price, and its side as sent. */
    public Observable<Object> modifyEntrust(String stockCode, String amount, String price, String entrustProp,
                                            String assetProp, String cashAccount, String cashAccountType,
                                            String entrustNo, String entrustBs) {
        // Arguments go through in the same order as the Service declares them, so the nine strings
        // must be passed in exactly this order.
        return data(service.modifyEntrust(stockCode, amount, price, entrustProp, assetProp, cashAccount, cashAccountType,
                entrustNo, entrustBs));
    }

    public Observable<Object> cancelOrder(Order order, String cashAccount, String value) {
        // The Order goes as the request body; cashAccount and value go in the query string.
        return data(service.cancelOrder(order, cashAccount, value));
    }

    public Observable<Object> placeOrder(String market, String cashAccount, String productCode, String price,
                                         String quantity, String orderType) {
        // All six values are sent as form fields unchanged; the reply carries no typed data.
        return data(service.placeOrder(market, cashAccount, productCode, price, quantity, orderType));
    }

    public Observable<Object> applyIpo(String type, String cashAccount, String stockCode, String quantity,
                                       String financingAmount, String channel) {
        // financingAmount and channel travel as form fields with the rest; the reply carries no
        // typed data.
        return data(service.applyIpo(type, cashAccount, stockCode, quantity, financingAmount, channel));
    }
}
