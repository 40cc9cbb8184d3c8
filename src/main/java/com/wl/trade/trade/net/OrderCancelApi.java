/*
 * Three thin wrappers, one per Service call, each passing its arguments through unchanged and
 * unwrapping the answer with data; the singleton holds the one Retrofit service they share.
 */
package com.wl.trade.trade.net;

import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.DarkPositionListBean;
import com.wl.trade.main.bean.OrderDarkBody;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The trade server's calls for orders kept by their id (TradeConstants.BASE_URL, TradeHttpResult
 * envelope): the grey-market (dark pool) orders and positions, and cancelling an order by its id.
 * Each method answers the payload on the io scheduler; a code other than 0 fails with
 * ApiException.
 */
public class OrderCancelApi {

    /** The raw calls. */
    interface Service {
        /** The grey-market orders in the status (e.g. "2": still open). */
        @GET("trade/dark/orders")
        Observable<TradeHttpResult<OrderDarkBody>> queryDarkOrder(@Query("entrustStatus") String entrustStatus);

        @GET("trade/dark/positions")
        Observable<TradeHttpResult<DarkPositionListBean>> queryDarkPositions();

        /** Cancels the order with the id; dark: the order is a grey-market one. */
        @FormUrlEncoded
        @POST("trade/order/cancel-by-id")
        Observable<TradeHttpResult<Object>> cancelOrder(@Field("orderId") String orderId, @Field("dark") boolean dark);
    }

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile OrderCancelApi instance;

    private final Service service;

    private OrderCancelApi() {
        service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
    }

    /**
     * Lazily creates the one instance; the second null check inside the lock stops two threads
     * from each building one.
     */
    public static OrderCancelApi getInstance() {
        if (instance == null) {
            synchronized (OrderCancelApi.class) {
                if (instance == null) {
                    instance = new OrderCancelApi();
                }
            }
        }
        return instance;
    }

    /**
     * A code other than 0 throws ApiException inside map, which RxJava passes to onError; on
     * success the data, possibly null, is emitted on the io thread that made the request.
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
     * entrustStatus goes straight into the query string; a null one is omitted, as Retrofit does
     * for null query values.
     */
    public Observable<OrderDarkBody> queryDarkOrder(String entrustStatus) {
        return data(service.queryDarkOrder(entrustStatus));
    }

    /**
     * Each subscription sends a fresh request; nothing here caches the positions.
     */
    public Observable<DarkPositionListBean> queryDarkPositions() {
        return data(service.queryDarkPositions());
    }

    /**
     * isDark becomes the form field dark as true or false; orderId passes through unchanged.
     */
    public Observable<Object> cancelOrder(String orderId, boolean isDark) {
        return data(service.cancelOrder(orderId, isDark));
    }
}
