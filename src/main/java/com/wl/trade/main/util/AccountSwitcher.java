/*
 * Runs three steps in order: saves the user as the session user under its login name, stores the
 * fingerprint choice, then posts the event. Listeners therefore see the new user already saved. A
 * null user changes nothing.
 */
package com.wl.trade.main.util;

import android.content.Context;

import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.event.QuoteHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Makes another user of this device the signed-in one, keeping the fingerprint choice, and tells
 * the app of it as a sign-in does (QuoteHolder 101: the trade tab rebuilds for the new user).
 */
public class AccountSwitcher {

    public static void switchAccount(Context context, UserBean user, boolean fingerprintEnabled) {
        if (user == null) {
            return;
        }
        UserSession.saveUser(context, user, user.getLoginUserName());
        PreferenceUtils.putBoolean("FOLLOW_FINGERPRINT_SWITCH", fingerprintEnabled);
        EventBus.getDefault().post(new QuoteHolder(101));
    }
}
