/*
 * Parses the text through NumberUtils2.toBigDecimal and returns its signum as a double: "-0.5"
 * gives -1.0, "0.00" gives 0.0, and a null parse gives 0.
 */
package com.westock.common.utils;

import java.math.BigDecimal;

/**
 * Signs of values sent as text.
 */
public final class CompareUtils {

    private CompareUtils() {
    }

    /**
     * 1 when the value is above zero, -1 below, 0 when zero, missing or not a number; a double so
     * it can go straight to the colour helpers that take a change value.
     */
    public static double compareToZero(String value) {
        BigDecimal d = NumberUtils2.toBigDecimal(value);
        return d == null ? 0d : d.signum();
    }
}
