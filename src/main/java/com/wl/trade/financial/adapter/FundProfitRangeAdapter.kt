/*
 * Binds a product name and its performance rate, formatted by formatRate and colored by its
 * numeric value.
 */
package com.wl.trade.financial.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FundProfitRangeBean
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter

class FundProfitRangeAdapter : BaseListAdapter<FundProfitRangeBean>(R.layout.item_fund_profit_range, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: FundProfitRangeBean) {
        helper.setText(R.id.tv_fund_product_name, item.productName)

        val rate = helper.getView(R.id.tv_fund_performance) as TextView
        rate.text = NumberFormatUtils.formatRate(item.performance)
        ProfitColorUtils.setProfitColor(rate, item.performance.toDouble(), false)
    }
}
