/*
 * Shows each StockRemindBean as a card with the stock name, price and change, colored by the sign
 * of the change, followed by one row per enabled reminder. Taps on edit, cancel or the reminder
 * rows go to RemindActionListener with the item's assetId. Taps on the stock header open the stock
 * detail screen. formatRemindValue serves both the header price, which is passed condition 2, and
 * each reminder row, which uses its own condition.
 */
package com.wl.trade.remind.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.reminder.util.repeatIcon
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.main.help.StockNavigator
import com.wl.trade.remind.model.bean.RemindItemBean
import com.wl.trade.remind.model.bean.StockRemindBean

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 股票提醒列表的adapter
 */
class StockRemindListAdapter(private val context: Context
                             , private val listener: RemindActionListener) : BaseListAdapter<StockRemindBean>(R.layout.item_stock_remind, arrayListOf()) {
    interface RemindActionListener {
        fun remindEdit(assetId: String?)
        fun remindCancel(assetId: String?)
    }

    override fun convert(helper: BaseViewHolder?, item: StockRemindBean?) {
        if (helper != null && item != null) {
            val marketType = MarketType.fromAssetId(item.assetId)
            // The number is parsed from changePct, not price, so both texts are colored by the
            // direction of the change.
            val stockPrice = NumberUtils2.parseNumber(item.changePct)
            // Condition 2 selects the market-specific price format; for markets other than HK and
            // US the header price is an empty string.
            val priceShow = formatRemindValue(2, item.price, marketType, item.secType)
            val stockPriceColor = ColorUtils.getChangeColor(stockPrice)

            helper.setText(R.id.tvStkName, item.stkName)
            helper.setText(R.id.tvPriceContent, priceShow)
            helper.setText(R.id.tvHangContent, NumberFormatUtils.changeSign(item.changePct) + NumberFormatUtils.formatChangePct(item.changePct))
            helper.setImageResource(R.id.ivFrequency, repeatIcon(item.frequency))
            helper.setTextColor(R.id.tvHangContent, stockPriceColor)
            helper.setTextColor(R.id.tvPriceContent, stockPriceColor)

            val tvEdit = helper.getView(R.id.tvEditRemind) as TextView
            val tvCancel = helper.getView(R.id.tvCancelRemind) as TextView
            // Click handlers are set again on every bind, so a recycled view always reports the
            // assetId of the item it currently shows.
            tvEdit.onClick {
                listener.remindEdit(item.assetId)
            }
            tvCancel.onClick {
                listener.remindCancel(item.assetId)
            }

            val rlStockInfo = helper.getView(R.id.rlStockInfo) as RelativeLayout
            val llRemindItem = helper.getView(R.id.llRemindItem) as LinearLayout
            rlStockInfo.onClick {
                StockNavigator.startStockDetail(
                        context,
                        item.assetId,
                        item.stkName,
                        marketType,
                        item.secType
                )
            }
            llRemindItem.onClick {
                listener.remindEdit(item.assetId)
            }

            // The container is cleared first because views are recycled; without this, rows from
            // the previously bound item would stay and new ones would be appended after them.
            llRemindItem.removeAllViews()
            if (!item.items.isNullOrEmpty()) {
                val iterator = item.items?.iterator()
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        val remindBean = iterator.next()
                        // Only status 1 items get a row, so a bean with no items or none enabled
                        // leaves the container empty, though it is still clickable for editing.
                        if (remindBean.status == 1) {//开启状态
                            llRemindItem.addView(createRemindItemView(remindBean, marketType, item.secType))
                        }
                    }
                }
            }
        }
    }

    private fun createRemindItemView(item: RemindItemBean, marketType: MarketType, secType: Int): View {
        // Inflated without a parent, so the layout attributes on the XML root are not applied to
        // the returned view.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_remind_item, null)
        val tvCondition = itemView.findViewById<TextView>(R.id.tv_condition)!!
        val tvValue = itemView.findViewById<TextView>(R.id.tv_value)!!
        tvCondition.text = item.desc
        tvValue.text = formatRemindValue(item.condition, item.value, marketType, secType)
        return itemView
    }

    /**
     * Condition 10 always uses two-decimal formatting whatever the market; condition 2 formats by
     * market, with HK splitting on secType 5. Any other condition, or condition 2 outside HK and
     * US, returns an empty string, e.g. condition 3 on an HK stock shows a blank value.
     */
    private fun formatRemindValue(condition: Int, value: String, type: MarketType, secType: Int): String {
        var newValue = ""
        when (condition) {
            10 -> {
                newValue = NumberFormatUtils.format2PointNum(value)
            }
            2 -> {//最新价
                when (type) {
                    MarketType.HK -> {
                        // 证券类型5使用单独的格式
                        newValue = if (secType == 5) {
                            NumberFormatUtils.formatHkIndexPrice(value)
                        } else {
                            NumberFormatUtils.formatHkPrice(value)
                        }
                    }
                    MarketType.US -> {
                        newValue = NumberFormatUtils.formatUsPrice(value)
                    }
                    else -> {
                    }
                }
            }
        }
        return newValue
    }
}
