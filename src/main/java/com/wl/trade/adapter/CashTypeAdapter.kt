/*
 * Builds one row per currency on the cash page, reading every field from the bean's currency fund
 * info. The money type code picks a localized currency name, which in turn picks the flag icon.
 * Withdrawable balance, frozen amount, debt and fine interest are all passed through
 * NumberFormatUtils.formatMoney. The debt text and the repay icon are registered as child click
 * targets, so the hosting screen gets their taps through the adapter's child click listener, and
 * both are enabled only when the debt parses as a positive number.
 */
package com.wl.trade.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.trade.model.bean.CashPageBean

class CashTypeAdapter :
    BaseListAdapter<CashPageBean>(R.layout.activity_cash_type_item, ArrayList(), true) {
    override fun convert(helper: BaseViewHolder?, item: CashPageBean?) {
        // Taps on both repay views go to the adapter's child click listener, and the enabled state
        // set below decides whether those views respond.
        helper!!.addOnClickListener(R.id.tv_liabilities_)
        helper.addOnClickListener(R.id.iv_repay)
        val cashType = when (item!!.currencyFundInfosBean.moneyType) {
            "0" -> mContext.getString(R.string.money_rmb)
            "1" -> mContext.getString(R.string.money_us)
            "2" -> mContext.getString(R.string.money_hk)
            else -> ""
        }
        // The icon is chosen by comparing the resolved name rather than the code, so an unknown
        // code sets no icon.
        if (cashType==mContext.getString(R.string.money_hk)){
            helper.setImageResource(R.id.tv_cash_icon,R.drawable.hk_icon)
        }
        if (cashType==mContext.getString(R.string.money_us)){
            helper.setImageResource(R.id.tv_cash_icon,R.drawable.us_icon)
        }
        if (cashType==mContext.getString(R.string.money_rmb)){
            helper.setImageResource(R.id.tv_cash_icon,R.drawable.cny_icon)
        }
        helper.setText(R.id.tv_cash_type, cashType)
        helper.setText(R.id.tv_can_out_, NumberFormatUtils.formatMoney(helper.itemView.context, item.currencyFundInfosBean.fetchBalanceT))
        helper.setText(R.id.tv_freeze_, NumberFormatUtils.formatMoney(helper.itemView.context, item.currencyFundInfosBean.allFrozenBalance))
        val rlApplyMoney = helper.getView<LinearLayout>(R.id.ll_apply_money)
        val tvRepayMoney = helper.getView<TextView>(R.id.tv_liabilities_)
        val ivRepay = helper.getView<ImageView>(R.id.iv_repay)
        val debtNumStr = item.currencyFundInfosBean.debt
        // The debt is shown inside the bracket_format string whatever its value, before the parse
        // decides whether repaying is allowed.
        tvRepayMoney.text = mContext.getString(R.string.bracket_format, NumberFormatUtils.formatMoney(helper.itemView.context, debtNumStr))
        // A debt of zero or below, such as "0.00", disables both repay views, and a positive value
        // such as "12.5" enables them.
        try {
            val value = debtNumStr.toDouble()
            if (value <= 0) {
                ivRepay.isEnabled = false
                tvRepayMoney.isEnabled = false
            } else {
                ivRepay.isEnabled = true
                tvRepayMoney.isEnabled = true
            }
        } catch (e: Exception) {
            // A debt string that does not parse as a double leaves repaying enabled.
            ivRepay.isEnabled = true
            tvRepayMoney.isEnabled = true
        }
        helper.setText(R.id.tv_interest_money_, mContext.getString(R.string.bracket_format, NumberFormatUtils.formatMoney(helper.itemView.context, item.currencyFundInfosBean.fineIntegral)))
    }
}
