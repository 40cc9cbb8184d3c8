/*
 * Login callback that opens TradeModifyActivity with trade_type "1" plus the money type given at
 * construction, which may be null and is passed on as is.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.main.callback.LoginCallback

class MoneyTypeLauncher(private val context: android.content.Context, private val moneyType: String?) :
    LoginCallback {
    override fun launch() {
        val intent2 = android.content.Intent(context, TradeModifyActivity::class.java)
        intent2.putExtra("trade_type", "1")
        intent2.putExtra("moneyType", moneyType)
        context.startActivity(intent2)
    }
}
