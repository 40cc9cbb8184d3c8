/*
 * Moves and checks order prices on each market's tick grid. Every public method parses the price
 * text and asks hkTick or usTick for the tick that applies at that price and direction. It then
 * snaps the price to a multiple of that tick by dividing to zero decimals, and prints the result
 * as plain text without trailing zeros. Stepping rounds toward the direction of travel before
 * adding or subtracting one tick, so an off-grid price lands on the next grid point in that
 * direction. Results are clamped to the market's lowest price.
 */
package com.wl.trade.main.util;

import com.wl.trade.main.constant.MarketType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price ticks of orders. HK prices follow the exchange's spread table (0.001 up to 0.25, 0.005 up
 * to 0.50, 0.01 up to 10, 0.02 up to 20, 0.05 up to 100, 0.1 up to 200, 0.2 up to 500, 0.5 up to
 * 1,000, 1 up to 2,000, 2 up to 5,000, then 5; lowest price 0.01). US prices tick by the step the
 * quote gives (stepType, e.g. "0.01"), or else by 0.01 from one dollar up and 0.0001 below.
 */
public class PriceStepUtil {

    /**
     * Upper bounds of the HK bands, in ascending order. HK_TICKS has one more entry, the tick
     * above the last bound, so index i of both arrays belongs to the same band.
     */
    private static final BigDecimal[] HK_BOUNDS = {
            new BigDecimal("0.25"), new BigDecimal("0.50"), new BigDecimal("10"), new BigDecimal("20"),
            new BigDecimal("100"), new BigDecimal("200"), new BigDecimal("500"), new BigDecimal("1000"),
            new BigDecimal("2000"), new BigDecimal("5000")};
    private static final BigDecimal[] HK_TICKS = {
            new BigDecimal("0.001"), new BigDecimal("0.005"), new BigDecimal("0.01"), new BigDecimal("0.02"),
            new BigDecimal("0.05"), new BigDecimal("0.1"), new BigDecimal("0.2"), new BigDecimal("0.5"),
            new BigDecimal("1"), new BigDecimal("2"), new BigDecimal("5")};
    private static final BigDecimal HK_MIN_PRICE = new BigDecimal("0.01");
    private static final BigDecimal US_MIN_PRICE = new BigDecimal("0.0001");

    /** The HK tick of prices from the price up (upward) or down to it (downward). */
    private static BigDecimal hkTick(BigDecimal price, boolean upward) {
        // Walks the bands from the lowest. A price exactly on a bound counts in the upper band
        // going up and in the lower band going down: 10 going up takes 0.02 and steps to 10.02,
        // while going down it takes 0.01 and steps to 9.99.
        for (int i = 0; i < HK_BOUNDS.length; i++) {
            int c = price.compareTo(HK_BOUNDS[i]);
            if (c < 0 || (c == 0 && !upward)) {
                return HK_TICKS[i];
            }
        }
        // Prices above the last bound, or on it going up, take the largest tick.
        return HK_TICKS[HK_TICKS.length - 1];
    }

    private static BigDecimal usTick(String stepType, BigDecimal price, boolean upward) {
        // The server's step is used only when it parses and lies strictly between 0 and 1. A step
        // of 1 or more, zero, a negative step or unreadable text falls back to the rule based on
        // the price.
        BigDecimal step = NumberFormatUtils.toDecimalOrNull(stepType);
        if (step != null && step.signum() > 0 && step.compareTo(BigDecimal.ONE) < 0) {
            return step;
        }
        // Same bound rule as hkTick, at one dollar: 1 going up steps by 0.01 to 1.01, and going
        // down by 0.0001 to 0.9999.
        int c = price.compareTo(BigDecimal.ONE);
        return (c > 0 || (c == 0 && upward)) ? new BigDecimal("0.01") : new BigDecimal("0.0001");
    }

    private static String plain(BigDecimal d) {
        // Drops trailing zeros, so 10.500 prints as 10.5. A whole number such as 100 has a scale
        // of -2 after stripping and is set back to scale 0, so it prints as 100.
        BigDecimal s = d.stripTrailingZeros();
        return s.scale() < 0 ? s.setScale(0).toPlainString() : s.toPlainString();
    }

