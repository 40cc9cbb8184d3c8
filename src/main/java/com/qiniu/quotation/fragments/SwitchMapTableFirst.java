/*
 * Holds eight lookup tables that turn constants of MarketType, Period and USTrendTypeEnum into
 * small consecutive case numbers, so a switch can branch on table[constant.ordinal()] instead of
 * on the constant itself. Each table is sized from values().length and filled once, in the order
 * written, when the class is first initialized. Constants that are not listed keep Java's default
 * 0, which none of the assigned case numbers use. The arrays are public and mutable, so a write
 * from anywhere changes what every later lookup sees.
 */
package com.qiniu.quotation.fragments;

import com.wl.trade.main.bean.Period;
import com.wl.trade.main.bean.USTrendTypeEnum;
import com.wl.trade.main.constant.MarketType;

/**
 * Ordinal lookup tables for switches over market type, period and US trend type.
 */
public final class SwitchMapTableFirst {
    /**
     * Only this table is created where it is declared; the other seven are allocated in the static
     * block, which satisfies the rule that each static final field is assigned exactly once.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$constant$MarketType = new int[MarketType.values().length];
    /**
     * Marks only US, as 1, so a switch on this table singles out US while HK and every other
     * market read 0.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$constant$MarketType$;
    /**
     * Numbers the seven listed periods 1 to 7, from TREND through KLINE_YEAR.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period;
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period$;
    public static final int[] $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum;
    public static final int[] $SwitchMap$com$wl$trade$main$constant$MarketType$$;
    /**
     * Numbers only the five K-line periods, starting with KLINE_DAY at 1, so TREND and TREND_FIVE
     * read 0 here; KLINE_WEEK reads 2 in this table but 4 in the Period table above.
     */
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period$$;
    public static final int[] $SwitchMap$com$wl$trade$main$bean$Period$$$;

    static {
        // For example, a lookup with HK.ordinal() gives 1 and with US.ordinal() gives 2; any other
        // MarketType constant gives 0.
        $SwitchMap$com$wl$trade$main$constant$MarketType[MarketType.HK.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$constant$MarketType[MarketType.US.ordinal()] = 2;
        // Sizing from values().length keeps every ordinal in range if MarketType gains constants,
        // though new constants read 0 until they are listed here.
        $SwitchMap$com$wl$trade$main$constant$MarketType$ = new int[MarketType.values().length];
        $SwitchMap$com$wl$trade$main$constant$MarketType$[MarketType.US.ordinal()] = 1;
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
        // The four trend types get 1 to 4 in the order BeforeMarketTrend, OnThePlateTrend,
        // AfterHoursTrend, AllUSTrend.
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum = new int[USTrendTypeEnum.values().length];
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.BeforeMarketTrend.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.OnThePlateTrend.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.AfterHoursTrend.ordinal()] = 3;
        $SwitchMap$com$wl$trade$main$bean$USTrendTypeEnum[USTrendTypeEnum.AllUSTrend.ordinal()] = 4;
        // Same numbering as the first MarketType table, HK 1 and US 2, but in a separate array, so
        // a write to one leaves the other unchanged.
        $SwitchMap$com$wl$trade$main$constant$MarketType$$ = new int[MarketType.values().length];
        $SwitchMap$com$wl$trade$main$constant$MarketType$$[MarketType.HK.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$constant$MarketType$$[MarketType.US.ordinal()] = 2;
        // Period.values().length is used again, so this table has the same length as the full
        // Period tables even though only five slots become nonzero.
        $SwitchMap$com$wl$trade$main$bean$Period$$ = new int[Period.values().length];
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_DAY.ordinal()] = 1;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_WEEK.ordinal()] = 2;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_MONTH.ordinal()] = 3;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_SEASON.ordinal()] = 4;
        $SwitchMap$com$wl$trade$main$bean$Period$$[Period.KLINE_YEAR.ordinal()] = 5;
        // Repeats the 1-to-7 numbering of the two earlier Period tables, so TREND_FIVE reads 2 and
        // KLINE_YEAR reads 7 in all three.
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
