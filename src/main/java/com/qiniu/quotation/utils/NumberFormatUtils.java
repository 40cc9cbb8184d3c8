/*
 * Turns doubles and numeric strings into display text: numbers with a fixed number of decimal
 * places, percentages with or without a sign, and share counts with a unit string from the app's
 * resources. formatDecimal does all the decimal formatting. formatByPrecisionType chooses its
 * decimal count from a precision-type code, and the signed and string variants wrap these two.
 * Each string variant parses with Double.parseDouble and, on NumberFormatException, logs the error
 * and falls back to a result that depends on the method: "--", an empty result, or a count of 0.
 */
package com.qiniu.quotation.utils;

import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.main.BaseApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFormatUtils {
    /**
     * 按小数位精度类型格式化数字
     */
    public static String formatByPrecisionType(double number, int pricePrecisionType) {
        String formattedNumber;

        // Codes are grouped by decimal places: the listed codes give 2, 3 or 4 places, code 57
        // depends on the value's size, and any unlisted code falls to default with 2 places.
        switch (pricePrecisionType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 20:
            case 28:
            case 29:
            case 30:
            case 31:
            case 48:
            case 58:
            case 59:
                formattedNumber = formatDecimal(number, 2, true);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 19:
            case 21:
            case 25:
            case 26:
            case 27:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 47:
            case 49:
            case 53:
            case 54:
            case 55:
            case 56:
                formattedNumber = formatDecimal(number, 3, true);
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 43:
            case 44:
            case 45:
            case 46:
                formattedNumber = formatDecimal(number, 4, true);
                break;
            case 57:
                // Values strictly between -1 and 1 get four places and all others get two, so
                // 0.123456 gives "0.1235" and 12.3 gives "12.30".
                formattedNumber = Math.abs(number) < 1 ?
                        formatDecimal(number, 4, true) :
                        formatDecimal(number, 2, true);
                break;
            default:
                formattedNumber = formatDecimal(number, 2, true);
                break;
        }
        return formattedNumber;
    }

    /**
     * 小数位格式化
     *
     * @param number  数字
     * @param scale   保留小数位数
     * @param isRound 是否四舍五入
     */
    public static String formatDecimal(double number, int scale, boolean isRound) {
        // A DecimalFormat built with no arguments uses the default locale's symbols, so the
        // decimal separator can be a comma on some devices.
        DecimalFormat decimalFormat = new DecimalFormat();
        // A negative scale is clamped to 0 rather than rejected, so with scale -1 and rounding on,
        // 3.7 formats as "4".
        if (scale < 0) {
            scale = 0;
        }
        decimalFormat.setMaximumFractionDigits(scale);
        // Setting the minimum and the maximum to the same value forces exactly scale digits,
        // padding with zeros, so 1234.5 at scale 2 gives "1234.50", with no grouping separator.
        decimalFormat.setMinimumFractionDigits(scale);
        decimalFormat.setGroupingUsed(false);
        if (isRound) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        } else {
            // FLOOR rounds toward negative infinity, not toward zero, so -1.231 at scale 2 gives
            // "-1.24" while 1.239 gives "1.23".
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        }
        return decimalFormat.format(number);
    }

    /**
     * 按价格精度类型格式化价格字符串，解析失败返回"--"
     */
    public static String formatStringByPrecisionType(String floatStr, int decimalsType) {
        double number;

        try {
            // Only NumberFormatException is caught, so unparsable text such as "abc" is logged and
            // shown as "--".
            number = Double.parseDouble(floatStr);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "--";
        }

        return formatByPrecisionType(number, decimalsType);
    }

    /**
     * 数字字符串小数位格式化，解析失败返回空串
     */
    public static String formatDecimalString(String floatStr, int scale, boolean isRound) {
        double number;

        try {
            number = Double.parseDouble(floatStr);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "";
        }

        return formatDecimal(number, scale, isRound);
    }

    /**
     * 不带小数的百分比格式化，如58%
     *
     * @param number 数字
     */
    public static String formatPercent(float number) {
        // The % in the pattern multiplies by 100 before formatting with no decimals, so 0.5812f
        // gives "58%".
        DecimalFormat decimalFormat = new DecimalFormat("#0%");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(number);
    }

    /**
     * 不带符号的百分比格式化
     *
     * @param number 数字
     */
    public static String formatPercentValue(double number, int scale, boolean isRound) {
        // The input is a fraction that is scaled by 100 before formatting, so 0.5812 at scale 2
        // gives "58.12%".
        return formatDecimal(number * 100, scale, isRound) + "%";
    }

    /**
     * 带符号的百分比格式化，如+58.12%
     *
     * @param number 数字
     */
    public static String formatSignedPercent(double number) {
        // Only positive values get "+"; negative values already carry "-" from the formatter, and
        // zero gets no sign, giving "0.00%".
        String prefix = number > 0 ? "+" : "";
        return prefix + formatPercentValue(number, 2, true);
    }

    public static String formatSignedPercentString(String floatStr) {
        double value;

        try {
            value = Double.parseDouble(floatStr);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "";
        }

        return formatSignedPercent(value);
    }

    /**
     * 带单位的股数格式化，如1000股
     *
     * @param number 数字
     */
    public static String formatShareCount(double number) {
        // From 10000 upward the count is the result of ArithUtils.divide(number, 10000, 2)
        // followed by the ten-thousand unit string.
        if (number >= 10000) {
            return ArithUtils.divide(number, 10000, 2) + BaseApplication.getApp().getString(R.string.stock_unit_share_ten_thousand);
        } else {
            // Below 10000, Math.round makes the count a whole number, so 999.5 gives 1000; 9999.6
            // shows as 10000 with the plain share unit, because the branch test uses the unrounded
            // value.
            return Math.round(number) + BaseApplication.getApp().getString(R.string.stock_unit_share);
        }
    }

    public static String formatShareCountString(String floatStr) {
        double value;

        try {
            value = Double.parseDouble(floatStr);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            // Unlike the other string variants, a parse failure here still yields output, a count
            // of 0 with the share unit.
            value = 0.0;
        }

        return formatShareCount(value);
    }

    /**
     * 带符号的数字格式化方法
     */
    public static String formatSignedNumber(double number, int scale) {
        String prefix = number > 0 ? "+" : "";
        // The scale argument is passed on as a precision-type code, not a digit count, so 15 gives
        // four decimal places and 3 gives two.
        return prefix + formatByPrecisionType(number, scale);
    }

    public static String formatSignedNumberString(String floatStr, int scale) {
        double value;

        try {
            value = Double.parseDouble(floatStr);
        } catch (NumberFormatException e) {
            LogUtils.error(e, e.getMessage());
            return "";
        }

        return formatSignedNumber(value, scale);
    }

    /**
     * 判断字符串是否是整数
     */
    public static boolean isDigitsOnly(String str) {
        // The * quantifier also accepts zero digits, so a string with no characters returns true,
        // while signs, spaces or a decimal point make it return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
