/*
 * Clears the trade login state through TradeTimeUtils.clearLoginState, then shows the server's
 * message as a toast only when there is a live activity and a message.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Handles the server telling that the trade session ended: the trade login is dropped and the
 * server's message is shown.
 */
public class LogoutHelper {

    public static void handleLogout(Activity activity, String message) {
        // Done first and unconditionally, so the login state is cleared even when the activity is
        // gone or the message is empty.
        TradeTimeUtils.clearLoginState();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }
}
