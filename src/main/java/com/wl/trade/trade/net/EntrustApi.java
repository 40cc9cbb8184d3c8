/*
 * entrust chains token and the order post; both go through data, which unwraps the envelope on the
 * io scheduler. The token lives in a volatile field of the singleton, shared by all callers, and a
 * fetched value is stored only once it passes the empty check.
 */
package com.wl.trade.trade.net;

import com.westock.common.net.ApiException;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Places stock orders from the order page on the trade server (TradeConstants.BASE_URL,
 * TradeHttpResult envelope). Every order carries the order token the server handed out for the
 * trade session; it is fetched once and reused until the server refuses it (HTTP 401, which the
 * order page answers by ordering again with renewToken set, so a fresh token is fetched first).
 */
public class EntrustApi {

    /** The raw calls. */
    interface Service {
        /** A new order token for the signed-in user's trade session. */
        @GET("trade/entrust/token")
        Observable<TradeHttpResult<String>> getEntrustToken();

        /** entrustBs: "1" buy, "2" sell; amount and price as typed on the order page. */
        @FormUrlEncoded
        @POST("trade/entrust")
        Observable<TradeHttpResult<Object>> entrust(@Field("entrustBs") String entrustBs,
                                                    @Field("stockCode") String stockCode,
                                                    @Field("entrustAmount") String entrustAmount,
                                                    @Field("entrustPrice") String entrustPrice,
                                                    @Field("entrustToken") String entrustToken);
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile EntrustApi instance;

    private final Service service;

    /** The order token in use; null until fetched or after it is renewed. */
    private volatile String entrustToken;

    private EntrustApi() {
        service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
    }

    public static EntrustApi getInstance() {
        if (instance == null) {
            synchronized (EntrustApi.class) {
                if (instance == null) {
                    instance = new EntrustApi();
                }
            }
        }
        return instance;
    }

    /**
     * A code other than 0 becomes ApiException, which RxJava delivers to onError; the request is
     * subscribed on the io scheduler and results stay on that thread.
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

    /** The token to order with: the one in use, or a new one when there is none or renewToken is set. */
    private Observable<String> token(boolean renewToken) {
        // Read once into a local so the check and the returned value see the same token even if
        // another thread replaces the field meanwhile.
        final String current = entrustToken;
        // An empty string counts as no token, so it is never sent with an order.
        if (!renewToken && current != null && !current.isEmpty()) {
            return Observable.just(current);
        }
        // Runs when token() is called, not when the result is subscribed, so the refused token is
        // dropped even if the order is never subscribed.
        entrustToken = null;
        return data(service.getEntrustToken()).map(new Func1<String, String>() {
            @Override
            public String call(String token) {
                // The envelope can report success with no data; that case fails here with code -1
                // instead of ordering with a blank token.
                if (token == null || token.isEmpty()) {
                    throw new ApiException(-1, "no order token");
                }
                // A failed fetch never reaches this line, so the field stays null and the next
                // order fetches again.
                entrustToken = token;
                return token;
            }
        });
    }

    /**
     * Places the order: bs "1" buys, "2" sells the stock, amount shares at the price.
     *
     * @param renewToken true to fetch a new order token before ordering (the last one was refused)
     */
    public Observable<Object> entrust(final String bs, final String stockCode, final String amount,
                                      final String price, boolean renewToken) {
        // flatMap starts the order request only after the token is known, so the order carries the
        // token just reused or fetched.
        return token(renewToken).flatMap(new Func1<String, Observable<Object>>() {
            @Override
            public Observable<Object> call(String token) {
                return data(service.entrust(bs, stockCode, amount, price, token));
            }
        });
    }
}
