/*
 * Ties a presenter to one view: requests added while the view is attached are collected in one
 * CompositeSubscription, and all of them are cancelled on detach.
 */
package com.westock.common.baseclass;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view while it is attached and the requests started for it, which end when the view is
 * detached.
 */
public class BasePresenter<V> {
    protected V view;
    /** The same view as {@link #view}, under the name part of the presenters use. */
    protected V mView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so the
        // next attach after a detach needs a fresh one.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    public void detachView() {
        view = null;
        mView = null;
        subscriptions.unsubscribe();
    }

    public V getView() {
        return view;
    }

    public void addSubscription(Subscription subscription) {
        // BaseFragment and BaseActivity views have noteOwnLoad called before the request is
        // stored; other views do not.
        if (view instanceof com.wl.trade.main.BaseFragment) {
            ((com.wl.trade.main.BaseFragment<?>) view).noteOwnLoad();
        } else if (view instanceof com.wl.trade.main.BaseActivity) {
            ((com.wl.trade.main.BaseActivity<?>) view).noteOwnLoad();
        }
        subscriptions.add(subscription);
    }
}
