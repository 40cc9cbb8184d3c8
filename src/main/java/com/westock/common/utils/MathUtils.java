/*
 * Adds, subtracts and compares amounts exactly; each operand passes through
 * NumberUtils2.toBigDecimal and then of, which turns an unreadable value into zero.
 */
package com.westock.common.utils;

import java.math.BigDecimal;

/**
 * Exact money arithmetic on amounts given as text or BigDecimal. A missing or unreadable amount
 * counts as 0.
 */
public final class MathUtils {

    private MathUtils() {
    }

    private static BigDecimal of(Object v) {
        BigDecimal d = NumberUtils2.toBigDecimal(v);
        // So "abc" plus "5" gives 5, and a blank amount compares equal to "0".
        return d == null ? BigDecimal.ZERO : d;
    }

    public static BigDecimal add(Object a, Object b) {
        return of(a).add(of(b));
    }

    public static BigDecimal sub(Object a, Object b) {
        return of(a).subtract(of(b));
    }

    public static BigDecimal subtract(Object a, Object b) {
        return sub(a, b);
    }

    /** a - b as plain text, e.g. ("100.5", "20") gives "80.5". */
    public static String subtractToString(Object a, Object b) {
        // toPlainString keeps the larger scale of the operands and never uses an exponent:
        // ("1.50", "0.5") gives "1.00".
        return sub(a, b).toPlainString();
    }

    public static boolean equalTo(Object a, Object b) {
        // compareTo ignores scale, so "1.50" equals "1.5", which BigDecimal.equals would not
        // accept.
        return of(a).compareTo(of(b)) == 0;
    }

    public static boolean greaterThan(Object a, Object b) {
        return of(a).compareTo(of(b)) > 0;
    }

    public static boolean lessThan(Object a, Object b) {
        return of(a).compareTo(of(b)) < 0;
    }

    public static boolean lessOrEqual(Object a, Object b) {
        return of(a).compareTo(of(b)) <= 0;
    }

    public static boolean notGreaterThan(Object a, Object b) {
        return lessOrEqual(a, b);
    }
}
