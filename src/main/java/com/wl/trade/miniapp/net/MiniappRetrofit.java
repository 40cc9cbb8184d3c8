/*
 * An enum singleton that builds the Jackson mapper, the OkHttp client and the Retrofit instance
 * once, when the constant is initialised. It then hands out the same MiniappApi proxy from
 * getService().
 */
package com.wl.trade.miniapp.net;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.westock.common.net.HttpLoggerFactory;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.constant.TradeConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public enum MiniappRetrofit {
    SINGLETON;

    private MiniappApi service;

    MiniappRetrofit() {
        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON fields are ignored on reading, and null fields are left out when writing.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.addHandler(JsonUtils.getProblemHandler());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 10-second connect timeout; failed connections are not retried automatically.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(false);

        // Interceptors run in the order added, so the logger sees requests that already carry the
        // added headers.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(HttpLoggerFactory.create("MiniappRetrofit"));

        OkHttpClient client = builder.build();
        Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .client(client)
                .baseUrl(TradeConstants.MINIAPP_BASE_URL)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        service = retrofit.create(MiniappApi.class);
    }

    public MiniappApi getService() {
        return service;
    }

}
