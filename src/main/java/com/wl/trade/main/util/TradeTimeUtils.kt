/*
 * Answers market-hour and user-state questions from the clock and the app's preferences, and keeps
 * only tradeToken in memory. Each market-hour check builds a Calendar in the market's zone on
 * every call, so answers follow the device clock and nothing is cached. The user checks read keys
 * that UserSession.saveUser writes, and a user is signed in once the session is non-empty. A trade
 * login also needs a non-empty tradeToken, which init loads from the saved copy and
 * clearLoginState empties. HK levels are parsed from the trimmed "MARKET_LEVEL_HK" text, and a
 * non-number counts as 0.
 */
package com.wl.trade.main.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.wl.trade.main.constant.AccountStatus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Market hours and the state of the signed-in user.
 *
 * Market hours: the HK market trades on weekdays 9:30-12:00 and 13:00-16:00 Hong Kong time, the
 * US market on weekdays 9:30-16:00 New York time (public holidays are not known here).
 *
 * User state, kept in the app's preferences (see PreferenceUtils and UserSession): the login
 * session, the user id, the trade account and its opening status, the market data levels (HK
 * level 1 or more: real-time quotes; level 2: the full order book) and the trade token of the
 * current trade login.
 */
object TradeTimeUtils {

    /**
     * America/New_York follows daylight saving, so the US window moves with New York summer time
     * rather than being a fixed offset.
     */
    private val HK_ZONE: TimeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
    private val US_ZONE: TimeZone = TimeZone.getTimeZone("America/New_York")

    /** The asset id of the Hang Seng Index, shown in the header of HK detail pages. */
    const val hkIndexAssetId = "HSI.HK"

    /** The token of the current trade login; "" until the user logs in to trade. */
    @JvmField
    var tradeToken: String = ""

    // ------------------------------------------------------------------ market hours

    private fun minutesNow(zone: TimeZone): Int {
        // Minutes since local midnight in the zone: 14:05 gives 14*60+5 = 845.
        val c = Calendar.getInstance(zone)
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
    }

    private fun isWeekday(zone: TimeZone): Boolean {
        // The weekday is taken in the given zone, so near midnight it can differ from the device's
        // own date.
        val day = Calendar.getInstance(zone).get(Calendar.DAY_OF_WEEK)
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY
    }

    /** True on weekdays in Hong Kong. */
    @JvmStatic
    fun isTradeDay(): Boolean = isWeekday(HK_ZONE)

    /** True while the HK market is in a trading session: 9:30-12:00 or 13:00-16:00 on weekdays. */
    @JvmStatic
    fun isTradeTime(): Boolean {
        if (!isTradeDay()) return false
        val m = minutesNow(HK_ZONE)
        // Half-open windows in minutes: 570 ≤ m < 720 and 780 ≤ m < 960. So 12:00 to 12:59 (720 to
        // 779) is the lunch break, and 16:00 itself counts as closed.
        return (m >= 9 * 60 + 30 && m < 12 * 60) || (m >= 13 * 60 && m < 16 * 60)
    }

    /** Same as [isTradeTime]. */
    @JvmStatic
    fun isTradeTimeOpen(): Boolean = isTradeTime()

    /** Checks the HK trading session now; true while it is open. */
    @JvmStatic
    fun checkHkTradeTime(): Boolean = isTradeTime()

    /** Checks the HK trading session now, after a quote load; true while it is open. */
    @JvmStatic
    fun updateTradeTime(): Boolean = isTradeTime()

    /** Checks the HK trading session now, when a page comes back; true while it is open. */
    @JvmStatic
    fun refresh(): Boolean = isTradeTime()

    /** True while the US market is in its regular session: 9:30-16:00 New York time on weekdays. */
    @JvmStatic
    fun isUsTradeTime(): Boolean {
        if (!isWeekday(US_ZONE)) return false
        val m = minutesNow(US_ZONE)
        // 570 ≤ m < 960 in New York time; hours before 9:30 and from 16:00 on count as closed.
        return m >= 9 * 60 + 30 && m < 16 * 60
    }

