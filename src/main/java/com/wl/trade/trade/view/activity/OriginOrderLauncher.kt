/*
 * Login callback that opens TradeModifyActivity with trade_type "2", carrying the asset id, the
 * stock name and the original order's price, amount, prop, bs value and order number.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.main.callback.LoginCallback

class OriginOrderLauncher(
    private val context: android.content.Context,
    private val assetId: String?,
    private val stockName: String?,
    private val originPrice: String?,
    private val originAmount: String?,
    private val originProp: String?,
    private val originBs: String?,
    private val originOrderNo: String?
) : LoginCallback {
    override fun launch() {
        val intent = android.content.Intent(context, TradeModifyActivity::class.java)
        // Uses "2" where the other launchers here use "1", and only this launcher adds the
        // origin_order extras below.
        intent.putExtra("trade_type", "2")
        // All these values are nullable and are put as given, so a null field arrives as a null
        // extra.
        intent.putExtra("asset_id", assetId)
        intent.putExtra("stock_name", stockName)
        intent.putExtra("origin_order_price", originPrice)
        intent.putExtra("origin_order_amount", originAmount)
        intent.putExtra("origin_order_prop", originProp)
        intent.putExtra("origin_order_bs", originBs)
        intent.putExtra("origin_order_no", originOrderNo)
        context.startActivity(intent)
    }
}
