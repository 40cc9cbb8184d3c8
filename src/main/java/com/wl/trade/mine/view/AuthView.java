/*
 * The two default methods map server events onto page actions. An implementer only writes
 * startAuthCodeCountdown and navigateToSuccess, while callers report onAuthRequested or
 * onAuthVerified.
 */
package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;

/**
 * The verification page: the code was sent (the page starts its countdown to the next request)
 * or the code was accepted (the page moves on to the success screen).
 */
public interface AuthView extends IBaseView {
    void startAuthCodeCountdown();

    void navigateToSuccess();

    /** The server sent the verification code. */
    default void onAuthRequested() {
        startAuthCodeCountdown();
    }

    /** The server accepted the verification code. */
    default void onAuthVerified() {
        navigateToSuccess();
    }
}