    /** Same as [isUsTradeTime]. */
    @JvmStatic
    val isUsMarketOpen: Boolean
        get() = isUsTradeTime()

    /** Today's date in Hong Kong, "yyyy-MM-dd". */
    @JvmStatic
    fun getCurrentDate(): String {
        // A new format is made on every call, and its zone is set to Hong Kong because it would
        // otherwise format in the device's zone.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        format.timeZone = HK_ZONE
        return format.format(Calendar.getInstance(HK_ZONE).time)
    }

    // ------------------------------------------------------------------ user login

    /** The session of the signed-in user; "" when nobody is signed in. */
    @JvmStatic
    fun getSession(): String = PreferenceUtils.getString("login_session")

    /** True when a user is signed in. */
    @JvmStatic
    fun isLogin(): Boolean = !TextUtils.isEmpty(getSession())

    /** Same as [isLogin]. */
    @JvmStatic
    fun isLoggedIn(): Boolean = isLogin()

    /** True for a session without a user id: a visitor, who counts as not signed in. */
    @JvmStatic
    fun isVisitor(): Boolean = isLogin() && TextUtils.isEmpty(getUserId())

    /** The id of the signed-in user; "" when nobody is signed in. */
    @JvmStatic
    fun getUserId(): String = PreferenceUtils.getString("user_id")

    /** Same as [getUserId]. */
    @JvmStatic
    fun getCurrentUserId(): String = getUserId()

    /** The client number of the user's trade account; "" without one. */
    @JvmStatic
    fun getClientNo(): String = PreferenceUtils.getString("stock_account")

    /** Same as [getClientNo]. */
    @JvmStatic
    fun getCustNo(): String = getClientNo()

    /** The customer account the trade system knows the user by (sent as hsCustAccount). */
    @JvmStatic
    fun getCustAccount(): String = getClientNo()

    /** Whether the user is asked to log in when the app starts. */
    @JvmStatic
    fun setNeedLogin(needLogin: Boolean) {
        PreferenceUtils.putBoolean("need_login", needLogin)
    }

    /** Remembers when the user last signed in. */
    @JvmStatic
    fun saveLoginTime(context: Context?) {
        // Stored under "login_time" as epoch milliseconds in decimal text.
        PreferenceUtils.putString("login_time", System.currentTimeMillis().toString())
    }

    /** True when the user turned the second check (password after login) on. */
    @JvmStatic
    val isDoubleCheckOn: Boolean
        get() = PreferenceUtils.getInt("is_double_check", 0) == 1

    /** True when the second check was passed in this session. */
    @JvmStatic
    val isPasswordChecked: Boolean
        get() = PreferenceUtils.getBoolean("password_checked", false)

    /** True when the user logs in to trade with the fingerprint. */
    @JvmStatic
    val isFingerprintEnabled: Boolean
        get() = PreferenceUtils.getBoolean("FOLLOW_FINGERPRINT_SWITCH", false)

    // ------------------------------------------------------------------ trade account

    /** The opening status code of the user's trade account (see AccountStatus). */
    @JvmStatic
    fun getAccountStatus(): String = PreferenceUtils.getString("account_status")

    /** True when the signed-in user's trade account is opened. */
    @JvmStatic
    fun isAccountOpened(): Boolean =
        isLogin() && AccountStatus.OPENED.code == getAccountStatus()

    /** True while the signed-in user's account application is under way (or was rejected). */
    @JvmStatic
    fun isAccountOpening(): Boolean {
        // Signed-out users never count as opening, whatever status is left in the preferences.
        if (!isLogin()) return false
        val status = AccountStatus.fromCode(getAccountStatus())
        // A null status counts as not opening, as do NOT_OPENED and OPENED; every other status
        // counts as opening.
        return status != null && status != AccountStatus.NOT_OPENED && status != AccountStatus.OPENED
    }

    /** True when the user may trade: the account is opened. */
    @JvmStatic
    fun isTradeEnabled(): Boolean = isAccountOpened()

