package com.wl.trade.main.callback;

/**
 * Told that the login a caller asked for (app login or trade login) is done. TradeLoginManager
 * calls onSuccess; callers override whichever of the names below they use, each leading to the
 * next.
 */
public interface LoginCallback {

    default void onSuccess() {
        onLoginSuccess();
    }

    default void onLoginSuccess() {
        onLoggedIn();
    }

    default void onLoggedIn() {
        onResult();
    }

    default void onResult() {
    }
}
