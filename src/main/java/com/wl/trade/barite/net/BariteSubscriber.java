/*
 * Routes ApiSubscriber's success callback to an onResponse hook for the account server's screens.
 */
package com.wl.trade.barite.net;

import android.content.Context;

/**
 * {@link ApiSubscriber} for the account server's calls; subscribers may take the value in
 * onSuccess or in onResponse.
 */
public class BariteSubscriber<T> extends ApiSubscriber<T> {

    public BariteSubscriber(Context context) {
        super(context);
    }

    public BariteSubscriber(Context context, boolean silent) {
        super(context, silent);
    }

    @Override
    public void onSuccess(T t) {
        // onResponse does nothing by default, so a subclass that overrides neither method drops
        // the value silently.
        onResponse(t);
    }

    /** The value the server answered with. */
    public void onResponse(T t) {
    }
}
