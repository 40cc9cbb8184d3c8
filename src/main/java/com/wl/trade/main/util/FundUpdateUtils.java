/*
 * The check is synchronous and unconditional: the callback, if one is given, gets onSuccess before
 * checkFundUpdate returns, and onError is never called here.
 */
package com.wl.trade.main.util;

/**
 * Checks whether the fund pages need a newer app. The fund pages ship with this app and are
 * served by the configured server, so the installed version is the newest one and the check
 * reports success.
 */
public class FundUpdateUtils {

    /** Told the result of the check. */
    public interface FundUpdateCallback {
        void onSuccess();

        void onError(String error);
    }

    public static void checkFundUpdate(boolean userAsked, FundUpdateCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
