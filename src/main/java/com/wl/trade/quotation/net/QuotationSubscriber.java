/*
 * Turns the three RxJava 1 callbacks into two hooks: each item goes on to onData and a failure to
 * onFailure, while completion is ignored, so a subclass overrides only what it needs.
 */
package com.wl.trade.quotation.net;

import rx.Subscriber;

/**
 * Subscriber for quotation data that needs no screen context: values arrive in onData, errors in
 * onFailure (by default only logged, since quotes refresh on their own).
 */
public class QuotationSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }

    /** The quotation data. */
    public void onData(T t) {
    }

    /** The request failed. */
    public void onFailure(Throwable e) {
        android.util.Log.w("QuotationSubscriber", "quotation request failed", e);
    }
}
