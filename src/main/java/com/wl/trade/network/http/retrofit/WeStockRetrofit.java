/*
 * Builds one Retrofit client for the two frozen-asset endpoints and exposes each through
 * RetrofitFactory.unwrap, so callers get the payload. The service field is private, so other
 * classes go through these methods.
 */
package com.wl.trade.network.http.retrofit;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.FrozenBean;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.trade.model.bean.IsOwnFrozenAssetsBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Holder of the trade server's asset-status calls (TradeConstants.BASE_URL, BaseResponse
 * envelope): whether the signed-in user holds frozen assets in each market. The Observables emit
 * the payload on the io scheduler, or an ApiException for a refused call.
 */
public class WeStockRetrofit {

    /** The raw calls. */
    interface Service {
        /**
         * Paths are relative and resolve against the TradeConstants.BASE_URL given to the factory.
         */
        @GET("asset/frozen-status")
        Observable<BaseResponse<IsOwnFrozenAssetsBean>> queryOwnFrozenAssets();

        /** market: "HK" or "US". */
        @GET("asset/frozen-stocks")
        Observable<BaseResponse<List<FrozenBean>>> queryFrozenStocks(@Query("market") String market);
    }

    /**
     * Volatile for the double-checked locking in getInstance, so no thread sees a half-built
     * holder.
     */
    private static volatile WeStockRetrofit instance;

    private final Service service;

    private WeStockRetrofit() {
        service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
    }

    public static WeStockRetrofit getInstance() {
        if (instance == null) {
            synchronized (WeStockRetrofit.class) {
                if (instance == null) {
                    instance = new WeStockRetrofit();
                }
            }
        }
        return instance;
    }

    /** 1 per market (us, hk) where the user has frozen assets, 0 where not. */
    public Observable<IsOwnFrozenAssetsBean> queryOwnFrozenAssets() {
        return RetrofitFactory.unwrap(service.queryOwnFrozenAssets());
    }

    /** The user's frozen holdings in the market ("HK" or "US"), for FreezeListActivity. */
    public Observable<List<FrozenBean>> queryFrozenStocks(String market) {
        // The market string is sent unchanged. Retrofit leaves a null @Query value out of the URL,
        // so a null market sends no market parameter.
        return RetrofitFactory.unwrap(service.queryFrozenStocks(market));
    }
}
