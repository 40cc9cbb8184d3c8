/*
 * Creates one Retrofit service for the ad endpoint on first use and shares it across all
 * instances. getAd reduces each wrapped response to its ad list. The news list comes from
 * SecurityRetrofit instead, and no schedulers are set for it here.
 */
package com.wl.trade.main.model;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.RecommendNewsListBean;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.net.header.SecurityRetrofit;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The ads of the app's pages from the trade server (TradeConstants.BASE_URL): each page slot has a
 * position code ("1000" …), and the server answers the ads of a position. Also the recommended
 * news list.
 */
public class AdModel {

    /** The ad endpoint. */
    interface AdApi {
        @GET("ad/list")
        Observable<BaseResponse<List<Ad>>> getAds(@Query("position") String position);
    }

    /**
     * volatile, so the double-checked creation in api() hands other threads a fully built
     * instance.
     */
    private static volatile AdApi api;

    private static AdApi api() {
        if (api == null) {
            synchronized (AdModel.class) {
                // Checked again under the lock so two threads racing past the first check create
                // only one service.
                if (api == null) {
                    api = RetrofitFactory.create(TradeConstants.BASE_URL).create(AdApi.class);
                }
            }
        }
        return api;
    }

    /** The ads of a position, worked on the io scheduler and delivered on the main thread (the ad presenters show them). */
    public Observable<List<Ad>> getAd(String position) {
        // RetrofitFactory.unwrap turns the BaseResponse stream into the list stream.
        // subscribeOn(io) keeps the request off the main thread.
        return RetrofitFactory.unwrap(api().getAds(position)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** A page (1 is the first) of the recommended news. */
    public Observable<RecommendNewsListBean> getRecommendNewsList(int page, int pageSize) {
        // Passes null as the third argument and sets no schedulers, unlike getAd.
        return SecurityRetrofit.getInstance().getRecommendNewsList(page, pageSize, null);
    }
}