    /** True when the trade entry is open to the user: a user is signed in. */
    @JvmStatic
    fun isTradeEntryEnabled(): Boolean = isLogin()

    // ------------------------------------------------------------------ trade login

    /** Loads the trade token saved by the last trade login into memory. */
    @JvmStatic
    fun init() {
        // Fills only an empty token, so a token set by a trade login in this run is never replaced
        // by the saved one.
        if (TextUtils.isEmpty(tradeToken)) {
            tradeToken = PreferenceUtils.getString("trade_token")
        }
    }

    /** The token of the trade login: the one in memory, else the saved one. */
    @JvmStatic
    fun getToken(): String =
        if (!TextUtils.isEmpty(tradeToken)) tradeToken else PreferenceUtils.getString("trade_token")

    /** Same as [getToken]. */
    @JvmStatic
    fun getLoginToken(): String = getToken()

    /** The key request bodies are signed with (see SignUtils): the trade token. */
    @JvmStatic
    fun getSignKey(): String = getToken()

    /** True while the user is logged in to trade in this run of the app. */
    @JvmStatic
    fun isTradeLogin(): Boolean = isLogin() && !TextUtils.isEmpty(tradeToken)

    /** Same as [isTradeLogin]. */
    @JvmStatic
    fun isTradeLoggedIn(): Boolean = isTradeLogin()

    /** Same as [isTradeLogin]: the trade session is open. */
    @JvmStatic
    fun isTradeOpen(): Boolean = isTradeLogin()

    /** Whether the trade password is remembered for the next trade login. */
    @JvmStatic
    fun setRememberPassword(remember: Boolean) {
        // UserSession.saveUser writes the same key from the user's profile, so the next sign-in
        // overwrites this choice.
        PreferenceUtils.putBoolean("remember_trade_password", remember)
    }

    /** Ends the trade login: forgets the trade token and the passed second check. */
    @JvmStatic
    fun clearLoginState() {
        // The memory copy is cleared first, so isTradeLogin turns false at once. apply() updates
        // the preferences in memory immediately and writes to disk in the background.
        tradeToken = ""
        // The session, user id and account keys stay, so the user remains signed in; only the
        // trade login and the passed second check end.
        PreferenceUtils.getPreferences().edit()
            .remove("trade_token")
            .remove("trade_token_start_time")
            .remove("password_checked")
            .apply()
    }

    // ------------------------------------------------------------------ market data levels

    private fun hkLevel(): Int = PreferenceUtils.getString("MARKET_LEVEL_HK").trim().toIntOrNull() ?: 0

    /** True with HK level 2 quotes (the full order book, streamed). */
    @JvmStatic
    fun isLevel2(): Boolean = hkLevel() >= 2

    /** Same as [isLevel2]. */
    @JvmStatic
    fun isLevel2User(): Boolean = isLevel2()

    /** Same as [isLevel2]. */
    @JvmStatic
    fun hasLevel2Quote(): Boolean = isLevel2()

    /** True with real-time HK quotes (level 1 or more); without, quotes come 10 minutes late. */
    @JvmStatic
    fun isRealTimeQuote(): Boolean = hkLevel() >= 1

    /** Same as [isRealTimeQuote]. */
    @JvmStatic
    fun hasRealTimeQuote(): Boolean = isRealTimeQuote()

    /** True when the user may see HK order books (real-time HK quotes). */
    @JvmStatic
    fun hasHkMarketAccess(): Boolean = isRealTimeQuote()

    // ------------------------------------------------------------------ pages

    /** Opens a web page inside the app. */
    @JvmStatic
    fun openWebPage(activity: Activity?, url: String?, title: String?) {
        // Delegates to WebNavigator.open with null as its second argument, and passes the
        // activity, url and title as given, nulls included.
        WebNavigator.open(activity, null, url, title)
    }

    /** Same as [openWebPage]. */
    @JvmStatic
    fun openWebView(activity: Activity?, url: String?, title: String?) {
        openWebPage(activity, url, title)
    }
}
