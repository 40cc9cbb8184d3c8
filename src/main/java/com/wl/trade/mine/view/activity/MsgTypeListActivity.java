/*
 * Lists the signed-in user's message categories and routes a tap to the right message list.
 * onLoadData chooses between no request, with the empty view showing the sign-in text from
 * getEmptyText, and a request to MsgTypePresenter. The presenter answers through the success,
 * empty or error callbacks. onRestart reloads quietly so unread counts follow what was read.
 * Events 101 and 102 run onLoadData again, so the page follows sign-in and sign-out.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.UserHelper;
import com.wl.trade.mine.model.bean.MsgTypeBean;
import com.wl.trade.mine.presenter.MsgTypePresenter;
import com.wl.trade.mine.view.MsgTypeView;
import com.wl.trade.mine.view.adapter.MsgTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The message centre: the user's message categories, each with its latest message and unread
 * count. A category opens its messages; trade reminders (type 4) open the trade message list.
 * Signed out, the page asks the user to sign in and reloads once they have (QuoteHolder 101).
 */
public class MsgTypeListActivity extends BaseActivity<MsgTypePresenter> implements MsgTypeView {

    /** The message type of the trade reminders. */
    public static final int MSG_TYPE_TRADE = 4;
    /** The trade message list, opened by its name (its adapter joins the stock pages). */
    private static final String TRADE_MSG_LIST = "com.wl.trade.mine.view.activity.TradeMsgListActivity";

    /**
     * Its rows are MsgTypeBean categories. It is created in initLayout with this activity.
     */
    private MsgTypeAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MsgTypeListActivity.class);
        // A context that is not an activity can only start an activity in a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_msg_list;
    }

    @Override
    public CharSequence getEmptyText() {
        // The EMPTY state serves two cases. Its text is chosen when it is shown, from the current
        // login state.
        return getString(UserHelper.isLogin() ? R.string.f16_no_messages : R.string.msg_not_login);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.f16_messages));
        RecyclerView list = view.findViewById(R.id.rv_msg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgTypeAdapter(this);
        list.setAdapter(adapter);
        // getItem can return null for a position without a row; openCategory ignores that case.
        adapter.setOnItemClickListener((a, v, position) -> openCategory(adapter.getItem(position)));
    }

    private void openCategory(MsgTypeBean type) {
        if (type == null) {
            return;
        }
        // Only type 4 leaves for the trade message list. Every other type, including unknown ones,
        // opens the generic list carrying that type.
        if (type.getMsgType() == MSG_TYPE_TRADE) {
            startActivity(new Intent().setClassName(this, TRADE_MSG_LIST));
        } else {
            MsgListActivity.startActivity(this, type.getMsgType());
        }
    }

    @Override
    public void onLoadData() {
        if (!UserHelper.isLogin()) {
            // Signed out, no request is made; the empty view shows the sign-in text.
            setState(IStateView.ViewState.EMPTY);
            return;
        }
        setState(IStateView.ViewState.LOADING);
        presenter.loadMsgTypes(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the unread counts change while the user reads a category
        if (UserHelper.isLogin()) {
            // The loading state is skipped here, so the current rows stay visible while the new
            // counts arrive.
            presenter.loadMsgTypes(this);
        }
    }

    @Override
    public void onMsgTypeListSuccess(List<MsgTypeBean> msgTypeBeans) {
        setState(IStateView.ViewState.SUCCESS);
        adapter.setNewData(msgTypeBeans);
    }

    @Override
    public void onMsgTypeListEmpty() {
        // The old rows are cleared so that none remain behind the empty view.
        adapter.setNewData(null);
        setState(IStateView.ViewState.EMPTY);
    }

    @Override
    public void onMsgTypeError(Throwable e) {
        setState(IStateView.ViewState.ERROR);
    }

    /** 101: the user signed in, 102: signed out. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder event) {
        // Both events go through onLoadData, which picks between the request and the signed-out
        // empty view from the new login state.
        if (event.getCode() == 101 || event.getCode() == 102) {
            onLoadData();
        }
    }
}
