/*
 * onTokenInvalid does nothing by default, so implementers override it only when they react to it.
 */
package com.wl.trade.main.callback;

/**
 * A login callback that is also told when the saved trade token is no longer valid and a new
 * trade login starts.
 */
public interface LoginFailCallback extends LoginCallback {

    default void onTokenInvalid() {
    }
}
