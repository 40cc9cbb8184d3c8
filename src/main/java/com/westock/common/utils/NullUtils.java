/*
 * Replaces null or blank text with "" or "0" and reads whole numbers through NumberUtils2.
 */
package com.westock.common.utils;

/**
 * Stand-ins for missing values read from beans and arguments.
 */
public final class NullUtils {

    private NullUtils() {
    }

    /** The text, or "" for null. */
    public static String null2String(String s) {
        return s == null ? "" : s;
    }

    /** The text, or "0" when it is null or blank (an amount that was not sent). */
    public static String null2ZeroStr(String s) {
        // Non-blank text comes back untrimmed, so " 5 " stays " 5 ".
        return s == null || s.trim().isEmpty() ? "0" : s;
    }

    /** The whole number in the text ("200.00" gives 200), 0 when missing or unreadable. */
    public static int parseInt(String s) {
        // Truncates toward zero, so "-1.9" gives -1.
        return NumberUtils2.toInt(s);
    }
}
