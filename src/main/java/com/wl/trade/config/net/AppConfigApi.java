/*
 * Retrofit declaration of the config list GET; releaseKey carries the client's current key, empty
 * when it has none.
 */
package com.wl.trade.config.net;

import com.wl.trade.config.bean.AppConfigResult;
import com.wl.trade.main.bean.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AppConfigApi {

    /**
     * 获取应用配置
     */
    @GET("/security/app/config/list")
    Observable<BaseResponse<AppConfigResult>> getConfigList(@Query("releaseKey") String releaseKey);


}
