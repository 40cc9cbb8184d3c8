/*
 * Rebuilds each request with the subclass's headers and query parameters, both read fresh on every
 * call, before passing it down the chain.
 */
package com.westock.common.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Supplies a client's headers and common query parameters, and as an interceptor puts both on
 * every request. Values are read anew for each request; null names or values are left out.
 */
public abstract class BaseHeaderProvider implements Interceptor {

    public abstract Map<String, String> getHeaders();

    /** Query parameters added to every request's address. */
    public abstract Map<String, String> getParams();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The original request is kept for its URL; only the builder copy is changed.
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // header replaces any value of the same name already on the request.
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        Map<String, String> params = getParams();
        // A null or empty map leaves the address untouched.
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // setQueryParameter removes existing values of that name first, so
                    // /quote?lang=en with lang=zh becomes /quote?lang=zh.
                    url.setQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(url.build());
        }
        return chain.proceed(builder.build());
    }
}
