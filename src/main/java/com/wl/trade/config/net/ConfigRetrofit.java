/*
 * Lazily builds one AppConfigApi service, held by an enum constant so the JVM guarantees a single
 * holder.
 */
package com.wl.trade.config.net;

import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;

/**
 * Holder of the app configuration client ({@link AppConfigApi}), made once on the trade server's
 * address (TradeConstants.BASE_URL) with the app's headers and converters.
 */
public enum ConfigRetrofit {
    SINGLETON;

    /**
     * volatile, so a thread reading it outside the lock sees a completely built service.
     */
    private volatile AppConfigApi service;

    /** The configuration service, made on first use. */
    public AppConfigApi getService() {
        if (service == null) {
            // The lock is the enum constant itself, and the second check stops two threads that
            // both saw null from making two services.
            synchronized (this) {
                if (service == null) {
                    service = RetrofitFactory.create(TradeConstants.BASE_URL).create(AppConfigApi.class);
                }
            }
        }
        return service;
    }
}
