/*
 * Shows each finished IPO strategy product as a row with its name, closing date, cumulative
 * performance and description. The performance text is signed and number-formatted, then coloured
 * by the sign of the parsed value.
 */
package com.wl.trade.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.trade.model.bean.IpoHistoryProductInfoBean

class IpoHistoryStrategyAdapter
    : BaseListAdapter<IpoHistoryProductInfoBean.ResultBean>(R.layout.item_entrust_ipo_history_strategy_layout, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: IpoHistoryProductInfoBean.ResultBean) {
        // A null or empty name or end date is skipped, which leaves that view untouched.
        if (!TextUtils.isEmpty(item.productName)) {
            helper.setText(R.id.strategy_title_tv, item.productName)
        }
        if (!TextUtils.isEmpty(item.endDate)) {
            helper.setText(R.id.date_closed_value_tv, item.endDate)
        }
        val earning = helper.getView<TextView>(R.id.earnings_value_tv)
        // With no sumPerformance, the earnings view is neither rewritten nor recoloured.
        if (!TextUtils.isEmpty(item.sumPerformance)) {
            earning.text = NumberUtils2.formatNumber(NumberFormatUtils.formatSigned(item.sumPerformance, true))
            ProfitColorUtils.setProfitColor(earning, NumberUtils2.parseDouble(item.sumPerformance), true)
        }
        // The description is set even when it is null or empty.
        helper.setText(R.id.strategy_exit_tv, item.describe)
    }
}
