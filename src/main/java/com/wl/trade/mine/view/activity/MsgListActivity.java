package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.mine.model.bean.SystemMsgBean;
import com.wl.trade.mine.presenter.SystemMsgPresenter;
import com.wl.trade.mine.view.SystemMsgView;
import com.wl.trade.mine.view.adapter.SystemMsgAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The messages of one category (EXTRA_MSG_TYPE), newest first, a page at a time as the list is
 * scrolled to its end. A message with a link opens it as a web page. Subclasses show the rows
 * with another adapter (createAdapter).
 */
public class MsgListActivity extends BaseActivity<SystemMsgPresenter> implements SystemMsgView {

    /**
     * Holds an int. When the extra is missing, msgType is 0 and the title falls to the "other"
     * case.
     */
    public static final String EXTRA_MSG_TYPE = "msg_type";

    /**
     * Set in initLayout before the title and adapter are made, so subclass hooks that read it see
     * the real type.
     */
    protected int msgType;
    /**
     * Made by createAdapter in initLayout; every presenter callback writes to it.
     */
    protected BaseQuickAdapter<SystemMsgBean, ?> adapter;
    private RecyclerView list;

    public static void startActivity(Context context, int msgType) {
        Intent intent = new Intent(context, MsgListActivity.class);
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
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
        return getString(R.string.f16_no_messages);
    }

    /** The adapter of the rows: plain system messages here. */
    protected BaseQuickAdapter<SystemMsgBean, ?> createAdapter() {
        // An override must return an adapter of SystemMsgBean rows; the click and paging wiring in
        // initLayout uses it unchanged.
        return new SystemMsgAdapter();
    }

    /** The page title: the category's name. */
    protected String getPageTitle() {
        // Types 3 to 8 have their own titles; any other value, including 0 from a missing extra,
        // gets the "other" title. For example, msgType 6 gives the new-stock news title.
        switch (msgType) {
            case 3:
                return getString(R.string.msg_type_title_subscription);
            case 4:
                return getString(R.string.msg_type_title_trade_remind);
            case 5:
                return getString(R.string.msg_type_title_acount_info);
            case 6:
                return getString(R.string.msg_type_title_new_stock_news);
            case 7:
                return getString(R.string.msg_type_title_notice);
            case 8:
                return getString(R.string.msg_type_title_market);
            default:
                return getString(R.string.msg_type_title_other);
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // This must come before getPageTitle and createAdapter, because both may depend on
        // msgType.
        msgType = getIntent().getIntExtra(EXTRA_MSG_TYPE, 0);
        appNavBar.setTitle(getPageTitle());
        list = view.findViewById(R.id.rv_msg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        list.setAdapter(adapter);
        // Reaching the end of the list asks for the next page of the same type; the answer arrives
        // in onMoreMessageListSuccess, onMoreMessageListError or onNoMoreMessage.
        adapter.setOnLoadMoreListener(() -> presenter.loadNextPage(this, msgType), list);
        adapter.setOnItemClickListener((a, v, position) -> {
            SystemMsgBean msg = adapter.getItem(position);
            // Only a message with a link reacts to a tap. The row is marked read and only that row
            // is redrawn before the page opens, so the change is visible on return.
            if (msg != null && !TextUtils.isEmpty(msg.getMsgLinkUrl())) {
                msg.setRead(true);
                adapter.notifyItemChanged(position);
                AdvancedWebActivity.startActivity(this, msg.getMsgTitle(), msg.getMsgLinkUrl());
            }
        });
    }

    @Override
    public void onLoadData() {
        // Every reload, including the one after sign-in, goes back to the loading state and the
        // first page.
        setState(IStateView.ViewState.LOADING);
        presenter.loadFirstPage(this, msgType);
    }

    @Override
    public void onNewMessageListSuccess(List<SystemMsgBean> systemMsgBeans) {
        setState(IStateView.ViewState.SUCCESS);
        adapter.setNewData(systemMsgBeans);
        // Paging is turned on again for the new first page, so scrolling to its end asks for the
        // next page.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onNewMessageListEmpty() {
        // The old rows are cleared so that nothing stale stays behind the empty view.
        adapter.setNewData(null);
        setState(IStateView.ViewState.EMPTY);
    }

    @Override
    public void onNewMessageListError(Throwable e) {
        // Only the page state changes; the adapter keeps its rows.
        setState(IStateView.ViewState.ERROR);
    }

    @Override
    public void onMoreMessageListSuccess(List<SystemMsgBean> systemMsgBeans) {
        // The page is appended and the adapter is told the load finished, so it can ask again at
        // the next end of list.
        adapter.addData(systemMsgBeans);
        adapter.loadMoreComplete();
    }

    @Override
    public void onMoreMessageListError(Throwable e) {
        // The adapter is told the page failed, so the page was not added and no later page is
        // assumed.
        adapter.loadMoreFail();
    }

    @Override
    public void onNoMoreMessage() {
        // The adapter stops asking for pages until paging is turned on by a new first page.
        adapter.loadMoreEnd();
    }

    /** 101: the user signed in again (perhaps as another user): the list is reloaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        if (event.getCode() == 101) {
            // Going through onLoadData resets the list to the loading state and the first page for
            // the new user.
            onLoadData();
        }
    }
}
