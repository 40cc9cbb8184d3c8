/*
 * saveUser is the write path for a new login. It ends the previous user's trade login when the
 * user id changes and writes the profile keys in one preference edit. It then stores the group id
 * and finally moves the user to the front of the device list. saveToDeviceUsers and
 * loadDeviceUsers work on a mutable copy of the JSON list, so the stored list changes only when it
 * is written back whole.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user who just signed in: their session, id, profile, trade account and market data
 * levels go to the preferences that TradeTimeUtils reads, and the user joins (or is updated in)
 * the list of users signed in on this device ("LOGGED_IN_USERS") that the switch-user page shows.
 */
public class UserSession {

    public static void saveUser(Context context, UserBean user, String loginName) {
        if (user == null) {
            return;
        }
        // The stored id is compared before the edit below overwrites it, so this check must stay
        // ahead of that edit. A login after sign-out (stored id "") also clears the trade login.
        if (!TextUtils.equals(TradeTimeUtils.getUserId(), nullToEmpty(user.getUserId()))) {
            // another user: the trade login of the previous one ends
            TradeTimeUtils.clearLoginState();
        }
        // One apply() commits all keys together; null fields are stored as "", which the empty
        // checks of TradeTimeUtils read as absent.
        PreferenceUtils.getPreferences().edit()
                .putString("login_session", nullToEmpty(user.getSession()))
                .putString("user_id", nullToEmpty(user.getUserId()))
                .putString("user_nick_name", nullToEmpty(user.getNickName()))
                .putString("user_real_name", nullToEmpty(user.getName()))
                .putString("user_avatar", nullToEmpty(user.getAvatar()))
                .putString("account_status", nullToEmpty(user.getOpenStatus()))
                .putString("stock_account", nullToEmpty(user.getFundAccount()))
                .putString("MARKET_LEVEL_HK", nullToEmpty(user.getMarketLevelHk()))
                .putString("MARKET_LEVEL_US", nullToEmpty(user.getMarketLevelUs()))
                .putInt("is_double_check", user.getIsDoubleCheck())
                .putBoolean("remember_trade_password", user.isRememberTradePassword())
                .putString("last_user_name", nullToEmpty(loginName))
                .apply();
        if (!TextUtils.isEmpty(user.getLoginFollowAllGroupId())) {
            PreferenceUtils.putAccountString("LOGIN_FOLLOW_ALL_GROUP_ID", user.getLoginFollowAllGroupId());
            // the "all" group's id, as the watch list, the stock pages and the search read it
            try {
                // A numeric id such as " 42 " is stored as the int 42; a non-numeric one removes
                // any earlier "group_all_id" instead of leaving it.
                PreferenceUtils.putInt("group_all_id", Integer.parseInt(user.getLoginFollowAllGroupId().trim()));
            } catch (NumberFormatException notAnId) {
                PreferenceUtils.getPreferences().edit().remove("group_all_id").apply();
            }
        }
        saveToDeviceUsers(user);
    }

    /** Puts the user first in the device's user list, replacing an older entry of the same id. */
    static void saveToDeviceUsers(UserBean user) {
        List<UserBean> users = loadDeviceUsers();
        // Walks backwards so that removals do not shift entries still to be visited; null entries
        // are dropped as well.
        for (int i = users.size() - 1; i >= 0; i--) {
            UserBean u = users.get(i);
            if (u == null || TextUtils.equals(u.getUserId(), user.getUserId())) {
                users.remove(i);
            }
        }
        // Most recent sign-in first: signing in as B with the list [A, B, C] gives [B, A, C].
        users.add(0, user);
        PreferenceUtils.putString("LOGGED_IN_USERS", JsonUtils.toJson(users));
    }

    /** The users signed in on this device. */
    static List<UserBean> loadDeviceUsers() {
        String json = PreferenceUtils.getString("LOGGED_IN_USERS");
        List<UserBean> users = null;
        if (!TextUtils.isEmpty(json)) {
            users = JsonUtils.fromJson(json, List.class, UserBean.class);
        }
        // Always returns a new ArrayList, never null, so callers may add and remove entries.
        return users == null ? new ArrayList<UserBean>() : new ArrayList<>(users);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
