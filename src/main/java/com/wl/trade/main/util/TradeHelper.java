/*
 * Converts between trade system codes and asset ids, and trims order amounts to what can be
 * ordered; all parsing of amounts goes through NumberFormatUtils.
 */
package com.wl.trade.main.util;

import android.text.TextUtils;

import com.wl.trade.main.constant.MarketType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Codes and quantities of orders: trade system codes, asset ids and whole-lot amounts. */
public class TradeHelper {

    /**
     * The asset id of a trade system code: exchange type "P" is the US market, any other (the HK
     * "K") the HK market.
     */
    public static String convertStockCode(String exchangeType, String stockCode) {
        MarketType market = "P".equals(exchangeType) ? MarketType.US : MarketType.HK;
        return CurrencyUtils.buildAssetId(market, stockCode);
    }

    /** The trade system code of an asset id: the code without its market suffix. */
    public static String assetId2StockCode(MarketType marketType, String assetId) {
        if (TextUtils.isEmpty(assetId)) {
            return "";
        }
        return NumberFormatUtils.formatAssetId(assetId);
    }

    /** An amount the user can order: HK down to whole lots of buyUnit, US down to whole shares. */
    public static String getValidAmount(MarketType marketType, String amount, String buyUnit) {
        // The amount is truncated toward zero and held at zero or more: "1234.9" becomes 1234, and
        // "-5" becomes 0.
        BigDecimal shares = NumberFormatUtils.toDecimal(amount).setScale(0, RoundingMode.DOWN).max(BigDecimal.ZERO);
        if (marketType == MarketType.US) {
            return shares.toPlainString();
        }
        BigDecimal lot = NumberFormatUtils.toDecimal(buyUnit).setScale(0, RoundingMode.DOWN);
        // A lot size of zero or less skips rounding and returns the whole shares; "0.5" truncates
        // to 0 and lands here too.
        if (lot.signum() <= 0) {
            return shares.toPlainString();
        }
        // Whole lots: 1234 shares with a lot of 500 gives 1234/500 = 2 (rounded down), times 500 =
        // 1000.
        return shares.divide(lot, 0, RoundingMode.DOWN).multiply(lot).toPlainString();
    }
}
