/*
 * Binds system notices with a title line, an optional info icon, a close button and a details
 * link. Taps on the close button go to the adapter's item-child-click listener, and taps on the
 * details link go to its item-click listener. Both report the item's current index in data.
 */
package com.wl.trade.quotation.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.SystemNoticeBean

class SystemNoticeAdapter : BaseQuickAdapter<SystemNoticeBean, BaseViewHolder>(R.layout.item_system_notice_layout) {

    override fun convert(helper: BaseViewHolder?, item: SystemNoticeBean) {

        // getParentPosition is called with the item before any view is bound.
        getParentPosition(item)

        helper?.let {
            // A null or blank title falls back to the notice content.
            it.setText(
                R.id.tvHintTitle,
                if (item.title.isNullOrBlank()) item.content else item.title
            )
        }

        val tvContent: TextView? = helper?.getView<TextView>(R.id.tvHintTitle)

        // Type 1 adds a right-side drawable. Other types clear all drawables, which also removes
        // an icon left on a recycled view.
        if (item.noticeType == 1) {
            tvContent?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_pe_info, 0)
        } else {
            tvContent?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        helper?.let {
            val ivClose = it.getView<ImageView>(R.id.ivClose)
            // The index is looked up when the tap happens, so it reflects the item's position at
            // that moment; List.indexOf gives -1 if the item is gone and the first match if equal
            // items repeat. With no child-click listener set, the tap does nothing.
            ivClose?.setOnClickListener { _ ->
                val listener = getOnItemChildClickListener()
                if (listener != null) {
                    listener.onItemChildClick(
                        this@SystemNoticeAdapter,
                        helper.getView<ImageView>(R.id.ivClose),
                        data.indexOf(item)
                    )
                }
            }

        }


        helper?.let {
            val tvCheckDet = it.getView<TextView>(R.id.tvCheckDet)
            // The details tap reports through the item-click listener rather than the child-click
            // one. The view argument is tvCheckDet, and the same indexOf lookup applies.
            tvCheckDet?.setOnClickListener { _ ->
                val linstener = getOnItemClickListener()
                linstener.onItemClick(
                    this@SystemNoticeAdapter,
                    helper.getView<TextView>(R.id.tvCheckDet),
                    data.indexOf(item)
                )
            }
        }
    }
}
