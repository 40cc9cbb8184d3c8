/*
 * normalize is the single place that recognises currency spellings. Every other currency method
 * first passes its input through it and then switches on the three codes, so adding a spelling
 * there reaches names, units, colours, icons and money types at once. buildAssetId is likewise the
 * core of all the asset-id aliases and of formatStockCode, which hands its result to
 * NumberFormatUtils. Strings come from the application context unless a context is given.
 * parseTime turns the trade system's date and time strings into epoch milliseconds.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.westock.common.app.CommonApp;
import com.wl.trade.R;
import com.wl.trade.main.constant.MarketType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Currencies, money types and asset ids. A currency is "HKD", "USD" or "CNY"; the trade system's
 * money type for it is "2", "1" or "0". An asset id is a stock code with its market suffix
 * ("00700.HK", "AAPL.US").
 */
public class CurrencyUtils {

    public static final String HKD = "HKD";
    public static final String USD = "USD";
    public static final String CNY = "CNY";

    private static Context context() {
        return CommonApp.getApplication();
    }

    // ---------------------------------------------------------------- currencies and money types

    /** The currency code of a currency code or money type: "2"/"HKD" gives "HKD"; "" if unknown. */
    public static String normalize(String currencyOrMoneyType) {
        if (currencyOrMoneyType == null) {
            return "";
        }
        // Trimmed and upper-cased with Locale.US so that " hkd " and "Hkd" both match, and so that
        // a device language with special casing rules cannot change the letters.
        String value = currencyOrMoneyType.trim().toUpperCase(Locale.US);
        switch (value) {
            case "2":
            case HKD:
            case "HK":
                return HKD;
            case "1":
            case USD:
            case "US":
                return USD;
            case "0":
            case CNY:
            case "RMB":
                return CNY;
            default:
                // Unknown or empty input gives "", which each caller's default branch then
                // handles.
                return "";
        }
    }

    /** The money type of a currency code or money type: "HKD" gives "2"; "" if unknown. */
    public static String toMoneyType(String currencyOrMoneyType) {
        // Goes through normalize, so "US" and "usd" both give "1", and a money type maps to
        // itself.
        switch (normalize(currencyOrMoneyType)) {
            case HKD:
                return "2";
            case USD:
                return "1";
            case CNY:
                return "0";
            default:
                return "";
        }
    }

    /** The display name of a currency (HK dollar, US dollar, RMB); the text itself if unknown. */
    public static String getCurrencyName(String currency) {
        switch (normalize(currency)) {
            case HKD:
                return context().getString(R.string.money_hk);
            case USD:
                return context().getString(R.string.money_us);
            case CNY:
                return context().getString(R.string.money_rmb);
            default:
                // Unknown text is shown as given rather than translated; only null becomes "".
                return currency == null ? "" : currency;
        }
    }

    /** Same as {@link #getCurrencyName(String)}. */
    public static String getMoneyNameByCurrency(String currency) {
        return getCurrencyName(currency);
    }

    /** Same as {@link #getCurrencyName(String)}. */
    public static String formatCurrency(String currency) {
        return getCurrencyName(currency);
    }

    /** The unit written after an amount: HKD, USD or the RMB name; "" if unknown. */
    public static String getCurrencyUnit(String currencyOrMoneyType, Context context) {
        // A null context falls back to the application context.
        Context c = context != null ? context : context();
        switch (normalize(currencyOrMoneyType)) {
            case HKD:
                return c.getString(R.string.hkd);
            case USD:
                return c.getString(R.string.usd);
            case CNY:
                // RMB has no separate unit string, so its display name is used instead.
                return c.getString(R.string.money_rmb);
            default:
                return "";
        }
    }

    /** The colour of a currency's share in the asset chart: HKD red, USD blue, RMB orange. */
    @ColorInt
    public static int getMoneyTypeColor(String moneyType, Context context) {
        Context c = context != null ? context : context();
        switch (normalize(moneyType)) {
            case HKD:
                return ContextCompat.getColor(c, R.color.ui_red);
            case USD:
                return ContextCompat.getColor(c, R.color.ui_primary);
            case CNY:
                return ContextCompat.getColor(c, R.color.ui_accent);
            default:
                // Unknown money types are drawn in the plain text colour.
                return ContextCompat.getColor(c, R.color.ui_text_3);
        }
    }

    /** The icon of a currency. */
    @DrawableRes
    public static int getCurrencyIconRes(String currency) {
        switch (normalize(currency)) {
            case USD:
                return R.drawable.us_icon;
            case CNY:
                return R.drawable.cny_icon;
            // Anything not recognised as USD or CNY, including null or "", gets the HK icon.
            default:
                return R.drawable.hk_icon;
        }
    }

    /** The name of a cash account type: "0" is a cash account, any other a margin account. */
    public static String getAccountTypeName(String cashAccountType) {
        // Only the exact string "0" means cash; null, "" or any other value gives the margin name.
        return context().getString("0".equals(cashAccountType)
                ? R.string.h2_account_type_cash : R.string.h2_account_type_margin);
    }

