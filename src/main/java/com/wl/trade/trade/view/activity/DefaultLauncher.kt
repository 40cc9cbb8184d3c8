/*
 * Login callback that opens TradeModifyActivity from the stored context with trade_type "1" and no
 * other extras.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.main.callback.LoginCallback

class DefaultLauncher(private val context: android.content.Context) : LoginCallback {
    override fun launch() {
        val intent = android.content.Intent(context, TradeModifyActivity::class.java)
        intent.putExtra("trade_type", "1")
        context.startActivity(intent)
    }
}
