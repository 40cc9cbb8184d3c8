/*
 * Returns a new interceptor on every call, which writes only request lines and status lines to
 * Log.d under the given tag.
 */
package com.westock.common.net;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the logging interceptor of a client: each request's method and address, and the reply's
 * code and time taken, logged under the client's tag. Bodies are not logged (they carry
 * passwords and tokens).
 */
public final class HttpLoggerFactory {

    private HttpLoggerFactory() {
    }

    public static Interceptor create(final String tag) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d(tag, "--> " + request.method() + " " + request.url());
                // The timing wraps chain.proceed, so it covers the later interceptors and the
                // network round trip.
                long start = System.nanoTime();
                Response response;
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    // A failed call is logged with its exception and then rethrown unchanged, so
                    // callers still see the IOException.
                    Log.d(tag, "<-- failed " + request.url() + ": " + e);
                    throw e;
                }
                long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                // The body is never read, so it stays unconsumed for the code that called the
                // chain.
                Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + ms + " ms)");
                return response;
            }
        };
    }
}
