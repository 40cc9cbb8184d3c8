/*
 * Compares values as numbers and multiplies them, each value read by NumberUtils2.toBigDecimal, so
 * commas, a leading "+" and a trailing "%" are accepted and anything unreadable counts as not a
 * number. The ordering checks answer false when either side is not a number; isEqual alone falls
 * back to comparing the trimmed texts.
 */
package com.westock.common.utils;

import java.math.BigDecimal;

/**
 * Exact comparisons and arithmetic on amounts and prices that arrive as text, done with
 * BigDecimal so "1.50" equals "1.5" and no binary rounding creeps into money values.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Whether both values are the same number ("0.0" equals "0"). Two values that are not numbers
     * are equal when their texts are; a number never equals a non-number, and null equals only null
     * or "".
     */
    public static boolean isEqual(Object a, Object b) {
        BigDecimal x = NumberUtils2.toBigDecimal(a);
        BigDecimal y = NumberUtils2.toBigDecimal(b);
        if (x != null && y != null) {
            return x.compareTo(y) == 0;
        }
        if (x != null || y != null) {
            return false;
        }
        // Both values are non-numbers here: null becomes "", so null equals "", and " abc" equals
        // "abc" after trimming.
        String s = a == null ? "" : a.toString().trim();
        String t = b == null ? "" : b.toString().trim();
        return s.equals(t);
    }

    /** Same as {@link #isEqual(Object, Object)}. */
    public static boolean equals(Object a, Object b) {
        return isEqual(a, b);
    }

    /** Whether a is a number greater than the number b; false when either is not a number. */
    public static boolean isGreater(Object a, Object b) {
        BigDecimal x = NumberUtils2.toBigDecimal(a);
        BigDecimal y = NumberUtils2.toBigDecimal(b);
        // A non-number on either side gives false, so isGreater and isLess can both be false for a
        // pair that is not equal.
        return x != null && y != null && x.compareTo(y) > 0;
    }

    /** Same as {@link #isGreater(Object, Object)}. */
    public static boolean isGreaterThan(Object a, Object b) {
        return isGreater(a, b);
    }

    /** Whether a is a number less than the number b; false when either is not a number. */
    public static boolean isLess(Object a, Object b) {
        BigDecimal x = NumberUtils2.toBigDecimal(a);
        BigDecimal y = NumberUtils2.toBigDecimal(b);
        return x != null && y != null && x.compareTo(y) < 0;
    }

    /** Whether the value is a number below zero. */
    public static boolean isNegative(Object v) {
        BigDecimal x = NumberUtils2.toBigDecimal(v);
        // signum ignores scale, so "-0.00" is not negative.
        return x != null && x.signum() < 0;
    }

    /**
     * The exact product as plain text without trailing zeros: ("12.5", "100") gives "1250". A
     * factor that is missing or not a number gives "0".
     */
    public static String multiply(Object a, Object b) {
        BigDecimal x = NumberUtils2.toBigDecimal(a);
        BigDecimal y = NumberUtils2.toBigDecimal(b);
        if (x == null || y == null) {
            return "0";
        }
        // stripTrailingZeros alone would leave 1250.0 as 1.25E+3; toPlainString writes it out as
        // "1250".
        String s = x.multiply(y).stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }
}
