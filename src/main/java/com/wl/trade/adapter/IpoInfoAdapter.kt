/*
 * Binds each IPO asset info entry to a strategy row showing the Chinese name, net assets formatted
 * as an amount, the end date and the profit. Profit feeds two steps: its text goes through
 * NumberFormatUtils.formatSigned and then NumberUtils2.formatNumber, and its parsed double sets
 * the colour.
 */
package com.wl.trade.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.trade.model.bean.AccountInfoBean

class IpoInfoAdapter :
    BaseListAdapter<AccountInfoBean.AssetsBean.InfoBean>(R.layout.item_ipo_strategy_layout, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: AccountInfoBean.AssetsBean.InfoBean) {
        helper.setText(R.id.ipo_strategy_title_tv, item.chName)
        helper.setText(R.id.ipo_position_value_tv, NumberFormatUtils.formatAmount(item.netAssets))
        helper.setText(R.id.ipo_date_closed_value_tv, item.endDate)
        val earning = helper.getView<TextView>(R.id.ipo_earnings_value_tv)!!
        // Profit is written with no empty check.
        earning.text = NumberUtils2.formatNumber(NumberFormatUtils.formatSigned(item.profit, true))
        ProfitColorUtils.setProfitColor(earning, NumberUtils2.parseDouble(item.profit), true)
    }

}
