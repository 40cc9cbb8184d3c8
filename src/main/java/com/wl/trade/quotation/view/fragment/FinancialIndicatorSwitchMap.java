/*
 * Holds two lookup tables that turn a StockFinanceFragment.FinancialIndicator constant into a
 * small int case number, indexed by the constant's ordinal(), so code can switch on plain ints.
 * Both arrays are sized from values().length and filled once in the static initializer. Slots that
 * are never assigned stay 0, and 0 matches no numbered case.
 */
package com.wl.trade.quotation.view.fragment;

public final class FinancialIndicatorSwitchMap {
    /**
     * First table: FinancialIndicator01 to FinancialIndicator08 map to 1 to 8 in order, so
     * FinancialIndicator03.ordinal() reads 3. Any further constant in the enum reads 0.
     */
    public static final int[] $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator = new int[StockFinanceFragment.FinancialIndicator.values().length];
    /**
     * Blank final, assigned exactly once, in the static block below.
     */
    public static final int[] $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator$;

    static {
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator01.ordinal()] = 1;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator02.ordinal()] = 2;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator03.ordinal()] = 3;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator04.ordinal()] = 4;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator05.ordinal()] = 5;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator06.ordinal()] = 6;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator07.ordinal()] = 7;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator[StockFinanceFragment.FinancialIndicator.FinancialIndicator08.ordinal()] = 8;
        // Second table numbers only four constants, in a different order: 07 to 1, 08 to 2, 05 to
        // 3, 06 to 4. FinancialIndicator01 to 04 read 0 here, so a switch over this table falls to
        // its default for them.
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator$ = new int[StockFinanceFragment.FinancialIndicator.values().length];
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator$[StockFinanceFragment.FinancialIndicator.FinancialIndicator07.ordinal()] = 1;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator$[StockFinanceFragment.FinancialIndicator.FinancialIndicator08.ordinal()] = 2;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator$[StockFinanceFragment.FinancialIndicator.FinancialIndicator05.ordinal()] = 3;
        $SwitchMap$com$wl$trade$quotation$view$fragment$StockFinanceFragment$FinancialIndicator$[StockFinanceFragment.FinancialIndicator.FinancialIndicator06.ordinal()] = 4;
    }
}
