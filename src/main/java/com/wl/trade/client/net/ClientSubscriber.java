/*
 * Routes ApiSubscriber's success callback to an onReceive hook for the client-info calls.
 */
package com.wl.trade.client.net;

import android.content.Context;

import com.wl.trade.barite.net.ApiSubscriber;

/**
 * {@link ApiSubscriber} for the client-info calls; the value arrives in onReceive.
 */
public class ClientSubscriber<T> extends ApiSubscriber<T> {

    public ClientSubscriber(Context context) {
        super(context);
    }

    public ClientSubscriber(Context context, boolean silent) {
        super(context, silent);
    }

    @Override
    public void onSuccess(T t) {
        // onReceive is empty by default, so a subclass must override it, or onSuccess, to use the
        // value.
        onReceive(t);
    }

    /** The value the server answered with. */
    public void onReceive(T t) {
    }
}
