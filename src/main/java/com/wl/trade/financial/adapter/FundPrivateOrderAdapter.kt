/*
 * Binds private fund order records. Product name and tips are set on every row. Amount, unit, flag
 * icon and a go-to arrow are set by order type. Types "1" and "2" show the arrow and "3" hides it.
 * Any other type leaves those four views untouched.
 */
package com.wl.trade.financial.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FundPrivateOrderListBean
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter

class FundPrivateOrderAdapter : BaseListAdapter<FundPrivateOrderListBean.DataBean>(R.layout.item_private_fund_order_record, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: FundPrivateOrderListBean.DataBean) {
        helper.setText(R.id.private_order_record_name_tv, item.productName)
        helper.setText(R.id.private_order_record_time_tv, item.tips)

        when (item.orderType) {
            "1" -> {
                // Type "1" shows subscribeAmount in the order's currency with the apply flag.
                helper.setText(R.id.private_order_record_value_tv, NumberFormatUtils.formatAmount(helper.itemView.context, item.subscribeAmount))
                helper.setText(R.id.private_order_record_currency_tv, CurrencyUtils.getCurrencyName(item.currency))
                helper.setImageResource(R.id.private_order_record_flag_iv, R.drawable.fund_flag_apply)
                helper.setVisible(R.id.private_order_record_goto_iv, true)
            }
            "2" -> {
                // Type "2" shows redemptionShare, labeled with the financial_unit string resource
                // instead of a currency name.
                helper.setText(R.id.private_order_record_value_tv, NumberFormatUtils.formatAmount(helper.itemView.context, item.redemptionShare))
                helper.setText(R.id.private_order_record_currency_tv, R.string.financial_unit)
                helper.setImageResource(R.id.private_order_record_flag_iv, R.drawable.fund_flag_redeem)
                helper.setVisible(R.id.private_order_record_goto_iv, true)
            }
            "3" -> {
                // Type "3" shows the plain amount with the bouns flag and hides the arrow through
                // setVisible with false.
                helper.setText(R.id.private_order_record_value_tv, NumberFormatUtils.formatAmount(helper.itemView.context, item.amount))
                helper.setText(R.id.private_order_record_currency_tv, CurrencyUtils.getCurrencyName(item.currency))
                helper.setImageResource(R.id.private_order_record_flag_iv, R.drawable.fund_flag_bouns)
                helper.setVisible(R.id.private_order_record_goto_iv, false)
            }
        }
    }
}
