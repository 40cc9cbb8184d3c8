/*
 * Binds each frozen holding to a row showing market value, name with formatted code, frozen shares
 * and current profit, with the profit text coloured by its sign. Two extra breakdowns, business
 * frozen and investment frozen, appear only when the business frozen count is positive; otherwise
 * their label and value views are collapsed.
 */
package com.wl.trade.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.FrozenBean
import com.wl.trade.main.util.ProfitColorUtils

class FrozenListAdapter :
    BaseQuickAdapter<FrozenBean, BaseViewHolder>(R.layout.itme_freeze_list) {
    override fun convert(helper: BaseViewHolder?, item: FrozenBean?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_sz_value, item.marketValue)//市值
            helper.setText(
                R.id.tv_name,
                item.stockName + " " + StockCodeFormatter.format(item.stockCode)
            )//名字
            helper.setText(R.id.tv_dj_value, item.frozenNum)//冻结股
            helper.setText(R.id.tv_yk_value, item.currentProfit)
            val bizFrozenNum = item.bizFrozenNum
            // bizFrozenNum is parsed as an integer on each bind. Rows are recycled, so both
            // branches set the visibility of all four views, which keeps a breakdown shown for one
            // item from carrying over to an item without one.
            if (bizFrozenNum.toInt() > 0) {
                helper.setText(R.id.tv_zstz_value, item.bizFrozenNum)//赚数投资
                helper.setText(R.id.tv_tzdj_value, item.investFrozenNum)//投资冻结
                helper.setVisible(R.id.tv_zstz_key, true)
                helper.setVisible(R.id.tv_zstz_value, true)
                helper.setVisible(R.id.tv_tzdj_key, true)
                helper.setVisible(R.id.tv_tzdj_value, true)
            } else {
                // setGone with false makes these views GONE so they take no space, whereas
                // setVisible with false would only make them invisible.
                helper.setGone(R.id.tv_zstz_key, false)
                helper.setGone(R.id.tv_zstz_value, false)
                helper.setGone(R.id.tv_tzdj_key, false)
                helper.setGone(R.id.tv_tzdj_value, false)
            }
            val yk = helper.getView<TextView>(R.id.tv_yk_value)
            val currentProfit = item.currentProfit
            // currentProfit is parsed as a double only to pick the colour; the text was already
            // set from the raw string above.
            ProfitColorUtils.setProfitColor(
                yk,
                currentProfit.toDouble(),
                true
            )
        }

    }
}
