/*
 * Builds the Retrofit client for the fund and wealth endpoints once and exposes the generated
 * FinancialService. The enum constructor runs during class initialisation, so every caller of
 * SINGLETON.getService() shares one OkHttp client, one Jackson mapper and one service proxy. Each
 * request passes HeaderInterceptor first, then the logger, and is resolved against
 * TradeConstants.BASE_URL.
 */
package com.wl.trade.financial.helper.net;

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

public enum FinancialRetrofit {
    SINGLETON;

    private FinancialService service;

    FinancialRetrofit() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Responses may carry fields the beans lack without failing the parse, and null fields are
        // left out of serialized bodies.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.addHandler(JsonUtils.problemHandler());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        // A failed connection surfaces as an error to the subscriber instead of being retried by
        // OkHttp.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new HeaderInterceptor());
        // Added after HeaderInterceptor, and application interceptors run in the order added, so
        // the log shows the headers and SIGN set there.
        builder.addInterceptor(HttpLoggerFactory.create("FinancialRetrofit"));

        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(TradeConstants.BASE_URL)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        service = retrofit.create(FinancialService.class);
    }

    public FinancialService getService() {
        return service;
    }
}
