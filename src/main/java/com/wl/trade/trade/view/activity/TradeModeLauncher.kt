/*
 * Login callback that opens TradeModifyActivity with trade_type "1" for one asset, adding its id,
 * stock name, sec_type and the trade_mode flag.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.main.callback.LoginCallback

class TradeModeLauncher(
    private val context: android.content.Context,
    private val assetId: String?,
    private val stockName: String?,
    private val secType: Int?,
    private val tradeMode: Boolean
) : LoginCallback {
    override fun launch() {
        val intent = android.content.Intent(context, TradeModifyActivity::class.java)
        intent.putExtra("trade_type", "1")
        intent.putExtra("asset_id", assetId)
        intent.putExtra("stock_name", stockName)
        intent.putExtra("sec_type", secType)
        // tradeMode is a non-null Boolean, so this extra is always present, unlike the nullable
        // ones above.
        intent.putExtra("trade_mode", tradeMode)
        context.startActivity(intent)
    }
}
