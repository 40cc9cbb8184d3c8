/*
 * Single-choice list of strings in which the row at selectedIndex gets a highlighted background
 * and a check icon.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R

class TransactionSelectionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_trans_by_trade_selection_layout) {
    /**
     * Index into data of the highlighted row.
     */
    var selectedIndex: Int = 0

        set(value) {
            // An unchanged value returns before the refresh; a new value is stored and then every
            // row is redrawn so the old highlight clears.
            field = if (field == value) {
                return
            } else {
                value
            }
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (null != helper) {
            helper.setText(R.id.tvContent, item)
        }
        // The row is matched by data.indexOf(item), so for repeated strings only the first copy
        // can match. For example, with ["A","B","A"] and selectedIndex 2, no row is highlighted.
        if (selectedIndex == data.indexOf(item)) {
            helper?.setBackgroundRes(R.id.consRoot, R.drawable.shape_8affffff_stroke_2)
            helper?.setVisible(R.id.ivCheck, true)
        } else {
            helper?.setBackgroundRes(R.id.consRoot, R.drawable.shape_trans)
            // setGone with false makes the check icon GONE, so unselected rows take no space for
            // it.
            helper?.setGone(R.id.ivCheck, false)
        }


    }

}
