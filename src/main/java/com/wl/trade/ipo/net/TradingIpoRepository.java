/*
 * Fetches the summary of the user's in-progress IPO applications through a lazily created Retrofit
 * Service. The single public method unwraps the BaseResponse envelope with RetrofitFactory.unwrap.
 */
package com.wl.trade.ipo.net;

import com.wl.trade.ipo.model.bean.TradingIpoBean;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The signed-in user's IPO applications still in progress (how many, and the money they hold),
 * from the securities server (TradeConstants.BASE_URL, BaseResponse envelope) like the other IPO
 * calls. The Observable emits the payload on the io scheduler, or an ApiException.
 */
public class TradingIpoRepository {

    /** The raw call. */
    interface Service {
        @GET("ipo/trading")
        Observable<BaseResponse<TradingIpoBean>> getTradingIpo();
    }

    /**
     * Volatile, so the proxy published inside the lock is fully visible to threads that skip the
     * lock.
     */
    private static volatile Service service;

    /**
     * Double-checked lazy creation: one proxy per process, built on first use.
     */
    private static Service service() {
        if (service == null) {
            synchronized (TradingIpoRepository.class) {
                if (service == null) {
                    service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
                }
            }
        }
        return service;
    }

    public Observable<TradingIpoBean> getTradingIpo() {
        // No scheduler is set here. The thread of the request follows from unwrap, and the caller
        // adds observeOn for its own thread.
        return RetrofitFactory.unwrap(service().getTradingIpo());
    }
}
