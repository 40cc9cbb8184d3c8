/*
 * Eager singleton that forwards the trade-restriction query to SecurityRetrofit and returns its
 * Observable unchanged.
 */
package com.wl.trade.client.net;

import com.wl.trade.main.bean.ClientTradeRestrictionBean;
import com.wl.trade.net.header.SecurityRetrofit;

import rx.Observable;

/**
 * The client-info calls of the trade pages. The trade restriction of the client is served by the
 * securities server, so this asks {@link SecurityRetrofit} for it.
 */
public class ClientApi {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ClientApi INSTANCE = new ClientApi();

    private ClientApi() {
    }

    public static ClientApi getInstance() {
        return INSTANCE;
    }

    /** Whether the client may trade now (restriction status 1 allows it). */
    public Observable<ClientTradeRestrictionBean> queryTradeRestriction() {
        // Threading and error delivery are whatever SecurityRetrofit gives this Observable;
        // nothing is added here.
        return SecurityRetrofit.getInstance().getClientTradeRestriction();
    }
}
