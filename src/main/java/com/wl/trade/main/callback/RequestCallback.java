/*
 * Each loader-facing method forwards to one handler, and the handlers do nothing by default;
 * overriding onSuccess, onEmpty or onFailure directly skips its handler unless the override calls
 * super.
 */
package com.wl.trade.main.callback;

/**
 * The outcome of loading a product list: available (the list has products), unavailable (empty)
 * or failed. The loader calls onSuccess, onEmpty and onFailure; callers override onAvailable,
 * onUnavailable and onError.
 */
public interface RequestCallback {

    default void onSuccess() {
        onAvailable();
    }

    default void onEmpty() {
        onUnavailable();
    }

    default void onFailure() {
        onError();
    }

    default void onAvailable() {
    }

    default void onUnavailable() {
    }

    default void onError() {
    }
}
