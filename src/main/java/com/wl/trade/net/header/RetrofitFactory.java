/*
 * Each create call builds a separate Jackson mapper, a separate OkHttp client with the AppHeaders
 * interceptor, and a separate Retrofit on them. Instances therefore share no connection pool.
 * Interfaces built from them return RxJava 1 Observables of BaseResponse. unwrap then turns each
 * one into its payload or an ApiException. AppHeaders reads the language and the session from
 * preferences on every request, so changes to them take effect without rebuilding anything.
 */
package com.wl.trade.net.header;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.util.PreferenceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit instances of the app's service holders (SecurityRetrofit, BariteRetrofit,
 * TradeApi, QuotationApi …): Jackson that ignores unknown fields, the RxJava 1 call adapter and an
 * OkHttp client that sends the app's headers (API version, device type, language and the login
 * session) with every request. Also unwraps the servers' {@link BaseResponse} envelope.
 */
public final class RetrofitFactory {

    /**
     * Only the static members are used, so no instance is made.
     */
    private RetrofitFactory() {
    }

    /** A Retrofit for the given base address (one of TradeConstants' settings). */
    public static Retrofit create(String baseUrl) {
        // Unknown fields in answers are skipped rather than failing the parse. Null fields are
        // left out of any body that Jackson writes.
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        // Connect 10 s, read 15 s. With retryOnConnectionFailure off, OkHttp does not quietly
        // repeat a request after a connection failure, and the failure reaches the caller.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new AppHeaders())
                .build();

        // Retrofit requires the base address to end in "/". Relative paths such as "group/list"
        // are resolved against it.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Turns a call answering BaseResponse&lt;T&gt; into one emitting the payload, on the io
     * scheduler: errno 0 gives the data, any other errno an ApiException with the server's code
     * and message.
     */
    public static <T> Observable<T> unwrap(Observable<BaseResponse<T>> call) {
        return call.map(new Func1<BaseResponse<T>, T>() {
            @Override
            public T call(BaseResponse<T> response) {
                // A null envelope becomes an ApiException with code -1 and no message.
                if (response == null) {
                    throw new ApiException(-1, null);
                }
                if (response.errno != 0) {
                    throw new ApiException(response.errno, response.errmsg);
                }
                return response.data;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The headers every app request carries; the session is read per request. */
    static final class AppHeaders implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String language = PreferenceUtils.getString("SP_LANGUAGE", "");
            String country = PreferenceUtils.getString("SP_COUNTRY", "");
            Request.Builder builder = chain.request().newBuilder()
                    .header("API-VERSION", "15")
                    .header("DEVICE-TYPE", "ANDROID")
                    .header("language", language + "-" + country);
            // Without a stored session the header is not sent at all, rather than sent empty.
            String session = PreferenceUtils.get("login_session");
            if (!TextUtils.isEmpty(session)) {
                builder.header("QUARTZ-SESSION", session);
            }
            // Each header() call replaces a header of the same name that the request already had.
            return chain.proceed(builder.build());
        }
    }
}
