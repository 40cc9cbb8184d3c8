/*
 * Turns numbers and numeric text into display strings. Every value is parsed by toDecimalOrNull,
 * or by toDecimal, which maps missing values to 0. The text is then made by one of three helpers:
 * plain for fixed decimals without grouping, grouped for a US-symbol DecimalFormat with
 * separators, or withUnit for 万/亿 or K/M/B scaling chosen through LanguageUtils. Methods that show
 * "--" call toDecimalOrNull directly, so a missing value stays distinct from 0. Rounding is half
 * up everywhere except the cutting mode of formatStringDecimal, and no state is kept beyond the
 * constant divisors.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats the numbers the app shows: prices (HK prices to 3 decimals, US prices to 2, or 4 below
 * one dollar), amounts and money with thousands separators, percentages (the value is already in
 * percent: 1.5 shows as "1.50%"), volumes with units, signs and stock codes. Every value may come
 * as a number or as numeric text; empty or unreadable text counts as 0.
 */
public class NumberFormatUtils {

    /**
     * Divisors for withUnit: 10^4 and 10^8 for the Chinese units, 10^3, 10^6 and 10^9 for the
     * English ones.
     */
    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    private static final BigDecimal HUNDRED_MILLION = new BigDecimal(100000000);
    private static final BigDecimal THOUSAND = new BigDecimal(1000);
    private static final BigDecimal MILLION = new BigDecimal(1000000);
    private static final BigDecimal BILLION = new BigDecimal(1000000000);

    // ---------------------------------------------------------------- parsing

    /** The value as a BigDecimal; null, empty or non-numeric text gives 0. */
    static BigDecimal toDecimal(Object value) {
        BigDecimal d = toDecimalOrNull(value);
        return d == null ? BigDecimal.ZERO : d;
    }

