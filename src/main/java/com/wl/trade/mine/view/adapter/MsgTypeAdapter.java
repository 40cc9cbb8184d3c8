/*
 * Lists message categories. Each row shows an icon, a title chosen by the numeric type, the latest
 * content and an unread badge. convert resolves the icon and title from the type, then passes the
 * unread count to updateUnreadBadge, which sizes the badge to the digits shown. The context given
 * at construction supplies strings and the dp-to-pixel conversion.
 */
package com.wl.trade.mine.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.DensityUtils;
import com.wl.trade.R;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.main.view.widget.StateButton;
import com.wl.trade.mine.model.bean.MsgTypeBean;

import java.util.ArrayList;

public class MsgTypeAdapter extends BaseListAdapter<MsgTypeBean> {

    private Context context;

    public MsgTypeAdapter(Context context) {
        super(R.layout.item_msg_type, new ArrayList<MsgTypeBean>());
        this.context = context;
    }

    /**
     * Shows the badge only for a positive count and hides it otherwise; a null button is ignored
     * in both branches.
     */
    private void updateUnreadBadge(int unreadCount, StateButton btnMsgUnread) {
        if (unreadCount > 0 && btnMsgUnread != null) {
            btnMsgUnread.setVisibility(View.VISIBLE);
            // The cast assumes the badge's parent is a ConstraintLayout; any other parent would
            // throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnMsgUnread.getLayoutParams();
            // Above 99 the badge shows a fixed overflow string at 28dp, two digits get 22dp and
            // one digit gets 16dp. For example, 150 gives the overflow text, 42 gives "42" at 22dp
            // and 7 gives "7" at 16dp.
            if (unreadCount > 99) {
                btnMsgUnread.setText(R.string.num_too_much);
                layoutParams.width = DensityUtils.dp2px(context, 28);
            } else if (unreadCount > 9){
                btnMsgUnread.setText(String.valueOf(unreadCount));
                layoutParams.width = DensityUtils.dp2px(context, 22);
            } else {
                btnMsgUnread.setText(String.valueOf(unreadCount));
                layoutParams.width = DensityUtils.dp2px(context, 16);
            }
            // Setting the params again is what makes the new width apply.
            btnMsgUnread.setLayoutParams(layoutParams);
        } else if (btnMsgUnread != null){
            btnMsgUnread.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgTypeBean item) {
        int msgType = item.getMsgType();
        // The drawable lookup takes the type as a string, so 4 becomes "4".
        holder.setImageDrawable(R.id.iv_icon, MsgTypeBean.getMsgTypeDrawable(msgType + ""));
        // Each of the types 3 through 8 has its own title; any other value gets the generic title.
        switch (msgType) {
            case 5:
                holder.setText(R.id.tv_title,context.getString(R.string.msg_type_title_acount_info));
                break;
            case 4:
                holder.setText(R.id.tv_title,context.getString(R.string.msg_type_title_trade_remind));
                break;
            case 3:
                holder.setText(R.id.tv_title,context.getString(R.string.msg_type_title_subscription));
                break;
            case 6:
                holder.setText(R.id.tv_title,context.getString(R.string.msg_type_title_new_stock_news));
                break;
            case 8:
                holder.setText(R.id.tv_title,context.getString(R.string.msg_type_title_market));
                break;
            case 7:
                holder.setText(R.id.tv_title,context.getString(R.string.msg_type_title_notice));
                break;
            default:
                holder.setText(R.id.tv_title,context.getString(R.string.msg_type_title_other));
                break;
        }

        holder.setText(R.id.tv_content,item.getMsgContent());
        StateButton btnMsgUnread = holder.getView(R.id.btn_msg_unread);
        int unreadCount = item.getUnreadCount();

        // Runs on every bind, so a recycled row drops a badge from its previous item when the
        // count is zero.
        updateUnreadBadge(unreadCount, btnMsgUnread);

    }
}
