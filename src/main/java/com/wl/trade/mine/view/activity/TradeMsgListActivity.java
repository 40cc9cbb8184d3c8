/*
 * Lists trade reminders by reusing the parent message list and fixing the message type to
 * MSG_TYPE_TRADE. The type is set both in the launch intent and again right before each load. This
 * class adds the trade row adapter and the page title; paging and the sign-in event come from the
 * parent.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.R;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.mine.model.bean.SystemMsgBean;
import com.wl.trade.mine.view.adapter.TradeMsgAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The trade reminders (message type 4): each row an order's fill with its stock, direction,
 * quantity, price, status and time, and a link to the stock's page.
 */
public class TradeMsgListActivity extends MsgListActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TradeMsgListActivity.class);
        // The parent page reads this extra to know which message type it shows.
        intent.putExtra(EXTRA_MSG_TYPE, MsgTypeListActivity.MSG_TYPE_TRADE);
        context.startActivity(intent);
    }

    @Override
    protected BaseQuickAdapter<SystemMsgBean, ?> createAdapter() {
        return new TradeMsgAdapter();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.msg_type_title_trade_remind);
    }

    @Override
    public void onLoadData() {
        // The type is written just before the parent's load runs, so that load sees the trade type
        // even if the intent carried none.
        msgType = MsgTypeListActivity.MSG_TYPE_TRADE;
        super.onLoadData();
    }

    /** 101: the user signed in again: the list is reloaded. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        super.onEventMainThread(event);
    }
}
