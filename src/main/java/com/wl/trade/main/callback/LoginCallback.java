/*
 * Each default passes on to the next, so overriding one link catches the event, and overriding an
 * earlier link without calling the interface's super cuts off the links after it.
 */
package com.wl.trade.main.callback;

/**
 * Told that the login a caller asked for (app login or trade login) is done. TradeLoginManager
 * calls onSuccess; callers override whichever of the names below they use, each leading to the
 * next (down to launch and execute, the action of a callback object).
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
        launch();
    }

    /** The action a callback object stands for (opening a screen, sending a request): run once the login is done. */
    default void launch() {
        execute();
    }

    /**
     * The end of the chain does nothing, so a callback that overrides no link is a no-op.
     */
    default void execute() {
    }
}
