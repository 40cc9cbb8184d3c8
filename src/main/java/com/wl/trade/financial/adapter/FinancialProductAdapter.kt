/*
 * Binds a mixed list of FinancialProductItem rows, picking the layout and the binding from each
 * item's itemType. Type 0 is a group header with a name, a description and a "more" view. Types 2
 * and 5 show a rate, period, advertisement and product name. Types 3 and 4 show the same fields in
 * cash fund layouts. Every rate is printed by NumberFormatUtils.formatRate and colored by
 * ProfitColorUtils from its numeric value. An exception while binding a row goes to Bugly's crash
 * report instead of leaving the adapter.
 */
package com.wl.trade.financial.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.bugly.crashreport.CrashReport
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FinancialProductItem
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import java.util.ArrayList

class FinancialProductAdapter : BaseMultiItemQuickAdapter<FinancialProductItem, BaseViewHolder>(ArrayList()) {
    /**
     * Registers the type-to-layout pairs that BaseMultiItemQuickAdapter inflates per row. The view
     * ids bound in convert must exist in the layout mapped to that type; for example, the layouts
     * for types 3 and 4 must both hold tv_fund_cash_rate.
     */
    init {
        // 条目类型对应的布局
        addItemType(0, R.layout.item_product_group)
        addItemType(2, R.layout.item_financial_product)
        addItemType(5, R.layout.item_financial_product_last)

        addItemType(3, R.layout.item_fund_cash_product)
        addItemType(4, R.layout.item_fund_cash_last_product)
    }

    override fun convert(helper: BaseViewHolder, item: FinancialProductItem) {
        try {
            when (item.itemType) {
                0 -> {
                    val customType = item.baseInfo.customType

                    // Only customType "9" hides the "more" view; every other value shows it. Both
                    // branches set visibility, so a recycled header cell never keeps the previous
                    // header's state.
                    if (customType == "9") {
                        helper.setVisible(R.id.tv_group_more, false)
                    } else {
                        helper.setVisible(R.id.tv_group_more, true)
                    }
                    helper.setText(R.id.tv_group_name, item.header)
                    helper.setText(R.id.tv_group_desc, item.desc)
                    // Clicks on the "more" view reach the adapter's item-child click listener with
                    // the row position, not the item click listener.
                    helper.addOnClickListener(R.id.tv_group_more)
                }
                5 -> {
                    val rate = helper.getView(R.id.tv_rate) as TextView

                    val rateValue = item.baseInfo.performance
                    // An empty or null performance shows a zero rate with zero coloring. Otherwise
                    // the string is formatted as given; for example, "3.5" is formatted and 3.5
                    // decides the color.
                    if (TextUtils.isEmpty(rateValue)) {
                        rate.text = NumberFormatUtils.formatRate(0.0)
                        ProfitColorUtils.setProfitColor(rate, 0.0, false)
                    } else {
                        rate.text = NumberFormatUtils.formatRate(rateValue)
                        ProfitColorUtils.setProfitColor(rate, item.baseInfo.performance.toDouble(), false)
                    }
                    helper.setText(R.id.tv_rate_type, item.baseInfo.period)

                    helper.setText(R.id.tv_des_title, item.baseInfo.advertisement)
                    helper.setText(R.id.tv_des, item.baseInfo.productName)
                }
                // Same binding as type 5; the two differ only in the layout registered in init.
                2 -> {
                    val rate = helper.getView(R.id.tv_rate) as TextView

                    val rateValue = item.baseInfo.performance
                    if (TextUtils.isEmpty(rateValue)) {
                        rate.text = NumberFormatUtils.formatRate(0.0)
                        ProfitColorUtils.setProfitColor(rate, 0.0, false)
                    } else {
                        rate.text = NumberFormatUtils.formatRate(rateValue)
                        ProfitColorUtils.setProfitColor(rate, item.baseInfo.performance.toDouble(), false)
                    }
                    helper.setText(R.id.tv_rate_type, item.baseInfo.period)

                    helper.setText(R.id.tv_des_title, item.baseInfo.advertisement)
                    helper.setText(R.id.tv_des, item.baseInfo.productName)
                }
                // Cash fund layouts use their own view ids, and the rate follows the same
                // empty-means-zero rule as the product rows.
                3 -> {
                    helper.setText(R.id.tv_fund_cash_name, item.baseInfo.advertisement)
                    helper.setText(R.id.tv_fund_cash_des, item.baseInfo.productName)
                    helper.setText(R.id.tv_fund_cash_rate_type, item.baseInfo.period)

                    val rate = helper.getView(R.id.tv_fund_cash_rate) as TextView

                    val rateValue = item.baseInfo.performance
                    if (TextUtils.isEmpty(rateValue)) {
                        rate.text = NumberFormatUtils.formatRate(0.0)
                        ProfitColorUtils.setProfitColor(rate, 0.0, false)
                    } else {
                        rate.text = NumberFormatUtils.formatRate(rateValue)
                        ProfitColorUtils.setProfitColor(rate, item.baseInfo.performance.toDouble(), false)
                    }
                }
                // Same fields as type 3, bound in a different order, for the layout registered for
                // type 4.
                4 -> {
                    helper.setText(R.id.tv_fund_cash_des, item.baseInfo.productName)
                    helper.setText(R.id.tv_fund_cash_name, item.baseInfo.advertisement)
                    helper.setText(R.id.tv_fund_cash_rate_type, item.baseInfo.period)


                    val rate = helper.getView(R.id.tv_fund_cash_rate) as TextView

                    val rateValue = item.baseInfo.performance
                    if (TextUtils.isEmpty(rateValue)) {
                        rate.text = NumberFormatUtils.formatRate(0.0)
                        ProfitColorUtils.setProfitColor(rate, 0.0, false)
                    } else {
                        rate.text = NumberFormatUtils.formatRate(rateValue)
                        ProfitColorUtils.setProfitColor(rate, item.baseInfo.performance.toDouble(), false)
                    }
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            // Reports the caught exception without crashing; views set before the failing call
            // keep what they received.
            CrashReport.postCatchedException(e)
        }
    }

}
