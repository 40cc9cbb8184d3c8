/*
 * Shows each fee entry as a row with its name beside its fare value, both copied unchanged into
 * the title and value text views.
 */
package com.wl.trade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.FareBean

class FareAdapter : BaseQuickAdapter<FareBean, BaseViewHolder>(R.layout.item_fare_layout) {
    override fun convert(helper: BaseViewHolder?, item: FareBean?) {
        helper?.setText(R.id.tvTitle, item?.name)
        helper?.setText(R.id.tvValue, item?.fare)
    }
}
