/*
 * Default methods are chained, so overriding any name in a state's chain catches that state, and
 * the last link of each chain does nothing.
 */
package com.wl.trade.main.callback;

/**
 * Told which state the user's trade account is in: opened, being opened (with the status code and
 * its text) or not opened. TradeLoginManager.dispatchLoginStatus calls onOpened, onOpening and
 * onNotOpened; callers override whichever of the names below they use for each state, and every
 * name of a state leads to the others of the same state.
 */
public interface AccountStatusCallback {

    /** The account is opened. */
    default void onOpened() {
        // Overriding an earlier link without calling the interface's super stops the chain there:
        // a class that overrides onAccountOpened never reaches onLoginSuccess unless it calls on.
        onAccountOpened();
    }

    default void onAccountOpened() {
        onAccountNormal();
    }

    default void onAccountNormal() {
        onLoginSuccess();
    }

    default void onLoginSuccess() {
    }

    /** The account is being opened: its status code and the status text. */
    default void onOpening(String status, String statusName) {
        // The two status values pass along the chain unchanged, so onOpening with a code and its
        // text reaches onLoginError with the same pair.
        onAccountApplying(status, statusName);
    }

    default void onAccountApplying(String status, String statusName) {
        onAccountAbnormal(status, statusName);
    }

    default void onAccountAbnormal(String status, String statusName) {
        onAccountPending(status, statusName);
    }

    default void onAccountPending(String status, String statusName) {
        onLoginError(status, statusName);
    }

    default void onLoginError(String status, String statusName) {
    }

    /** The user has no trade account yet. */
    default void onNotOpened() {
        // Ends at onAccountNotOpened, which does nothing when it is not overridden.
        onNoAccount();
    }

    default void onNoAccount() {
        onAccountNotOpened();
    }

    default void onAccountNotOpened() {
    }
}
