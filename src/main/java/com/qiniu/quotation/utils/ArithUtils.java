/*
 * A static helper that divides through BigDecimal.valueOf, so rounding works on decimal values.
 */
package com.qiniu.quotation.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for the quote formats.
 */
public class ArithUtils {
    /** a / b to the given number of places, rounded half up. */
    public static double divide(double a, double b, int scale) {
        // A zero b makes BigDecimal.divide throw ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
