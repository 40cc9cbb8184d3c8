/*
 * Stores the HK level as decimal text, where TradeTimeUtils reads it, then copies it into the
 * signed-in user's device-list entry.
 */
package com.wl.trade.main.util;

/** The HK market data level of the signed-in user (0 delayed, 1 real-time, 2 full order book). */
public class UserLevelUtils {

    public static void setLevel(int level) {
        PreferenceUtils.putString("MARKET_LEVEL_HK", String.valueOf(level));
        UserHelper.updateMarketLevel();
    }
}
