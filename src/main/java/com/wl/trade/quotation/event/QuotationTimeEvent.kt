package com.wl.trade.quotation.event

/**
 * Description: 报价时间
 */

data class QuotationTimeEvent(
        val assetId: String? = null,
        val timestamp: Long = 0L
)
