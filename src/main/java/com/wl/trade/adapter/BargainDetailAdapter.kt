/*
 * Binds each bargain detail record to a row, copying its amount, price, broker seat, time and date
 * fields straight into text views without any formatting.
 */
package com.wl.trade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.BargaindDetailBean

class BargainDetailAdapter :
    BaseQuickAdapter<BargaindDetailBean, BaseViewHolder>(R.layout.item_bargin_layout) {
    /**
     * A null item passes null to every setText call, so each field shows as empty.
     */
    override fun convert(helper: BaseViewHolder?, item: BargaindDetailBean?) {
        helper?.setText(R.id.tvNumber, item?.businessAmount)
        helper?.setText(R.id.tvPrice, item?.businessPrice)
        helper?.setText(R.id.tvBuy, item?.brokerSeatName)
        helper?.setText(R.id.tvTimeHour, item?.businessTime)
        helper?.setText(R.id.tvTimeData, item?.businessDate)
    }
}
