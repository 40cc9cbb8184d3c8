/*
 * Subclasses call createRetrofit with their own OkHttp client and base address. Each call builds a
 * new ObjectMapper and a new Retrofit, so nothing is shared between clients.
 */
package com.westock.common.net;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.westock.common.utils.JsonUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Base of the API clients: builds a Retrofit on the client's OkHttp client that reads JSON with
 * Jackson (unknown fields skipped) and returns rx Observables.
 */
public abstract class BaseRetrofitClient {

    protected Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        ObjectMapper mapper = new ObjectMapper();
        // Reply fields with no matching bean property are skipped instead of failing the whole
        // parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // JsonUtils.problemHandler is registered as a DeserializationProblemHandler on this mapper
        // only.
        mapper.addHandler(JsonUtils.problemHandler());
        // Retrofit.Builder throws IllegalArgumentException for a baseUrl whose path does not end
        // in a slash.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
