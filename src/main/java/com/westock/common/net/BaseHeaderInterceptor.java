/*
 * Reads both header maps from the subclass on every request and writes them onto a copy of the
 * request with Request.Builder.header, which replaces any value already there. The extra headers
 * go second, so for a name found in both maps the extra value wins: a standard lang=en and an
 * extra lang=zh send lang=zh.
 */
package com.westock.common.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a client's headers to every request: the subclass supplies them, read anew for each
 * request. Entries with a null name or value are left out; a header set here replaces one of the
 * same name already on the request.
 */
public abstract class BaseHeaderInterceptor implements Interceptor {

    /** The client's standard headers. */
    public abstract Map<String, String> getHeaders();

    /** Further headers of this client, added after the standard ones. */
    public abstract Map<String, String> getExtraHeaders();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        apply(builder, getHeaders());
        apply(builder, getExtraHeaders());
        return chain.proceed(builder.build());
    }

    private static void apply(Request.Builder builder, Map<String, String> headers) {
        // A null map adds nothing.
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
    }
}
