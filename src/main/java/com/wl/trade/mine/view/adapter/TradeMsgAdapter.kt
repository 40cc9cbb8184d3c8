/*
 * Renders a trade notification row whose details arrive as JSON in the message's msgContent.
 * convert parses that JSON into a TradeMsgBean and fills in the stock code, direction, quantity,
 * price, status and time. It then marks the unread state with a dot and colours, and sets a tap on
 * the detail label to open the stock page. The whole bind sits in one try block. Any exception is
 * logged, and the steps after the failing one are not applied to the row in that bind.
 */
package com.wl.trade.mine.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.LogUtils
import com.wl.trade.R
import com.wl.trade.main.help.StockNavigator
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.mine.model.bean.SystemMsgBean
import com.wl.trade.mine.model.bean.TradeMsgBean
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk27.coroutines.onClick

class TradeMsgAdapter : BaseListAdapter<SystemMsgBean>(R.layout.item_msg_trade, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: SystemMsgBean?) {
        helper ?: return
        item ?: return
        try {
            // msgContent must hold JSON for TradeMsgBean. Every field below is shown as text, and
            // trade and tradeState are also parsed as integers.
            val tradeMsg = JsonUtils.fromJson(item.msgContent, TradeMsgBean::class.java)
            helper.setText(R.id.tv_trade_msg_title, item.msgTitle)
            helper.setText(R.id.tv_asset_id, tradeMsg.stockCode)
            //买卖方向
            helper.setText(R.id.tv_trade_direction, tradeMsg.trade)
            helper.setText(R.id.tv_trade_count, tradeMsg.tradeQuantity)
            helper.setText(R.id.tv_trade_price, tradeMsg.tradePrice)
            // This raw value is likewise replaced below by a status label.
            helper.setText(R.id.tv_order_status, tradeMsg.tradeState)
            helper.setText(R.id.tv_trade_time, tradeMsg.tradeTime)
            //未读标记
            val flagView = helper.getView<View>(R.id.unread_flag)
            flagView.visibility = if (item.isRead) View.INVISIBLE else View.VISIBLE

            val tvMsgTitle = helper.getView<TextView>(R.id.tv_trade_msg_title)
            tvMsgTitle.textColor = if (item.isRead) ColorUtils.getColor(R.color.light_text_4) else ColorUtils.getColor(R.color.light_text_2)
            // Replaces the msgTitle text set above with a fixed string resource, so msgTitle is
            // not what the row shows.
            tvMsgTitle.text = mContext.getString(R.string.trade_msg_title)

            val tvAssetIdTitle = helper.getView<TextView>(R.id.tv_asset_id_title)
            val tvAssetId = helper.getView<TextView>(R.id.tv_asset_id)
            val tvTradeDirectionTitle = helper.getView<TextView>(R.id.tv_trade_direction_title)
            val tvTradeDirection = helper.getView<TextView>(R.id.tv_trade_direction)
            val tvTradeCountTitle = helper.getView<TextView>(R.id.tv_trade_count_title)
            val tvTradeCount = helper.getView<TextView>(R.id.tv_trade_count)
            val tvTradePriceTitle = helper.getView<TextView>(R.id.tv_trade_price_title)
            val tvTradePrice = helper.getView<TextView>(R.id.tv_trade_price)
            val tvOrderStatusTitle = helper.getView<TextView>(R.id.tv_order_status_title)
            val tvOrderStatus = helper.getView<TextView>(R.id.tv_order_status)
            val tvTradeTimeTitle = helper.getView<TextView>(R.id.tv_trade_time_title)
            val tvTradeTime = helper.getView<TextView>(R.id.tv_trade_time)

            // A trade value of "1" gives the buy label, and any other integer, e.g. "2", gives
            // sell. A tradeState of "1" gives the filled label, and any other integer gives
            // partially filled. Text that is not an integer throws NumberFormatException and ends
            // the bind in the catch.
            tvTradeDirection.text =
                mContext.getString(if (tradeMsg.trade.toInt() == 1) R.string.normal_buy else R.string.normal_sell)
            //委托状态
            tvOrderStatus.text =
                mContext.getString(if (tradeMsg.tradeState.toInt() == 1) R.string.fill_sold else R.string.partially_sold)
            // Titles and contents get the same colour in each state: ui_text_3 when read and
            // ui_text_2 when unread.
            val titleColor =
                if (item.isRead) ColorUtils.getColor(R.color.ui_text_3) else ColorUtils.getColor(R.color.ui_text_2)
            val contentColor =
                if (item.isRead) ColorUtils.getColor(R.color.ui_text_3) else ColorUtils.getColor(R.color.ui_text_2)

            tvAssetIdTitle.textColor = titleColor
            tvTradeDirectionTitle.textColor = titleColor
            tvTradeCountTitle.textColor = titleColor
            tvTradePriceTitle.textColor = titleColor
            tvOrderStatusTitle.textColor = titleColor
            tvTradeTimeTitle.textColor = titleColor

            tvAssetId.textColor = contentColor
            tvTradeDirection.textColor = contentColor
            tvTradeCount.textColor = contentColor
            tvTradePrice.textColor = contentColor
            tvOrderStatus.textColor = contentColor
            tvTradeTime.textColor = contentColor

            val tvGotoDetail = helper.getView<TextView>(R.id.tv_goto_detail)
            // The handler is replaced on every bind and captures this item's stockCode, so a
            // recycled row opens the stock of the message it now shows.
            tvGotoDetail.onClick {
                StockNavigator.openStockDetail(mContext, tradeMsg.stockCode, "", null)
            }
        } catch (e: Exception) {
            // Only the exception message is logged. The row is not hidden or cleared.
            LogUtils.e(e.message)
        }
    }
}
