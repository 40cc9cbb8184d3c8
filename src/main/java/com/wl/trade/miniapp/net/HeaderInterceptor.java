/*
 * Rewrites each outgoing request with fixed JSON and client headers, plus a language tag and a
 * session value. Both are read from preferences on every call, so changes apply to the next
 * request.
 */
package com.wl.trade.miniapp.net;

import com.wl.trade.main.util.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String language = PreferenceUtils.getString(
                "SP_LANGUAGE", "");
        String country = PreferenceUtils.getString(
                "SP_COUNTRY", "");
        // For example, "zh" and "CN" give "zh-CN". With neither preference set, the value is just
        // "-".
        String languageCode = language + "-" + country;
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // header() replaces any existing value of the same name instead of adding a second one.
        builder.header("Content-type", "application/json");
        builder.header("API-VERSION", "15");
        builder.header("DEVICE-TYPE", "ANDROID");
        builder.header("User-Agent", "xxex_app");
        builder.header("language", languageCode);
        builder.header("bs_session", PreferenceUtils
                .get("login_session"));
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
