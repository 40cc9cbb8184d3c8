/*
 * Shows top-ten ETF holdings as a colour swatch, a name and a percentage; entries flagged isGone
 * keep their slot but draw nothing.
 */
package com.wl.trade.quotation.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.quotation.repo.bean.EtfTopTenPositionedBean

class EtfTopTenAdapter : BaseListAdapter<EtfTopTenPositionedBean>(R.layout.item_etf_top_ten_positioned, null) {

    override fun convert(helper: BaseViewHolder?, item: EtfTopTenPositionedBean?) {
        if (null == helper || null == item) {
            return
        }

        // INVISIBLE keeps the row's space in the layout. The else branch must reset VISIBLE,
        // because a recycled holder may have been hidden by an earlier item.
        if (item.isGone) {
            helper.itemView.visibility = View.INVISIBLE
        } else {
            helper.itemView.visibility = View.VISIBLE
            helper.getView<View>(R.id.viewColor).setBackgroundColor(ColorUtils.getColor(item.colorRes))
            helper.setText(R.id.tvPositionName, item.name)
            // percent is scaled by 100 and then converted to Float, so 0.05 is displayed from 5.0
            // followed by "%".
            helper.setText(
                R.id.tvPercent,
                mContext.getString(
                    R.string.string_two_param,
                    NumberFormatUtils.formatNumber(
                        (item.percent * 100).toFloat()
                    ),
                    "%"
                )
            )
        }


    }
}
