/*
 * Shows an ETF holding's name and its share as a percentage.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.quotation.repo.bean.EtfPositionedInfoBean
import com.westock.common.utils.NumberUtils

class EtfPositionAdapter : BaseListAdapter<EtfPositionedInfoBean>(R.layout.item_etf_position_list, null) {

    override fun convert(helper: BaseViewHolder?, item: EtfPositionedInfoBean?) {
        if (null == helper || null == item) {
            return
        }

        helper.setText(R.id.tvPositionName, item.name)
        // The percent value is multiplied by the string "100" through NumberUtils, formatted, and
        // then joined with "%" through a two-argument string resource. For example, 0.1234 becomes
        // 12.34 before formatting.
        helper.setText(
            R.id.tvPercent,
            mContext.getString(
                R.string.string_two_param,
                NumberFormatUtils.formatNumber(
                    NumberUtils.multiply(
                        item.percent,
                        "100"
                    )
                ),
                "%"
            )
        )


    }
}
