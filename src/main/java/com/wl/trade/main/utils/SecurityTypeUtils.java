/*
 * Forwards the two-decimal check to StockTypeUtils, so both packages give the same answer for any
 * security type.
 */
package com.wl.trade.main.utils;

import com.wl.trade.main.util.StockTypeUtils;

/** Security type checks for panels that import them from this package; see StockTypeUtils. */
public class SecurityTypeUtils {

    /** Types whose prices show two decimals: indexes. */
    public static boolean isTwoDecimalType(int secType) {
        return StockTypeUtils.isTwoDecimalType(secType);
    }
}
