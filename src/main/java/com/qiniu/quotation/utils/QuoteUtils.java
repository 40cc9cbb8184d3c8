/*
 * Non-instantiable holder of one formatter that screens out inputs giving a meaningless ratio
 * before delegating to formatSignedPercent.
 */
package com.qiniu.quotation.utils;

/**
 * Quote arithmetic for display.
 */
public final class QuoteUtils {

    private QuoteUtils() {
    }

    /**
     * A change as a signed percent of the base price with two decimals ("+1.25%", "-0.40%");
     * "0.00%" when the base is zero or not a number.
     */
    public static String formatChangeRatio(double change, double basePrice) {
        // For example, a change of 0.5 on a base of 40 passes and becomes the ratio 0.0125.
        if (basePrice == 0 || Double.isNaN(basePrice) || Double.isNaN(change) || Double.isInfinite(change)) {
            return "0.00%";
        }
        return NumberFormatUtils.formatSignedPercent(change / basePrice);
    }
}
