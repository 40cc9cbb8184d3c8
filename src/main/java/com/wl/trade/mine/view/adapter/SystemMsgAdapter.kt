/*
 * Binds one system message row: title, content and time text, an unread dot, and text colours that
 * dim once the message is read. The detail label appears only when the message carries a link.
 */
package com.wl.trade.mine.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.mine.model.bean.SystemMsgBean
import org.jetbrains.anko.textColor

class SystemMsgAdapter : BaseListAdapter<SystemMsgBean>(R.layout.item_msg_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: SystemMsgBean?) {
        helper ?: return
        item ?: return
        // With no link, setVisible(false) makes the label INVISIBLE, so it still takes up its
        // space. With a link, setGone(…, true) makes it VISIBLE.
        if (TextUtils.isEmpty(item.msgLinkUrl)) {
            helper.setVisible(R.id.tv_detail, false)
        } else {
            helper.setGone(R.id.tv_detail, true)
        }
        helper.setText(R.id.tv_msg_title, item.msgTitle)
        helper.setText(R.id.tv_msg_content, item.msgContent)
        helper.setText(R.id.tv_msg_time, item.createTime)
        //未读标记
        helper.getView<View>(R.id.unread_flag).visibility =
            if (item.isRead) View.INVISIBLE else View.VISIBLE

        // Colours are set on every bind, for read and unread alike, so a recycled row never keeps
        // the previous message's colours.
        val tvMsgTitle = helper.getView<TextView>(R.id.tv_msg_title)
        val tvMsgContent = helper.getView<TextView>(R.id.tv_msg_content)
        val tvMsgTime = helper.getView<TextView>(R.id.tv_msg_time)
        val tvDetail = helper.getView<TextView>(R.id.tv_detail)
        // Read rows use ui_text_3 for all four labels. Unread rows use ui_text_2, except the
        // detail label, which gets ui_primary.
        tvMsgTitle.textColor = if (item.isRead) ColorUtils.getColor(R.color.ui_text_3) else ColorUtils.getColor(R.color.ui_text_2)
        tvMsgContent.textColor = if (item.isRead) ColorUtils.getColor(R.color.ui_text_3) else ColorUtils.getColor(R.color.ui_text_2)
        tvMsgTime.textColor = if (item.isRead) ColorUtils.getColor(R.color.ui_text_3) else ColorUtils.getColor(R.color.ui_text_2)
        tvDetail.textColor = if (item.isRead) ColorUtils.getColor(R.color.ui_text_3) else ColorUtils.getColor(R.color.ui_primary)
    }
}
