/*
 * Each instance creates its own Retrofit service when constructed. getTipMessage reduces the
 * wrapped response to its TipBean, running the request on the io scheduler.
 */
package com.wl.trade.main.model;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The tip messages the trade server shows on pages (by tip type), delivered on the main thread. */
public class TipModel {

    interface TipApi {
        @GET("tip/message")
        Observable<BaseResponse<TipBean>> getTip(@Query("type") String type);
    }

    private final TipApi api = RetrofitFactory.create(TradeConstants.BASE_URL).create(TipApi.class);

    public Observable<TipBean> getTipMessage(String type) {
        // Nothing is requested until a caller subscribes, as with any cold Observable; each
        // subscription makes a new request.
        return RetrofitFactory.unwrap(api.getTip(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
