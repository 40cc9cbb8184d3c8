/*
 * Shows function entries as an icon and a label taken from a Pair.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R

class TransactionFunctionAdapter : BaseQuickAdapter<Pair<Int, String>, BaseViewHolder>(R.layout.itme_transaction_function) {

    override fun convert(helper: BaseViewHolder?, item: Pair<Int, String>?) {
        helper?.let {
            item?.let {
                helper.apply {
                    // The Pair's second value is the label text and its first is the drawable
                    // resource id.
                    setText(R.id.tv_itme_func_text, item.second)
                    setImageResource(R.id.iv_itme_func_03, item.first)
                }

            }
        }
    }
}
