/*
 * Each method parses its text with NumberFormatUtils.toDecimal, drops the fraction toward zero and
 * clamps at 0 before any lot arithmetic. Results come back as plain strings with no exponent.
 */
package com.wl.trade.main.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Order quantities: HK orders go in whole lots (buyUnit shares a lot), US orders in whole shares.
 * Amounts come and go as text; empty or unreadable text counts as 0.
 */
public class AmountRules {

    private static BigDecimal lot(Object buyUnit) {
        BigDecimal lot = NumberFormatUtils.toDecimal(buyUnit).setScale(0, RoundingMode.DOWN);
        // A lot that is 0, negative or unreadable becomes 1, so the divisions below never divide
        // by zero and HK rules then work share by share.
        return lot.signum() > 0 ? lot : BigDecimal.ONE;
    }

    private static BigDecimal shares(String amount) {
        // E.g. "12.9" gives 12 and "-3" gives 0.
        return NumberFormatUtils.toDecimal(amount).setScale(0, RoundingMode.DOWN).max(BigDecimal.ZERO);
    }

    /** One lot up or down from the amount, kept on whole lots and never below 0. */
    public static String stepHkAmount(String amount, boolean isAscend, int buyUnit) {
        BigDecimal lot = lot(buyUnit);
        // The rounding makes one step land on the next lot. With lot 100, 250 goes up to 2 + 1
        // lots = 300 or down to 3 - 1 lots = 200. 300 goes to 400 or 200.
        BigDecimal lots = shares(amount).divide(lot, 0, isAscend ? RoundingMode.DOWN : RoundingMode.UP);
        lots = isAscend ? lots.add(BigDecimal.ONE) : lots.subtract(BigDecimal.ONE);
        return lots.max(BigDecimal.ZERO).multiply(lot).toPlainString();
    }

    /** One share up or down from the amount, never below 0. */
    public static String stepUsAmount(String amount, boolean isAscend) {
        BigDecimal n = shares(amount);
        n = isAscend ? n.add(BigDecimal.ONE) : n.subtract(BigDecimal.ONE);
        return n.max(BigDecimal.ZERO).toPlainString();
    }

    /** The amount put on whole lots: down to the lot below, or with roundUp up to the lot above. */
    public static String normalizeHkAmount(String amount, String buyUnit, boolean roundUp) {
        BigDecimal lot = lot(buyUnit);
        // E.g. 250 with lot 100 gives 200, or 300 with roundUp.
        BigDecimal lots = shares(amount).divide(lot, 0, roundUp ? RoundingMode.UP : RoundingMode.DOWN);
        return lots.multiply(lot).toPlainString();
    }

    /** A part (1/divisor) of a buyable or sellable HK amount, down to whole lots. */
    public static String getHkAmountBuyable(String amount, String buyUnit, int divisor) {
        BigDecimal lot = lot(buyUnit);
        // The share part is floored first, then the lots. E.g. 1000 shares, divisor 3, lot 100
        // gives 333 and then 300. A divisor below 1 counts as 1.
        BigDecimal part = shares(amount).divide(new BigDecimal(Math.max(divisor, 1)), 0, RoundingMode.DOWN);
        return part.divide(lot, 0, RoundingMode.DOWN).multiply(lot).toPlainString();
    }

    /** A part (1/divisor) of a buyable or sellable US amount, down to whole shares. */
    public static String getUsAmountBuyable(String amount, int divisor) {
        // E.g. "10" with divisor 4 gives 2; a divisor below 1 counts as 1.
        return shares(amount).divide(new BigDecimal(Math.max(divisor, 1)), 0, RoundingMode.DOWN).toPlainString();
    }
}
