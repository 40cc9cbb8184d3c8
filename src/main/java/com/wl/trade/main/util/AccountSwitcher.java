package com.wl.trade.main.util;

import android.content.Context;

import com.wl.trade.main.bean.UserBean;

/** Makes another user of this device the signed-in one, keeping the fingerprint choice. */
public class AccountSwitcher {

    public static void switchAccount(Context context, UserBean user, boolean fingerprintEnabled) {
        if (user == null) {
            return;
        }
        UserSession.saveUser(context, user, user.getLoginUserName());
        PreferenceUtils.putBoolean("FOLLOW_FINGERPRINT_SWITCH", fingerprintEnabled);
    }
}
