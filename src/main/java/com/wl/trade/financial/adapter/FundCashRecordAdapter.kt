/*
 * Binds each cash fund order record. It always sets the status text and a cancel button that is
 * shown only when cancelStatus is true. For orders with a type, it also sets the formatted amount,
 * the currency name and a redeem or apply flag icon.
 */
package com.wl.trade.financial.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FundCashOrderBean
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter

/**
 * 现金理财订单记录
 */

class FundCashRecordAdapter : BaseListAdapter<FundCashOrderBean>(R.layout.item_fund_cash_record, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: FundCashOrderBean) {

        //取消按钮的点击
        helper.addOnClickListener(R.id.tv_cancel_order)

        // The first row removes the spacer through setGone with false, and every later row shows
        // it.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.space, false)
        } else {
            helper.setVisible(R.id.space, true)
        }

        helper.setText(R.id.tv_order_state, item.resultStatusDesc)

        val type = item.orderType
        val cancelStatus = item.cancelStatus
        if (cancelStatus) {
            helper.setVisible(R.id.tv_cancel_order, true)
        } else {
            helper.setGone(R.id.tv_cancel_order, false)
        }

        // An empty or null order type ends binding here, after status and cancel state are set, so
        // amount, currency and flag are not set for that row.
        if (TextUtils.isEmpty(type)) {
            return
        }
        helper.setText(R.id.tv_order_value, NumberFormatUtils.formatAmount(helper.itemView.context, item.amount))
        helper.setText(R.id.tv_order_currency, CurrencyUtils.getCurrencyName(item.currency))

        // Types other than "1" and "2" still get amount and currency, but the flag image is not
        // changed.
        when (type) {
            // 赎回
            "2" -> {
                helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_redeem)
            }
            // 购买
            "1" -> {
                helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_apply)
            }
        }
    }
}
