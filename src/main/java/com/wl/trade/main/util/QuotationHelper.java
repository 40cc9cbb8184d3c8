/*
 * Maps a sec type to the name its page is tracked under, and decides whether the chart page can
 * show a security. Both decisions go through StockTypeUtils.
 */
package com.wl.trade.main.util;

import com.wl.trade.R;

/**
 * The chart page's display modes, which are the sec types (see StockTypeUtils): stocks, ETFs,
 * warrants and indexes have charts; industries and concepts do not.
 */
public class QuotationHelper {

    /** The name the page is tracked under for a sec type. */
    public static String getSubTypeBySecType(int secType) {
        return StockTypeUtils.getPageType(secType);
    }

    /** True for the display modes that have a chart: stock, ETF, warrant and index. */
    public static boolean isSupported(int displayMode) {
        // Types 1, 3 and 4 pass through isStockBased, and 5 is added here. The 0 that unreadable
        // text gives, and boards 7 and 8, return false.
        return StockTypeUtils.isStockBased(displayMode) || displayMode == StockTypeUtils.TYPE_INDEX;
    }

    /** Tells the user that the security has no chart. */
    public static void showUnsupported(int displayMode) {
        ToastUtils.show(R.string.h2_chart_unsupported);
    }
}
