/*
 * Works out which market a stock belongs to from an asset id, a bare stock code, a market code or
 * a money type, and gives each market's money type. The parsers chain: fromCode tries the market
 * code itself, then fromAssetId. fromAssetId reads the suffix after the last dot and otherwise
 * falls back to fromStockCode's digit test. None of the lookups ever returns null: empty or
 * unrecognised input ends in HK or US.
 */
package com.wl.trade.main.constant;

import android.text.TextUtils;

/**
 * The markets the app deals in: Hong Kong and US stocks, and funds. An asset id is a stock code
 * with the market as suffix ("00700.HK", "AAPL.US"); a money type is the trade system's currency
 * code ("0" RMB, "1" US dollar, "2" Hong Kong dollar).
 */
public enum MarketType {
    HK("HK", "2"),
    US("US", "1"),
    FUND("FUND", "");

    private final String code;
    /**
     * FUND has no money type, so fromMoneyType never yields FUND, and convertMarketType2MoneyType
     * gives "" for it.
     */
    private final String moneyType;

    MarketType(String code, String moneyType) {
        this.code = code;
        this.moneyType = moneyType;
    }

    /** The market of an asset id, read from its suffix; a code without suffix counts as HK when it is all digits. */
    public static MarketType fromAssetId(String assetId) {
        if (TextUtils.isEmpty(assetId)) {
            return HK;
        }
        String upper = assetId.trim().toUpperCase();
        // lastIndexOf, so "BRK.B.US" has suffix "US". A suffix naming no market ("BRK.B" gives
        // "B") falls through to fromStockCode on the whole upper-cased id. That id still holds the
        // dot, so it is not digits only and counts as US.
        int dot = upper.lastIndexOf('.');
        if (dot >= 0) {
            String suffix = upper.substring(dot + 1);
            for (MarketType type : values()) {
                if (type.code.equals(suffix)) {
                    return type;
                }
            }
        }
        return fromStockCode(upper);
    }

    /** Same as {@link #fromAssetId(String)}. */
    public static MarketType getByAssetId(String assetId) {
        return fromAssetId(assetId);
    }

    /** The market of a trade system stock code: digits are HK codes, letters US ones; a suffix wins. */
    public static MarketType fromStockCode(String stockCode) {
        if (TextUtils.isEmpty(stockCode)) {
            return HK;
        }
        String code = stockCode.trim().toUpperCase();
        if (code.endsWith(".HK")) {
            return HK;
        }
        if (code.endsWith(".US")) {
            return US;
        }
        if (code.endsWith(".FUND")) {
            return FUND;
        }
        // Digits only means HK: "00700" is HK and "AAPL" is US.
        return TextUtils.isDigitsOnly(code) ? HK : US;
    }

    /** The market of a market code ("HK", "US", "FUND", any case) or of an asset id carrying one. */
    public static MarketType fromCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return HK;
        }
        String upper = code.trim().toUpperCase();
        for (MarketType type : values()) {
            if (type.code.equals(upper)) {
                return type;
            }
        }
        // E.g. "hk" matches HK in the loop, while "aapl.us" matches no market code and goes on to
        // fromAssetId, giving US.
        return fromAssetId(upper);
    }

    /** The market whose currency is the money type: "1" (US dollar) is US, anything else HK. */
    public static MarketType fromMoneyType(String moneyType) {
        // Compares the trimmed input with US's "1". A null input stays null and gives HK, as do
        // "2", "0" and "".
        return US.moneyType.equals(moneyType == null ? null : moneyType.trim()) ? US : HK;
    }

    /** Same as {@link #fromMoneyType(String)}. */
    public static MarketType getByMoneyType(String moneyType) {
        return fromMoneyType(moneyType);
    }

    /** The money type of a market's currency: "2" for HK, "1" for US, "" for funds or null. */
    public static String convertMarketType2MoneyType(MarketType marketType) {
        return marketType == null ? "" : marketType.moneyType;
    }
}
