package com.wl.trade.quotation.event

/**
 * Description: 切换底部指数
 */
data class BottomIndexEvent(
        val assetId: String? = null
)
