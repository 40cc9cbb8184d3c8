/*
 * Holds eight lookup tables that turn constants of MarketType, Period and USTrendTypeEnum into
 * small consecutive case numbers, so a switch can branch on table[constant.ordinal()]. Its tables
 * match those in SwitchMapTableFirst entry for entry, but they are separate arrays, so a write to
 * one class's table does not reach the other's. Every table is sized from values().length and
 * filled when the class is first initialized. Any constant not listed keeps the default 0, which
 * no assigned case number uses.
 */
package com.qiniu.quotation.fragments;

import com.wl.trade.main.bean.Period;
import com.wl.trade.main.bean.USTrendTypeEnum;
import com.wl.trade.main.constant.MarketType;

/**
 * Ordinal lookup tables for switches over market type, period and US trend type.
 */
public final class SwitchMapTableSecond {
    /**
     * This is the only table allocated at its declaration; the other seven final fields get their
     * arrays in the static block, each exactly once.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$constant$MarketType = new int[MarketType.values().length];
    /**
     * Only US is given a number, 1; HK and all other markets read 0, so a switch on this table has
     * just one matching case.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$constant$MarketType$;
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period;
    /**
     * Numbered the same as the Period table above it: TREND is 1 and KLINE_YEAR is 7.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period$;
    public static final int[] $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum;
    public static final int[] $SwitchMap$com$wl$trade$main$constant$MarketType$$;
    /**
     * Skips the two trend periods, so KLINE_DAY is 1 and KLINE_YEAR is 5 here, while TREND and
     * TREND_FIVE read 0.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period$$;
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period$$$;

    static {
        // As a worked lookup, US.ordinal() indexes the slot set to 2, and a market not named here
        // reads 0.
        $SwitchMap$com$wl$trade$main$constant$MarketType[MarketType.HK.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$constant$MarketType[MarketType.US.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$constant$MarketType$ = new int[MarketType.values().length];
        $SwitchMap$com$wl$trade$main$constant$MarketType$[MarketType.US.ordinal()] = 1;
        // Each array is created just before its slots are filled, and its length follows the
        // current number of Period constants, so no ordinal can fall outside it.
        $SwitchMap$com$wl$trade$main$bean$Period = new int[Period.values().length];
        $SwitchMap$com$wl$trade$main$bean$Period[Period.TREND.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$bean$Period[Period.TREND_FIVE.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$bean$Period[Period.KLINE_DAY.ordinal()] = 3;
        $SwitchMap$com$wl$trade$main$bean$Period[Period.KLINE_WEEK.ordinal()] = 4;
        $SwitchMap$com$wl$trade$main$bean$Period[Period.KLINE_MONTH.ordinal()] = 5;
        $SwitchMap$com$wl$trade$main$bean$Period[Period.KLINE_SEASON.ordinal()] = 6;
        $SwitchMap$com$wl$trade$main$bean$Period[Period.KLINE_YEAR.ordinal()] = 7;
        $SwitchMap$com$wl$trade$main$bean$Period$ = new int[Period.values().length];
        $SwitchMap$com$wl$trade$main$bean$Period$[Period.TREND.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$bean$Period$[Period.TREND_FIVE.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$bean$Period$[Period.KLINE_DAY.ordinal()] = 3;
        $SwitchMap$com$wl$trade$main$bean$Period$[Period.KLINE_WEEK.ordinal()] = 4;
        $SwitchMap$com$wl$trade$main$bean$Period$[Period.KLINE_MONTH.ordinal()] = 5;
        $SwitchMap$com$wl$trade$main$bean$Period$[Period.KLINE_SEASON.ordinal()] = 6;
        $SwitchMap$com$wl$trade$main$bean$Period$[Period.KLINE_YEAR.ordinal()] = 7;
        // BeforeMarketTrend is 1, OnThePlateTrend 2, AfterHoursTrend 3 and AllUSTrend 4; any other
        // constant of this enum reads 0.
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum = new int[USTrendTypeEnum.values().length];
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.BeforeMarketTrend.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.OnThePlateTrend.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.AfterHoursTrend.ordinal()] = 3;
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.AllUSTrend.ordinal()] = 4;
        // Gives HK 1 and US 2 again, in an array kept apart from the first MarketType table.
        $SwitchMap$com$wl$trade$main$constant$MarketType$$ = new int[MarketType.values().length];
        $SwitchMap$com$wl$trade$main$constant$MarketType$$[MarketType.HK.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$constant$MarketType$$[MarketType.US.ordinal()] = 2;
        // KLINE_WEEK reads 2 in this table but 4 in both full Period tables, so the table being
        // indexed decides the case number.
        $SwitchMap$com$wl$trade$main$bean$Period$$ = new int[Period.values().length];
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_DAY.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_WEEK.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_MONTH.ordinal()] = 3;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_SEASON.ordinal()] = 4;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_YEAR.ordinal()] = 5;
        // The last table repeats the full seven-period numbering, so KLINE_MONTH reads 5 here as
        // it does in the first two Period tables.
        $SwitchMap$com$wl$trade$main$bean$Period$$$ = new int[Period.values().length];
        $SwitchMap$com$wl$trade$main$bean$Period$$$[Period.TREND.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$bean$Period$$$[Period.TREND_FIVE.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$bean$Period$$$[Period.KLINE_DAY.ordinal()] = 3;
        $SwitchMap$com$wl$trade$main$bean$Period$$$[Period.KLINE_WEEK.ordinal()] = 4;
        $SwitchMap$com$wl$trade$main$bean$Period$$$[Period.KLINE_MONTH.ordinal()] = 5;
        $SwitchMap$com$wl$trade$main$bean$Period$$$[Period.KLINE_SEASON.ordinal()] = 6;
        $SwitchMap$com$wl$trade$main$bean$Period$$$[Period.KLINE_YEAR.ordinal()] = 7;
    }
}
