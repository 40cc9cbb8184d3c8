/*
 * Gives the quotation pages their user checks: the login and account checks forward to
 * TradeTimeUtils, and the US level is parsed from "MARKET_LEVEL_US". updateMarketLevel copies both
 * stored levels into the signed-in user's entry of the JSON list "LOGGED_IN_USERS" that
 * UserSession keeps.
 */
package com.wl.trade.main.util;

import android.text.TextUtils;

import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.bean.UserBean;

import java.util.List;

/**
 * The signed-in user's state as the quotation pages ask for it: signed in, trade account opened
 * or being opened, and US market data access (level 2, given once the user has received it).
 */
public class UserHelper {

    public static boolean isLogin() {
        return TradeTimeUtils.isLogin();
    }

    public static boolean isAccountOpened() {
        return TradeTimeUtils.isAccountOpened();
    }

    public static boolean isOpening() {
        return TradeTimeUtils.isAccountOpening();
    }

    /** True when the signed-in user has an opened trade account. */
    public static boolean isLoginAccount() {
        return isAccountOpened();
    }

    /** The first state the trade status page shows: whether the user is signed in. */
    public static boolean getTradeStatus() {
        return isLogin();
    }

    /** The second state the trade status page shows: whether the account is being opened. */
    public static boolean getTradeStatusDesc() {
        return isOpening();
    }

    private static int usLevel() {
        try {
            // The stored text is trimmed and parsed: " 2 " is level 2, and a blank or non-numeric
            // value counts as 0.
            return Integer.parseInt(PreferenceUtils.getString("MARKET_LEVEL_US").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the user has US quotes (level 2). */
    public static boolean hasUsAccess() {
        return usLevel() >= 2;
    }

    /** Same as {@link #hasUsAccess()}. */
    public static boolean isUsQuotationReceived() {
        return hasUsAccess();
    }

    /** Writes the current market data levels into the signed-in user's entry of the device list. */
    public static void updateMarketLevel() {
        String userId = TradeTimeUtils.getUserId();
        String json = PreferenceUtils.getString("LOGGED_IN_USERS");
        // Without a signed-in user id or a stored list there is nothing to update.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(json)) {
            return;
        }
        List<UserBean> users = JsonUtils.fromJson(json, List.class, UserBean.class);
        if (users == null) {
            return;
        }
        for (UserBean user : users) {
            // Every entry with the signed-in id is updated, not only the first.
            if (user != null && userId.equals(user.getUserId())) {
                user.setMarketLevelHk(PreferenceUtils.getString("MARKET_LEVEL_HK"));
                user.setMarketLevelUs(PreferenceUtils.getString("MARKET_LEVEL_US"));
            }
        }
        // The whole list is written back in its original order, even when no entry matched.
        PreferenceUtils.putString("LOGGED_IN_USERS", JsonUtils.toJson(users));
    }
}
