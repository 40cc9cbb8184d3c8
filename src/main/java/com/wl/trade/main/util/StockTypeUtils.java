/*
 * Holds the quotation server's sec type codes and everything derived from them: parsing a code
 * from text, mapping unknown codes, price precision and formatting, market checks on asset ids,
 * and page names. Most queries go through toSecType or isTwoDecimalType, so changing either one
 * changes every method that delegates to it. Market checks and keys go through MarketType and
 * CurrencyUtils.
 */
package com.wl.trade.main.util;

import android.text.TextUtils;

import com.wl.trade.main.constant.MarketType;

/**
 * The security types of the quotation server and what follows from them. Sec types: 1 stock,
 * 3 ETF, 4 warrant (has an underlying), 5 index, 7 industry, 8 concept. HK indexes are quoted to
 * two decimals; other HK securities to three.
 */
public class StockTypeUtils {

    /**
     * Codes 2 and 6 have no constant; toSecType maps them, like every unlisted code, to
     * TYPE_STOCK.
     */
    public static final int TYPE_STOCK = 1;
    public static final int TYPE_ETF = 3;
    public static final int TYPE_WARRANT = 4;
    public static final int TYPE_INDEX = 5;
    public static final int TYPE_INDUSTRY = 7;
    public static final int TYPE_CONCEPT = 8;

    /** The sec type given as text ("3", or "3:…" as some services send it); 0 when unreadable. */
    public static int getStockType(String secType) {
        if (TextUtils.isEmpty(secType)) {
            return 0;
        }
        // Trimming both before and after the cut at the first colon lets " 3 :x" parse as 3.
        String text = secType.trim();
        int colon = text.indexOf(':');
        if (colon >= 0) {
            text = text.substring(0, colon);
        }
        try {
            // A number outside the listed types, such as 9, comes back unchanged; only unreadable
            // text becomes 0. Integer.parseInt accepts a sign, so "-1" gives -1.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Same as {@link #getStockType(String)}. */
    public static int parseStockType(String secType) {
        return getStockType(secType);
    }

    /** Same as {@link #getStockType(String)}. */
    public static int parseType(String secType) {
        return getStockType(secType);
    }

    /** The sec type a detail page works with; unknown types count as stocks. */
    public static int toSecType(int secType) {
        // The 0 that unreadable text gives becomes TYPE_STOCK here, so a detail page never
        // receives 0.
        switch (secType) {
            case TYPE_STOCK:
            case TYPE_ETF:
            case TYPE_WARRANT:
            case TYPE_INDEX:
            case TYPE_INDUSTRY:
            case TYPE_CONCEPT:
                return secType;
            default:
                return TYPE_STOCK;
        }
    }

    /** The type the news service is asked with: the sec type itself. */
    public static int getNewsType(int secType) {
        return toSecType(secType);
    }

    /** Same as {@link #getNewsType(int)}. */
    public static int getStockSecType(int secType) {
        return getNewsType(secType);
    }

    /** The type the fund flow service is asked with: the sec type itself. */
    public static int getMarketSecType(int secType) {
        return toSecType(secType);
    }

    /** The type the fund overview is asked with: the sec type itself. */
    public static int convertType(int secType) {
        return toSecType(secType);
    }

    /** The price precision of a security: the number of decimals its prices show. */
    public static int getStkType(int secType, MarketType marketType) {
        // The market is checked first, so a US index also gets 2. Every non-US market, null
        // included, follows the HK rule.
        if (marketType == MarketType.US) {
            return 2;
        }
        return secType == TYPE_INDEX ? 2 : 3;
    }

    /** Securities traded like stocks: stocks, ETFs and warrants. */
    public static boolean isStockBased(int secType) {
        // Type 0 from unreadable text matches none of these, so it counts as neither stock based
        // nor tradable, even though toSecType treats it as a stock.
        return secType == TYPE_STOCK || secType == TYPE_ETF || secType == TYPE_WARRANT;
    }

    /** A plain stock. */
    public static boolean isStock(int secType) {
        return secType == TYPE_STOCK;
    }

    /** Fund-like securities: ETFs. */
    public static boolean isFundLike(int secType) {
        return secType == TYPE_ETF;
    }

    /** Securities that can be ordered: stocks, ETFs and warrants (not indexes or boards). */
    public static boolean isTradable(int secType) {
        return isStockBased(secType);
    }

    /** Types whose prices show two decimals: indexes. */
    public static boolean isTwoDecimalType(int secType) {
        return secType == TYPE_INDEX;
    }

    /** Same as {@link #isTwoDecimalType(int)}. */
    public static boolean isTwoPointType(int secType) {
        return isTwoDecimalType(secType);
    }

    /** Same as {@link #isTwoDecimalType(int)}. */
    public static boolean isTwoPointPrice(int secType) {
        return isTwoDecimalType(secType);
    }

    /** Same as {@link #isTwoDecimalType(int)}. */
    public static boolean isSpecialType(int secType) {
        return isTwoDecimalType(secType);
    }

    /** Same as {@link #isTwoDecimalType(int)}. */
    public static boolean isSpecialSubType(int secType) {
        return isTwoDecimalType(secType);
    }

    /** The page name a visit to a detail page is reported with. */
    public static String getPageType(int secType) {
        // Unknown types and 0 report as "stock", the same fallback as toSecType.
        switch (secType) {
            case TYPE_ETF:
                return "etf";
            case TYPE_WARRANT:
                return "warrant";
            case TYPE_INDEX:
                return "index";
            case TYPE_INDUSTRY:
                return "industry";
            case TYPE_CONCEPT:
                return "concept";
            default:
                return "stock";
        }
    }

    /** A price in the market's format: indexes to two decimals, HK to three, US as US prices. */
    public static String formatPrice(MarketType marketType, int secType, String price) {
        // Index precision is checked before the market, so an index in either market gets two
        // decimals. Every other non-US security, null market included, goes to the HK formatter.
        if (isTwoDecimalType(secType)) {
            return NumberFormatUtils.format2PointNum(price);
        }
        if (marketType == MarketType.US) {
            return NumberFormatUtils.formatUsPrice(price);
        }
        return NumberFormatUtils.formatHkPrice(price);
    }

    /** The key of a security for quote events: its asset id ("00700.HK"). */
    public static String buildStockKey(MarketType marketType, String assetId) {
        return CurrencyUtils.buildAssetId(marketType, assetId);
    }

    /** True for an HK asset id or code. */
    public static boolean isHkStock(String assetId) {
        // The empty check keeps null and "" away from MarketType.fromAssetId.
        return !TextUtils.isEmpty(assetId) && MarketType.fromAssetId(assetId) == MarketType.HK;
    }

    /** True for a US asset id or code. */
    public static boolean isUsStock(String assetId) {
        return !TextUtils.isEmpty(assetId) && MarketType.fromAssetId(assetId) == MarketType.US;
    }

    /**
     * The market status code of the status the server sent, as numeric text; "-1" (no status to
     * show) when the server sent none or something that is not a code.
     */
    public static String getMarketName(String status) {
        if (TextUtils.isEmpty(status)) {
            return "-1";
        }
        // Parsing and printing back normalizes the text: " 07 " gives "7", while "1.0" or any word
        // gives "-1".
        String text = status.trim();
        try {
            return String.valueOf(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return "-1";
        }
    }
}
