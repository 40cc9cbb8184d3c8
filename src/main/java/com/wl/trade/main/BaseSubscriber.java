/*
 * Subclasses override one hook in each chain. rx delivers at most one of onError and onCompleted
 * per stream, so onFinish runs once per stream.
 */
package com.wl.trade.main;

import android.util.Log;

import rx.Subscriber;

/**
 * An rx Subscriber with simpler callbacks: each value goes to onSuccess (by default on to
 * onResult), the end of the stream to onComplete, an error to onError (logged), and onFinish
 * follows both the end and an error, once.
 */
public class BaseSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "BaseSubscriber";

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /** A value arrived. */
    public void onSuccess(T t) {
        onResult(t);
    }

    /** A value arrived (for subclasses that name it so). */
    public void onResult(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
        // An override of onError that does not call super also skips this log and this onFinish
        // call.
        onFinish();
    }

    @Override
    public void onCompleted() {
        // onComplete runs before onFinish, so end-of-stream work is done before the shared end
        // work.
        onComplete();
        onFinish();
    }

    /** The stream ended normally. */
    public void onComplete() {
    }

    /** The stream ended, normally or with an error. */
    public void onFinish() {
    }
}
