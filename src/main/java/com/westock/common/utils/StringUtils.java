/*
 * Static helpers for nullable strings. The equality check goes to NumberUtils.isEqual unchanged,
 * so it follows the same number-or-text rule as the Kotlin isEqual extension.
 */
package com.westock.common.utils;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The text, or "" for null. */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Whether both are the same number ("0.00" equals "0"), or, when not numbers, the same text. */
    public static boolean isEqual(String a, String b) {
        return NumberUtils.isEqual(a, b);
    }
}