    /** The name of a risk level 1 (low) to 5 (high); the number itself outside that range. */
    public static String getRiskLevelText(int level) {
        switch (level) {
            case 1:
                return context().getString(R.string.h2_risk_level_1);
            case 2:
                return context().getString(R.string.h2_risk_level_2);
            case 3:
                return context().getString(R.string.h2_risk_level_3);
            case 4:
                return context().getString(R.string.h2_risk_level_4);
            case 5:
                return context().getString(R.string.h2_risk_level_5);
            default:
                return String.valueOf(level);
        }
    }

    // ---------------------------------------------------------------- asset ids

    /** The asset id of a stock code in a market: "700" in HK gives "00700.HK", "AAPL" gives "AAPL.US". */
    public static String buildAssetId(MarketType marketType, String stockCode) {
        if (TextUtils.isEmpty(stockCode)) {
            return "";
        }
        String code = stockCode.trim();
        // A code that already contains a dot is taken as a finished asset id. It is returned
        // trimmed but otherwise untouched, and the market argument is ignored.
        if (code.indexOf('.') >= 0) {
            return code;
        }
        if (marketType == null) {
            // Without a market argument, the market is taken from the code itself by
            // MarketType.fromStockCode.
            marketType = MarketType.fromStockCode(code);
        }
        // Only HK codes made of digits and shorter than five characters are padded on the left, so
        // "700" becomes "00700". A five-digit code or a letter code stays as it is.
        if (marketType == MarketType.HK && TextUtils.isDigitsOnly(code) && code.length() < 5) {
            StringBuilder padded = new StringBuilder(code);
            while (padded.length() < 5) {
                padded.insert(0, '0');
            }
            code = padded.toString();
        }
        // The suffix is the enum constant's name, so HK gives ".HK" and US gives ".US".
        return code + "." + marketType.name();
    }

    /** Same as {@link #buildAssetId(MarketType, String)}. */
    public static String getAssetId(MarketType marketType, String stockCode) {
        return buildAssetId(marketType, stockCode);
    }

    /** Same as {@link #buildAssetId(MarketType, String)}. */
    public static String toMarketCode(MarketType marketType, String stockCode) {
        return buildAssetId(marketType, stockCode);
    }

    /** Same as {@link #buildAssetId(MarketType, String)}. */
    public static String getMarketCode(MarketType marketType, String stockCode) {
        return buildAssetId(marketType, stockCode);
    }

    /** The key quote events of a security carry: its asset id. */
    public static String getCurrency(MarketType marketType, String assetId) {
        return buildAssetId(marketType, assetId);
    }

    /** Same as {@link #getCurrency(MarketType, String)}. */
    public static String getNameCode(MarketType marketType, String assetId) {
        return buildAssetId(marketType, assetId);
    }

    /** Same as {@link #getCurrency(MarketType, String)}. */
    public static String toMarketAssetId(MarketType marketType, String assetId) {
        return buildAssetId(marketType, assetId);
    }

    /** Same as {@link #getCurrency(MarketType, String)}. */
    public static String buildAssetKey(MarketType marketType, String assetId) {
        return buildAssetId(marketType, assetId);
    }

    /** The code shown for a stock: without market suffix, HK codes padded to five digits. */
    public static String formatStockCode(MarketType marketType, String stockCode) {
        // Built into a full asset id first so that the HK padding applies, then formatted for
        // display by NumberFormatUtils.formatAssetId.
        return NumberFormatUtils.formatAssetId(buildAssetId(marketType, stockCode));
    }

    /** Same as {@link #formatStockCode(MarketType, String)}. */
    public static String formatCode(MarketType marketType, String stockCode) {
        return formatStockCode(marketType, stockCode);
    }

    // ---------------------------------------------------------------- time

    /** The current time in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Same as {@link #getCurrentTime()}. */
    public static long currentTime() {
        return getCurrentTime();
    }

    /**
     * The time of a trade from the trade system's date ("yyyyMMdd") and time ("HHmmss", leading
     * zeros may be missing), in Hong Kong time; 0 when the date cannot be read.
     */
    public static long parseTime(String date, String time) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        // The time is left-padded to six digits, so "93000" becomes "093000". A null time counts
        // as midnight ("000000").
        StringBuilder t = new StringBuilder(time == null ? "" : time.trim());
        while (t.length() < 6) {
            t.insert(0, '0');
        }
        // A new formatter is created on each call, since SimpleDateFormat keeps state while
        // parsing and cannot be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // The strings carry no zone, so they are read as Hong Kong time whatever the device's zone
        // is.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        try {
            // Only the first six time characters are used, so a longer time is cut. The formatter
            // is lenient by default, so out-of-range fields roll over instead of failing.
            return format.parse(date.trim() + t.substring(0, 6)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
