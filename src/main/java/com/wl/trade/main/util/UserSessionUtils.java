/*
 * Reads the login session, and on STATUS_LOGGED_OUT signs the user out: it first ends the trade
 * login, then clears the user cache. Any other status does nothing.
 */
package com.wl.trade.main.util;

/** The login session of the signed-in user, as the quotation pages use it. */
public class UserSessionUtils {

    public static final int STATUS_LOGGED_OUT = 0;

    /** The session of the signed-in user; "" when nobody is signed in. */
    public static String getToken() {
        return TradeTimeUtils.getSession();
    }

    /** {@link #STATUS_LOGGED_OUT} signs the user out: their session and data are removed. */
    public static void setLoginStatus(int status) {
        if (status == STATUS_LOGGED_OUT) {
            TradeTimeUtils.clearLoginState();
            PreferenceUtils.clearUserCache();
        }
    }
}
