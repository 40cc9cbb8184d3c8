/*
 * Login callback that opens TradeModifyActivity with trade_type "1" and the default_tab number
 * given at construction, for the activity to read.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.main.callback.LoginCallback

class TabLauncher(private val context: android.content.Context, private val defaultTab: Int) : LoginCallback {
    override fun launch() {
        val intent = android.content.Intent(context, TradeModifyActivity::class.java)
        intent.putExtra("trade_type", "1")
        intent.putExtra("default_tab", defaultTab)
        context.startActivity(intent)
    }
}
