/*
 * Display helpers that pick the localized year or month unit for a period code and read a flag
 * where "1" means enabled.
 */
package com.wl.trade.fund.config;

import android.text.TextUtils;

import com.westock.common.context.ContextProvider;
import com.wl.trade.R;

public class DisplayUtils {

    public static String getPeriodUnit(String period) {
        String periodUnit = ContextProvider.getContext().getResources().getString(R.string.year);
        // M=月
        if ("M".equals(period)) {
            periodUnit = ContextProvider.getContext().getResources().getString(R.string.month);
        }
        return periodUnit;
    }


    /**
     * 判断是否启用
     */
    public static boolean isEnabledFlag(String isEnabled) {
        // Only exactly "1" counts; null, "0", " 1" or "true" give false.
        return TextUtils.equals(isEnabled, "1");
    }
}
