/*
 * Login callback that opens TradeModifyActivity with trade_type "1" for a specific asset, passing
 * its id, stock name and sec_type.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.main.callback.LoginCallback

class SecTypeLauncher(
    private val context: android.content.Context,
    private val assetId: String?,
    private val stockName: String?,
    private val secType: Int?
) : LoginCallback {
    override fun launch() {
        val intent = android.content.Intent(context, TradeModifyActivity::class.java)
        intent.putExtra("trade_type", "1")
        intent.putExtra("asset_id", assetId)
        intent.putExtra("stock_name", stockName)
        // secType is nullable; a null value is put as a null extra rather than as a default
        // number.
        intent.putExtra("sec_type", secType)
        context.startActivity(intent)
    }
}
