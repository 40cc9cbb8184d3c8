/*
 * Wraps the trade server's grey-market endpoints as Observables. Each public method takes the
 * lazily built Retrofit Service and passes the raw call through data(). data() strips the
 * TradeHttpResult envelope and moves the network work onto the io scheduler. Callers only pick the
 * thread that observes the result.
 */
package com.wl.trade.ipo.net;

import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.DarkCalendarListBean;
import com.wl.trade.main.bean.DarkQuoteListBean;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.trade.net.TradeHttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The grey-market (dark pool) screen's data from the trade server (TradeConstants.BASE_URL,
 * TradeHttpResult envelope): the calendar of coming grey-market sessions and the quotes of the
 * stocks trading there, page by page. The Observables emit the payload on the io scheduler; a
 * code other than 0 fails with ApiException.
 */
public class DarkMarketModel {

    /** The raw calls. */
    interface Service {
        @GET("trade/dark/calendar")
        Observable<TradeHttpResult<DarkCalendarListBean>> getDarkCalendarList();

        @GET("trade/dark/quotes")
        Observable<TradeHttpResult<DarkQuoteListBean>> getDarkQuoteList(@Query("page") int page, @Query("pageSize") int pageSize);
    }

    /**
     * Volatile, so a thread that reads a non-null value sees the fully built proxy that another
     * thread stored under the lock.
     */
    private static volatile Service service;

    /**
     * Double-checked lazy creation: the unlocked check keeps later calls off the lock, and the
     * second check inside the lock stops two threads from each building a proxy.
     */
    private static Service service() {
        if (service == null) {
            synchronized (DarkMarketModel.class) {
                if (service == null) {
                    service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
                }
            }
        }
        return service;
    }

    /**
     * A non-zero code becomes an ApiException raised inside map, so it reaches the subscriber's
     * error path. A code of 0 emits getData() as it is. The request is subscribed on io, so
     * subscribers only need to add observeOn.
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

    public Observable<DarkCalendarListBean> getDarkCalendarList() {
        return data(service().getDarkCalendarList());
    }

    /** The quotes of page (from 1) with pageSize items. */
    public Observable<DarkQuoteListBean> getDarkQuoteList(int page, int pageSize) {
        // page and pageSize are sent unchanged as the query parameters of the same names.
        return data(service().getDarkQuoteList(page, pageSize));
    }
}
