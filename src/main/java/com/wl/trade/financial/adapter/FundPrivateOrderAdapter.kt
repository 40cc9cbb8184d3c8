package com.wl.trade.financial.adapter

import com.chad.library.a.a.d
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FundPrivateOrderListBean
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter

class FundPrivateOrderAdapter : BaseListAdapter<FundPrivateOrderListBean.DataBean>(R.layout.item_private_fund_order_record, mutableListOf()) {

    override fun Z(helper: d, item: FundPrivateOrderListBean.DataBean) {
        helper.d0(R.id.private_order_record_name_tv, item.productName)
        helper.d0(R.id.private_order_record_time_tv, item.tips)

        // Order type picks the value: "1" purchase shows subscribed amount and currency, "2"
        // redemption shows shares and the unit, "3" shows amount with the bonus flag.
        when (item.orderType) {
            "1" -> {
                helper.d0(R.id.private_order_record_value_tv, NumberFormatUtils.formatAmount(helper.itemView.context, item.subscribeAmount))
                helper.d0(R.id.private_order_record_currency_tv, CurrencyUtils.getCurrencyName(item.currency))
                helper.a0(R.id.private_order_record_flag_iv, R.drawable.fund_flag_apply)
                helper.f0(R.id.private_order_record_goto_iv, true)
            }
            "2" -> {
                helper.d0(R.id.private_order_record_value_tv, NumberFormatUtils.formatAmount(helper.itemView.context, item.redemptionShare))
                helper.c0(R.id.private_order_record_currency_tv, R.string.financial_unit)
                helper.a0(R.id.private_order_record_flag_iv, R.drawable.fund_flag_redeem)
                helper.f0(R.id.private_order_record_goto_iv, true)
            }
            "3" -> {
                helper.d0(R.id.private_order_record_value_tv, NumberFormatUtils.formatAmount(helper.itemView.context, item.amount))
                helper.d0(R.id.private_order_record_currency_tv, CurrencyUtils.getCurrencyName(item.currency))
                helper.a0(R.id.private_order_record_flag_iv, R.drawable.fund_flag_bouns)
                // Only type "3" rows hide the arrow, since every other case shows it.
                helper.f0(R.id.private_order_record_goto_iv, false)
            }
        }
    }
}
