package com.wl.trade.main;

/**
 * The subscriber the app passes to its requests and timers: a BaseSubscriber, whose onSuccess /
 * onResult get each value, onError the failure, and onFinish the end either way.
 */
public class ResultSubscriber<T> extends BaseSubscriber<T> {
}