    /** The value as a BigDecimal, or null when it is missing or not a number. */
    static BigDecimal toDecimalOrNull(Object value) {
        if (value == null) {
            return null;
        }
        // Returned as is, keeping its scale; the callers set the decimals afterwards.
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // BigDecimal cannot hold NaN or infinity, so those count as missing.
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            // String.valueOf keeps the short decimal text of the double, so 0.1 becomes exactly
            // 0.1 rather than the long binary value that new BigDecimal(0.1) would give.
            return new BigDecimal(String.valueOf(value));
        }
        if (value instanceof Number) {
            // Integer, Long and other Number types go through their own text, e.g. 1234L gives
            // 1234.
            return new BigDecimal(value.toString());
        }
        // Separators are dropped so "1,234.5" reads as 1234.5. A trailing "%" is dropped too, so
        // "12.5%" gives 12.5, not 0.125.
        String text = value.toString().trim().replace(",", "");
        if (text.endsWith("%")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.isEmpty()) {
            return null;
        }
        try {
            // BigDecimal also accepts exponent text such as "1.5E3". Anything else, such as "--",
            // gives null.
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when the text is a number. */
    public static boolean isNumber(String text) {
        // Uses the same parser as the formatting, so " 1,234 " and "5%" count as numbers.
        return toDecimalOrNull(text) != null;
    }

    // ---------------------------------------------------------------- plain decimals

    /** Exactly {@code scale} decimals, half up, no grouping. */
    private static String plain(Object value, int scale) {
        // setScale pads or rounds, e.g. 1.5 at scale 2 gives "1.50" and 12.345 gives "12.35".
        // toPlainString never uses exponent form, so 1E+3 prints as "1000".
        return toDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Thousands separators and exactly {@code scale} decimals, half up. */
    private static String grouped(Object value, int scale) {
        // Minimum and maximum are the same, so the decimals are fixed: 1234.5 at scale 2 gives
        // "1,234.50".
        return grouped(toDecimal(value), scale, scale);
    }

    private static String grouped(BigDecimal value, int minScale, int maxScale) {
        // minScale 2 and maxScale 4 give "#,##0.00##": two decimals always and up to two more when
        // not zero. maxScale 0 gives "#,##0" with no point at all.
        StringBuilder pattern = new StringBuilder("#,##0");
        if (maxScale > 0) {
            pattern.append('.');
            for (int i = 0; i < maxScale; i++) {
                pattern.append(i < minScale ? '0' : '#');
            }
        }
        // US symbols fix "," and "." whatever the device locale, so the text is the same
        // everywhere and format(Object, int, int) can strip the commas and still parse it.
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds half even by default; half up makes 2.345 give "2.35", matching
        // plain.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** Two decimals, e.g. 1.5 gives "1.50". */
    public static String format2PointNum(Object value) {
        return plain(value, 2);
    }

    /** Two decimals, e.g. 12.345 gives "12.35". */
    public static String formatNumber(Object value) {
        return plain(value, 2);
    }

    /** Two decimals; with {@code signed} a positive value gets a leading "+". */
    public static String formatNumber(Object value, boolean signed) {
        return signed ? formatSigned(value, false) : formatNumber(value);
    }

    /** Two decimals. */
    public static String formatDecimal(Object value) {
        return plain(value, 2);
    }

    /** {@code scale} decimals. */
    public static String formatDecimal(double value, int scale) {
        return plain(value, scale);
    }

    /** The value rounded half up to {@code scale} decimals; infinity and NaN stay as they are. */
    public static double roundNumber(Object value, int scale) {
        // Only a Number can be NaN or infinite; it is returned unchanged, since the BigDecimal
        // path would turn it into 0.
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return d;
            }
        }
        // 2.675 reads as the text "2.675" and rounds to 2.68, where rounding the binary double
        // directly would give 2.67.
        return toDecimal(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value rounded half up to {@code scale} decimals, as text. */
    public static String setScale(float value, int scale) {
        // The float is boxed and read through its own text, so 0.1f counts as 0.1 before rounding.
        return plain(value, scale);
    }

    /** Between {@code minScale} and {@code maxScale} decimals, no grouping. */
    public static String formatWithScale(Object value, int minScale, int maxScale) {
        // Rounds to maxScale, strips zeros, then pads back to minScale: 1.2 with (2, 4) gives
        // "1.20", and 1.23456 gives "1.2346". 100 strips to scale -2, which is below any minScale,
        // so it is set back and prints "100".
        BigDecimal d = toDecimal(value).setScale(maxScale, RoundingMode.HALF_UP);
        BigDecimal stripped = d.stripTrailingZeros();
        if (stripped.scale() < minScale) {
            stripped = stripped.setScale(minScale, RoundingMode.HALF_UP);
        }
        return stripped.toPlainString();
    }

    /**
     * Between {@code minScale} and {@code maxScale} decimals, without thousands separators: the
     * text an amount field shows and parses back (the cash fund redemption).
     */
    public static String format(Object value, int minScale, int maxScale) {
        // 1234.5 with (2, 4) goes "1,234.50" and then "1234.50".
        return grouped(toDecimal(value), minScale, maxScale).replace(",", "");
    }

    /** Two decimals; with {@code grouping} thousands separators too. */
    public static String format(Object value, boolean grouping) {
        return grouping ? grouped(value, 2) : plain(value, 2);
    }

    /** {@code scale} decimals of numeric text; with {@code roundHalfUp} rounded, else cut. */
    public static String formatStringDecimal(String value, int scale, boolean roundHalfUp) {
        // DOWN cuts toward zero: "1.239" at scale 2 gives "1.23", and "-1.239" gives "-1.23".
        return toDecimal(value).setScale(scale, roundHalfUp ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString();
    }

    /** The text of a number without exponent or trailing zeros, e.g. "1.50E+3" gives "1500". */
    public static String toPlainNumber(Object value) {
        BigDecimal d = toDecimal(value).stripTrailingZeros();
        // After stripping, a negative scale marks a whole number with trailing zeros, such as
        // 1.5E+3; it is set back to scale 0 before printing "1500".
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    // ---------------------------------------------------------------- prices

    /** A HK price: 3 decimals. */
    public static String formatHkPrice(Object price) {
        return plain(price, 3);
    }

    /** Same as {@link #formatHkPrice(Object)}. */
    public static String formatHKPrice(Object price) {
        return formatHkPrice(price);
    }

    /** A HK index point: 2 decimals. */
    public static String formatHkIndexPrice(Object price) {
        return plain(price, 2);
    }

    /** The price of HK securities quoted to two decimals (indexes): 2 decimals. */
    public static String formatHkSpecialPrice(Object price) {
        return plain(price, 2);
    }

    /** A US price: 2 decimals, or 4 below one dollar (the sub-penny tick of US quotes). */
    public static String formatUsPrice(Object price) {
        BigDecimal d = toDecimal(price);
        // 0.5 gives "0.5000", -0.123 gives "-0.1230" and 1.5 gives "1.50". Zero is left out of the
        // small case, so 0 shows "0.00".
        return d.abs().compareTo(BigDecimal.ONE) < 0 && d.signum() != 0 ? plain(d, 4) : plain(d, 2);
    }

    /** Same as {@link #formatUsPrice(Object)}. */
    public static String formatUSPrice(Object price) {
        return formatUsPrice(price);
    }

    /** A price of any market: 3 decimals. */
    public static String formatPrice(Object price) {
        return plain(price, 3);
    }

    /** A price on the K-line chart: 3 decimals. */
    public static String formatKPrice(Object price) {
        return plain(price, 3);
    }

    /** Same as {@link #formatKPrice(Object)}. */
    public static String formatPriceK(Object price) {
        return formatKPrice(price);
    }

    /** A fund's net asset value per unit: 4 decimals, "--" when missing. */
    public static String formatNavPrice(Object price) {
        BigDecimal d = toDecimalOrNull(price);
        // Only missing or non-numeric input shows "--"; 0 shows "0.0000".
        return d == null ? "--" : plain(d, 4);
    }

    /** A price with the number of decimals of its precision type (see StockTypeUtils.getStkType). */
    public static String formatByPrecisionType(double price, int precisionType) {
        // A negative precision type is held at 0 decimals, so setScale never gets a negative
        // scale, which would round to tens.
        return plain(price, Math.max(precisionType, 0));
    }

    /** A price change with the decimals of its precision type and "+" when positive. */
    public static String formatSignedNumber(double change, int precisionType) {
        String text = formatByPrecisionType(change, precisionType);
        // A negative change already carries "-" from its text, so only a positive change gets a
        // sign.
        return change > 0 ? "+" + text : text;
    }

    // ---------------------------------------------------------------- amounts and money

    /** An amount: thousands separators and 2 decimals, e.g. "1,234.50". */
    public static String formatAmount(Object amount) {
        return grouped(amount, 2);
    }

    /** An amount with thousands separators: 2 decimals for money, none for counts. */
    public static String formatAmount(Object amount, boolean withDecimals) {
        // 1234.5 gives "1,234.50" with decimals and "1,235" without, rounding half up.
        return grouped(amount, withDecimals ? 2 : 0);
    }

    /** An amount with thousands separators and 2 decimals; "--" when missing. */
    public static String formatAmount(Context context, Object amount) {
        BigDecimal d = toDecimalOrNull(amount);
        // Only missing or non-numeric input gives "--"; 0 gives "0.00".
        return d == null ? "--" : grouped(d, 2, 2);
    }

    /** Money: thousands separators and 2 decimals. */
    public static String formatMoney(Object money) {
        return grouped(money, 2);
    }

    /** Money: thousands separators and 2 decimals; "--" when missing. */
    public static String formatMoney(Context context, Object money) {
        return formatAmount(context, money);
    }

    /** A number of shares or units: thousands separators, up to 4 decimals. */
    public static String formatShares(Context context, Object shares) {
        BigDecimal d = toDecimalOrNull(shares);
        // Up to four decimals with zeros dropped: 1234.5 gives "1,234.5", 100 gives "100" and
        // 0.123456 gives "0.1235".
        return d == null ? "--" : grouped(d, 0, 4);
    }

    /** Fund units: thousands separators and 2 decimals; "--" when missing. */
    public static String formatShare(Object shares) {
        BigDecimal d = toDecimalOrNull(shares);
        return d == null ? "--" : grouped(d, 2, 2);
    }

    /** A share count with thousands separators and no decimals. */
    public static String formatShareCount(Object count) {
        return grouped(count, 0);
    }

    /** A quantity with thousands separators and no decimals. */
    public static String formatQuantity(Object quantity) {
        return grouped(quantity, 0);
    }

    /** An order count with thousands separators and no decimals. */
    public static String formatCount(Object count) {
        return grouped(count, 0);
    }

    /** An order quantity with thousands separators and no decimals. */
    public static String formatOrderAmount(Object amount) {
        return grouped(amount, 0);
    }

    /** A profit: thousands separators, 2 decimals. */
    public static String formatProfit(Object profit) {
        return grouped(profit, 2);
    }

    /** A profit: thousands separators, 2 decimals, and with {@code signed} "+" when positive. */
    public static String formatProfit(Object profit, boolean signed) {
        String text = formatProfit(profit);
        // The sign is tested on the unrounded value; a negative profit keeps the "-" that the
        // format puts in.
        return signed && toDecimal(profit).signum() > 0 ? "+" + text : text;
    }

    /** Two decimals with "+" when positive; with {@code percent} followed by "%". */
    public static String formatSigned(Object value, boolean percent) {
        BigDecimal d = toDecimal(value);
        // 1.234 with percent gives "+1.23%", -0.5 gives "-0.50%" and 0 gives "0.00%".
        String text = plain(d, 2);
        if (d.signum() > 0) {
            text = "+" + text;
        }
        return percent ? text + "%" : text;
    }

    /** The text of a number with "+" in front when it is positive. */
    public static String formatWithSign(String value) {
        BigDecimal d = toDecimalOrNull(value);
        if (d == null) {
            // Non-numeric text comes back unchanged, so "--" stays "--"; null becomes "".
            return value == null ? "" : value;
        }
        String text = plain(d, 2);
        return d.signum() > 0 ? "+" + text : text;
    }

    /** A total asset value: thousands separators and 2 decimals. */
    public static String formatPercentValueText(Object value) {
        return grouped(value, 2);
    }

    // ---------------------------------------------------------------- large numbers

    /** Volumes and turnovers in units: 万 (10^4) and 亿 (10^8) in Chinese, K/M/B in English. */
    private static String withUnit(BigDecimal value, int scale) {
        BigDecimal abs = value.abs();
        // Chinese uses 万 and 亿; every other language uses K/M/B. The tests run largest unit first
        // on the absolute value, so -20000 in Chinese gives "-2.00万".
        if (LanguageUtils.isChinese()) {
            if (abs.compareTo(HUNDRED_MILLION) >= 0) {
                // The division already rounds to the scale and plain only prints it: 123456789 at
                // scale 2 gives "1.23亿", and 12345 gives "1.23万".
                return plain(value.divide(HUNDRED_MILLION, scale, RoundingMode.HALF_UP), scale) + "亿";
            }
            if (abs.compareTo(TEN_THOUSAND) >= 0) {
                return plain(value.divide(TEN_THOUSAND, scale, RoundingMode.HALF_UP), scale) + "万";
            }
        } else {
            if (abs.compareTo(BILLION) >= 0) {
                return plain(value.divide(BILLION, scale, RoundingMode.HALF_UP), scale) + "B";
            }
            if (abs.compareTo(MILLION) >= 0) {
                return plain(value.divide(MILLION, scale, RoundingMode.HALF_UP), scale) + "M";
            }
            if (abs.compareTo(THOUSAND) >= 0) {
                // In English 12345 at scale 2 is 12.345 thousands and rounds half up to "12.35K".
                return plain(value.divide(THOUSAND, scale, RoundingMode.HALF_UP), scale) + "K";
            }
        }
        // Below the smallest unit a whole number prints without decimals: 999 gives "999", while
        // 999.5 at scale 2 gives "999.50".
        return value.stripTrailingZeros().scale() <= 0 ? plain(value, 0) : plain(value, scale);
    }

    /** A volume; with {@code withUnit} in units (万/亿 or K/M/B), else grouped without decimals. */
    public static String formatVolume(Object volume, boolean withUnit) {
        return withUnit ? withUnit(toDecimal(volume), 2) : grouped(volume, 0);
    }

    /** A volume in units; with {@code withDecimals} two decimals on the unit, else none. */
    public static String formatVolume(Object volume, boolean withUnit, boolean withDecimals) {
        // With units and no decimals, 1500000 in English gives "2M" (1.5 rounds half up).
        return withUnit ? withUnit(toDecimal(volume), withDecimals ? 2 : 0) : grouped(volume, 0);
    }

    /** Same as {@link #formatVolume(Object, boolean, boolean)}. */
    public static String formatLong(long value, boolean withUnit, boolean withDecimals) {
        return formatVolume(value, withUnit, withDecimals);
    }

    /** A turnover; with {@code withUnit} in units, else grouped with 2 decimals. */
    public static String formatTurnover(Object turnover, boolean withUnit) {
        return withUnit ? withUnit(toDecimal(turnover), 2) : grouped(turnover, 2);
    }

    /** A number in units (万/亿 or K/M/B); without {@code withUnit} grouped with 2 decimals. */
    public static String formatUnitNumber(Object value, boolean withUnit) {
        return withUnit ? withUnit(toDecimal(value), 2) : grouped(value, 2);
    }

    /** A large number in units with 2 decimals. */
    public static String formatLargeNumber(double value) {
        return withUnit(toDecimal(value), 2);
    }

    /** An order-book change: the count in units, "+" in front when it grew. */
    public static String formatChange(int change, int color) {
        // Scale 0 rounds to whole units: 15000 gives "+15K" in English and "+2万" in Chinese, since
        // 1.5 rounds half up.
        String text = withUnit(new BigDecimal(change), 0);
        return change > 0 ? "+" + text : text;
    }

    // ---------------------------------------------------------------- percentages

    /** A percentage (the value is in percent): 2 decimals and "%", e.g. 1.5 gives "1.50%". */
    public static String formatPercent(Object percent) {
        // The value is not multiplied by 100: 0.015 gives "0.02%".
        return plain(percent, 2) + "%";
    }

    /** A percentage number with {@code scale} decimals, without "%". */
    public static String formatPercent(Object percent, int scale) {
        return plain(percent, scale);
    }

    /** Same as {@link #formatPercent(Object)}. */
    public static String formatPercent02(Object percent) {
        return formatPercent(percent);
    }

    /** A change percentage: 2 decimals and "%" (the panels put "+" before a rise); "--" when missing. */
    public static String formatChangePercent(Object percent) {
        BigDecimal d = toDecimalOrNull(percent);
        // Only missing or non-numeric input gives "--"; otherwise the text is the same as
        // formatPercent.
        return d == null ? "--" : formatPercent(d);
    }

    /** A change percentage without sign: 2 decimals and "%". */
    public static String formatChangePct(Object percent) {
        return formatPercent(percent);
    }

    /** A yearly rate (in percent): 2 decimals and "%". */
    public static String formatRate(Object rate) {
        return formatPercent(rate);
    }

    /** A ratio (0.125) as a percentage number without "%", "12.50" (the caller adds the unit and parses it back). */
    public static String toPercent(BigDecimal ratio) {
        // 0.125 times 100 is 12.500, printed as "12.50"; a null ratio counts as 0 and gives
        // "0.00".
        return formatPercent((ratio == null ? BigDecimal.ZERO : ratio).multiply(new BigDecimal(100)), 2);
    }

    /** "%", the unit that follows a percentage value. */
    public static String percentSuffix(Object value) {
        // The same "%" for every value.
        return "%";
    }

    // ---------------------------------------------------------------- signs

    /** "+" for a positive value, "" otherwise (a negative value carries its own "-"). */
    public static String getSign(Object value) {
        // Text that is not a number counts as 0 and gets "".
        return toDecimal(value).signum() > 0 ? "+" : "";
    }

    /** Same as {@link #getSign(Object)}. */
    public static String getSignPrefix(Object value) {
        return getSign(value);
    }

    /** Same as {@link #getSign(Object)}. */
    public static String changeSign(Object value) {
        return getSign(value);
    }

    // ---------------------------------------------------------------- codes and names

    /** The code of an asset id without its market suffix, e.g. "00700.HK" gives "00700". */
    public static String formatAssetId(String assetId) {
        if (TextUtils.isEmpty(assetId)) {
            return "";
        }
        // Only the part after the last dot is removed, so "A.B.US" gives "A.B". A dot at index 0
        // keeps the whole id, and an id with no dot comes back as is.
        int dot = assetId.lastIndexOf('.');
        return dot > 0 ? assetId.substring(0, dot) : assetId;
    }

    /** Same as {@link #formatAssetId(String)}. */
    public static String formatAssetCode(String assetId) {
        return formatAssetId(assetId);
    }

    /** Same as {@link #formatAssetId(String)}. */
    public static String formatStockCode(String code) {
        return formatAssetId(code);
    }

    /** Same as {@link #formatAssetId(String)}. */
    public static String formatCode(String code) {
        return formatAssetId(code);
    }

    /** Same as {@link #formatAssetId(String)}. */
    public static String formatMarketCode(String code) {
        return formatAssetId(code);
    }

    /** A telephone region code with its "+", e.g. "852" gives "+852". */
    public static String formatRegionCode(String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            return "";
        }
        // A code that already starts with "+" is kept as is, so the "+" is never doubled.
        return regionCode.startsWith("+") ? regionCode : "+" + regionCode;
    }

    /** A stock name without surrounding blanks; "" for null. */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }
}