    /** One HK tick up or down from the price, first put on the tick grid; never below 0.01. */
    public static String stepHkPrice(String price, boolean isAscend) {
        BigDecimal p = NumberFormatUtils.toDecimal(price);
        BigDecimal tick = hkTick(p, isAscend);
        // Rounding toward the direction of travel keeps an off-grid price from moving more than
        // one tick. With tick 0.01, 3.456 going up rounds down to 3.45 and steps to 3.46; going
        // down it rounds up to 3.46 and steps to 3.45.
        BigDecimal onGrid = p.divide(tick, 0, isAscend ? RoundingMode.DOWN : RoundingMode.UP).multiply(tick);
        BigDecimal next = isAscend ? onGrid.add(tick) : onGrid.subtract(tick);
        // Stepping down from 0.01 takes tick 0.001 and gives 0.009, which max lifts back to 0.01.
        return plain(next.max(HK_MIN_PRICE));
    }

    /** One US tick up or down from the price; never below 0.0001. */
    public static String stepUsPrice(String stepType, String price, boolean isAscend) {
        BigDecimal p = NumberFormatUtils.toDecimal(price);
        BigDecimal tick = usTick(stepType, p, isAscend);
        // Same snapping as stepHkPrice. With a server step of 0.05, 2.12 going up snaps to 2.10
        // and becomes 2.15.
        BigDecimal onGrid = p.divide(tick, 0, isAscend ? RoundingMode.DOWN : RoundingMode.UP).multiply(tick);
        BigDecimal next = isAscend ? onGrid.add(tick) : onGrid.subtract(tick);
        return plain(next.max(US_MIN_PRICE));
    }

    /** The HK price put down on its tick grid (at least 0.01; no price, 0, stays 0). */
    public static String normalizeHkPrice(String price) {
        BigDecimal p = NumberFormatUtils.toDecimal(price);
        BigDecimal tick = hkTick(p, true);
        // A nonzero price rounds down on its upward tick: 10.015 takes the 0.02 band and becomes
        // 10, and 0.005 snaps to 0.005 and is lifted to 0.01.
        return plain(p.signum() == 0 ? p : p.divide(tick, 0, RoundingMode.DOWN).multiply(tick).max(HK_MIN_PRICE));
    }

    /** The US price put down on its tick grid (at least 0.0001; no price, 0, stays 0). */
    public static String normalizeUsPrice(String stepType, String price) {
        BigDecimal p = NumberFormatUtils.toDecimal(price);
        BigDecimal tick = usTick(stepType, p, true);
        return plain(p.signum() == 0 ? p : p.divide(tick, 0, RoundingMode.DOWN).multiply(tick).max(US_MIN_PRICE));
    }

    /** True for an HK price of at least 0.01 on its tick grid. */
    public static boolean isValidHkPrice(String price) {
        BigDecimal p = NumberFormatUtils.toDecimalOrNull(price);
        if (p == null || p.compareTo(HK_MIN_PRICE) < 0) {
            return false;
        }
        // The two ticks differ only at a bound itself; elsewhere both calls give the same tick. So
        // 10.015 fails, because dividing it by 0.02 leaves a remainder of 0.015.
        return p.remainder(hkTick(p, true)).signum() == 0 || p.remainder(hkTick(p, false)).signum() == 0;
    }

    /** True for a US price of at least 0.0001 on its tick grid. */
    public static boolean isValidUsPrice(String stepType, String price) {
        BigDecimal p = NumberFormatUtils.toDecimalOrNull(price);
        if (p == null || p.compareTo(US_MIN_PRICE) < 0) {
            return false;
        }
        // With a server step both calls give the same tick. Without one they differ only at
        // exactly 1, which passes on the 0.01 grid.
        return p.remainder(usTick(stepType, p, true)).signum() == 0 || p.remainder(usTick(stepType, p, false)).signum() == 0;
    }

    /** The lowest price an order of the market may have: 0.01 in HK, 0.0001 in the US. */
    public static String getMinPriceStep(MarketType marketType) {
        // Every market other than US, null included, gets the HK lowest price.
        return marketType == MarketType.US ? plain(US_MIN_PRICE) : plain(HK_MIN_PRICE);
    }
}
