/*
 * Wraps one private SharedPreferences file, looked up from the application on each call, with
 * typed getters and setters that write through apply. Keys scoped to a user are built from the
 * stored "user_id", so they only work once user_id has been written. clearUserCache removes the
 * listed user keys and every scoped key by prefix; clearCommonCache removes only the listed shared
 * cache keys, so unlisted settings survive both.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.westock.common.app.CommonApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings and cached data, kept in the app's SharedPreferences. Keys of the signed-in
 * user (session, tokens, profile, account status, and the keys scoped to the user by
 * {@link #getAccountString(String)}) are the user cache; cached server data of no user (ads,
 * news, app config) is the common cache.
 */
public class PreferenceUtils {

    /**
     * Values live in the file of this name; with another name the app would start from empty
     * settings.
     */
    private static final String PREFERENCES_NAME = "trade_preferences";

    /** The keys that belong to the signed-in user. */
    static final Set<String> USER_KEYS = new HashSet<>(Arrays.asList(
            "login_session", "user_id", "user_avatar", "user_nick_name", "user_real_name",
            "stock_account", "cust_account", "client_no", "account_status",
            "trade_token", "trade_token_start_time", "TRADE_PASSWORD_ENCODE",
            "remember_trade_password", "MARKET_LEVEL_HK", "MARKET_LEVEL_US",
            "is_double_check", "password_checked", "login_time", "GLOBAL_FUND_ACCOUNT"));

    /** The keys of cached server data that belongs to no user. */
    static final Set<String> COMMON_CACHE_KEYS = new HashSet<>(Arrays.asList(
            "SPLASH_AD", "APP_DIALOG_AD", "IMPORTANT_NEWS", "REAL_TIME_NEWS", "app_config",
            "powerDateState", "powerdiscremState"));

    /** Prefix of the keys scoped to one user: "account_<userId>_<key>". */
    private static final String ACCOUNT_PREFIX = "account_";

    public static SharedPreferences getPreferences() {
        // MODE_PRIVATE makes the file readable by this app only.
        return CommonApp.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    public static String getString(String key) {
        // A missing key gives "" rather than null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and the disk later, so a following get sees the value, but
        // a failed disk write is not reported to the caller.
        getPreferences().edit().putString(key, value).apply();
    }

    /** Same as {@link #putString(String, String)}. */
    public static void saveString(String key, String value) {
        putString(key, value);
    }

    /** Same as {@link #putString(String, String)}. */
    public static void put(String key, String value) {
        putString(key, value);
    }

    /** Same as {@link #getString(String)}. */
    public static String get(String key) {
        return getString(key);
    }

    /** Same as {@link #getString(String)}. */
    public static String getValue(String key) {
        return getString(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /** The value of a key scoped to the signed-in user; "" when no user is signed in. */
    public static String getAccountString(String key) {
        // With no signed-in user the read gives "" without touching the file.
        String scoped = accountKey(key);
        return scoped == null ? "" : getString(scoped);
    }

    /** Stores a value under a key scoped to the signed-in user; does nothing without a user. */
    public static void putAccountString(String key, String value) {
        String scoped = accountKey(key);
        if (scoped != null) {
            putString(scoped, value);
        }
    }

    private static String accountKey(String key) {
        // The user id is read at call time, so once clearUserCache has removed "user_id", scoped
        // reads give "" and scoped writes are dropped.
        String userId = getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // User id 123 and key "theme" give "account_123_theme".
        return ACCOUNT_PREFIX + userId + "_" + key;
    }

    /** Removes the signed-in user's data: session, tokens, profile and the user-scoped keys. */
    public static void clearUserCache() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Every stored key is tested; the removals are queued on one editor and applied once after
        // the loop.
        for (String key : getPreferences().getAll().keySet()) {
            if (isUserKey(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Removes the cached server data that belongs to no user (ads, news, app config). */
    public static void clearCommonCache() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Only these listed keys go; removing a key that is not stored does nothing.
        for (String key : COMMON_CACHE_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    private static boolean isUserKey(String key) {
        // Any key starting with "account_" counts as a user key, whoever wrote it;
        // "account_status" matches both tests.
        return USER_KEYS.contains(key) || key.startsWith(ACCOUNT_PREFIX);
    }
}
