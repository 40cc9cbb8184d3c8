/*
 * Reads server values into BigDecimal through toBigDecimal, which every other conversion here and
 * in NumberUtils and MathUtils builds on, and renders numbers as plain, grouped or two-decimal
 * text. The numeric readers turn a null from toBigDecimal into 0 and then narrow the exact value
 * to double, float, int or long. The display helpers deal with null and blank input before parsing
 * and show "--" for a missing value.
 */
package com.westock.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Lenient conversions between the numbers the quote and trade servers send as text and the values
 * the screens compute or show. Nothing here throws: a missing or unreadable number counts as 0, a
 * missing text as "" (or "--" where it is shown to the user).
 */
public final class NumberUtils2 {

    private static final String PLACEHOLDER = "--";

    private NumberUtils2() {
    }

    /** The number in v (a Number or its text; grouping commas, a leading "+" and a trailing "%" are allowed), or null. */
    static BigDecimal toBigDecimal(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            // BigDecimal.valueOf(double) goes through Double.toString, so 0.1 stays 0.1 rather
            // than its long binary expansion; NaN and infinity are turned away first because it
            // cannot represent them.
            return BigDecimal.valueOf(d);
        }
        if (v instanceof Number) {
            // Other Number types go through longValue, so integer types are exact.
            return BigDecimal.valueOf(((Number) v).longValue());
        }
        // Text is cleaned in this order: trim, drop commas, drop one leading "+", drop a trailing
        // "%" and trim again, so " +1,234.5% " gives 1234.5.
        String s = v.toString().trim().replace(",", "");
        if (s.startsWith("+")) {
            s = s.substring(1);
        }
        if (s.endsWith("%")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        if (s.isEmpty()) {
            return null;
        }
        try {
            // The constructor also accepts an exponent such as "1.5E3"; any other leftover
            // character makes it throw, which becomes null.
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The value as a double; 0 when it is missing or not a number. */
    public static double toDouble(Object v) {
        BigDecimal d = toBigDecimal(v);
        return d == null ? 0d : d.doubleValue();
    }

    /** Same as {@link #toDouble(Object)}. */
    public static double parseDouble(Object v) {
        return toDouble(v);
    }

    /** Same as {@link #toDouble(Object)}: a change value for the trend colour. */
    public static double double2(Object v) {
        return toDouble(v);
    }

    /** The value read as a plain number (float), 0 when unreadable. */
    public static float parseNumber(Object v) {
        return (float) toDouble(v);
    }

    /** Same as {@link #toDouble(Object)}: a pushed value made a comparable number, 0 when unreadable. */
    public static double normalize(Object v) {
        return toDouble(v);
    }

    /** The value as a float; 0 when it is missing or not a number. */
    public static float toFloat(Object v) {
        return (float) toDouble(v);
    }

    /** Same as {@link #toFloat(Object)}. */
    public static float parseFloat(Object v) {
        return toFloat(v);
    }

    /** The value truncated to an int (so "1000.00" gives 1000); 0 when unreadable. */
    public static int toInt(Object v) {
        BigDecimal d = toBigDecimal(v);
        // intValue drops the fraction toward zero, so "-2.7" gives -2; a value beyond the int
        // range keeps only its low 32 bits.
        return d == null ? 0 : d.intValue();
    }

    /** Same as {@link #toInt(Object)}. */
    public static int parseIntSafe(Object v) {
        return toInt(v);
    }

    /** The value truncated to a long (a millisecond time, a share count); 0 when unreadable. */
    public static long toLong(Object v) {
        BigDecimal d = toBigDecimal(v);
        return d == null ? 0L : d.longValue();
    }

    /** Same as {@link #toLong(Object)}: a whole quantity, "2000.0" gives 2000. */
    public static long toNumber(Object v) {
        return toLong(v);
    }

    /** The number written out without exponent or trailing zeros ("1.50E3" gives "1500"); "0" when unreadable. */
    public static String toPlainNumber(Object v) {
        BigDecimal d = toBigDecimal(v);
        if (d == null) {
            return "0";
        }
        String s = d.stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }

    /** Same as {@link #toPlainNumber(Object)}. */
    public static String toNumberString(Object v) {
        return toPlainNumber(v);
    }

    /** The whole part of a quantity typed by the user: "1200.00" gives "1200", "" or null gives "0". */
    public static String stripDecimal(String v) {
        BigDecimal d = toBigDecimal(v);
        if (d == null) {
            return "0";
        }
        // Rounding DOWN truncates toward zero: "-3.9" gives "-3" and "1.5E3" gives "1500".
        return d.setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** The text, or "" for null. */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The value's text, "" for null. */
    public static String toSafeString(Object v) {
        return v == null ? "" : v.toString();
    }

    /** Same as {@link #toSafeString(Object)}. */
    public static String safeString(Object v) {
        return toSafeString(v);
    }

    /**
     * Text for a label: "" for null, a floating-point number with two decimals (12.3456 gives
     * "12.35"), anything else as it is.
     */
    public static String toText(Object v) {
        if (v == null) {
            return "";
        }
        // Only floating types and BigDecimal get two decimals; an Integer, a Long or text such as
        // "12.3456" is shown as it is.
        if (v instanceof Double || v instanceof Float || v instanceof BigDecimal) {
            BigDecimal d = toBigDecimal(v);
            // The rounding works on the decimal value: Double 2.345 arrives here as 2.345 through
            // valueOf, so it rounds half up to "2.35".
            return d == null ? "" : d.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
        return v.toString();
    }

    /** Like {@link #toText(Object)}, but a missing or blank value shows as "--". */
    public static String toDisplayText(Object v) {
        if (v == null || v.toString().trim().isEmpty()) {
            return PLACEHOLDER;
        }
        return toText(v);
    }

    /**
     * A number with thousands separators, keeping its sign and decimals as given: "+12345.60"
     * gives "+12,345.60". A blank value gives "--"; text that is not a plain number is returned as
     * it is (already formatted text stays unchanged).
     */
    public static String formatNumber(Object v) {
        if (v == null || v.toString().trim().isEmpty()) {
            return PLACEHOLDER;
        }
        // A Double or Float is written out plain first, so 1.0E7 becomes "10000000" and can be
        // grouped.
        String s = v instanceof Double || v instanceof Float ? toPlainNumber(v) : v.toString().trim();
        // Only an optional sign, digits and an optional fraction pass; text with commas, an
        // exponent or "%" comes back unchanged.
        if (!s.matches("[+-]?\\d+(\\.\\d+)?")) {
            return s;
        }
        String sign = "";
        if (s.startsWith("+") || s.startsWith("-")) {
            sign = s.substring(0, 1);
            s = s.substring(1);
        }
        int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        String decPart = dot < 0 ? "" : s.substring(dot);
        // Leading zeros drop ("007" gives "7"), and the grouping symbol comes from the device's
        // default locale.
        String grouped = new DecimalFormat("#,##0").format(new BigDecimal(intPart));
        return sign + grouped + decPart;
    }

    /**
     * A price/earnings ratio for the panel. The server may send two ratios as "a/b"; each part that
     * is a number gets two decimals, other parts stay as they are. A missing value gives "--".
     */
    public static String formatPe(Object v) {
        if (v == null || v.toString().trim().isEmpty()) {
            return PLACEHOLDER;
        }
        // The limit -1 keeps empty parts, so "12.3/" gives "12.30/" and every slash survives.
        String[] parts = v.toString().split("/", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            BigDecimal d = toBigDecimal(parts[i]);
            // A numeric part is rounded half up to two decimals, e.g. "15.678/abc" gives
            // "15.68/abc"; a non-numeric part is only trimmed.
            sb.append(d == null ? parts[i].trim() : d.setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        return sb.toString();
    }
}
