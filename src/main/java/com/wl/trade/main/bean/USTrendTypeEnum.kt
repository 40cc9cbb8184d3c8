/*
 * US trend kinds: AllUSTrend uses 0, the session trends use 1 to 3.
 */
package com.wl.trade.main.bean

enum class USTrendTypeEnum(val type:Int) {
    BeforeMarketTrend(0x01),OnThePlateTrend(0x02),AfterHoursTrend(0x03),AllUSTrend(0)
}
