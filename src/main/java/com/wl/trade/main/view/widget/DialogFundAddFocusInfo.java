/*
 * Shows a dialog, 80% of the screen wide, that loads the user's watch-list groups over the network
 * into SelfGroupAdapter, with a new-group footer below them. A subscription to the group request
 * is kept, so it can be cancelled when the view is destroyed. The dialog registers with EventBus
 * for the whole fragment lifetime and clears the footer's checkbox when an IndexHolder event
 * arrives. Confirm calls onConfirm before dismissing, so the listener can still read the choice
 * through getAdapter. Cancel calls onCancel only when the listener also implements
 * DialogActionListener.
 */
package com.wl.trade.main.view.widget;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.ui.BaseDialogFragment;
import com.westock.common.ui.dialog.ConfirmListener;
import com.westock.common.ui.listener.DialogActionListener;
import com.wl.trade.R;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.SelfGroupListNoTitle;
import com.wl.trade.main.event.IndexHolder;
import com.wl.trade.main.ui.adapter.SelfGroupAdapter;
import com.wl.trade.net.header.SecurityRetrofit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks where a stock that is being followed goes: the user's watch-list groups (loaded when the
 * dialog opens, to tick), or a new group named in the footer (its box footer_cb and name field
 * et_group_name). Confirm tells the listener, which reads the choice from {@link #getAdapter()},
 * and closes; cancel only closes. Ticking a group unticks the new group, as one place is chosen.
 */
public class DialogFundAddFocusInfo extends BaseDialogFragment {
    /**
     * The listener gets onConfirm always and onCancel only if it is also a DialogActionListener.
     */
    private ConfirmListener confirmListener;
    private SelfGroupAdapter adapter;
    private View footerView;
    /**
     * The group request currently running. onDestroyView unsubscribes it and sets this to null.
     */
    private Subscription groupsRequest;

    public void setListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /** Same as {@link #setListener(ConfirmListener)}. */
    public void setOnConfirmListener(ConfirmListener listener) {
        setListener(listener);
    }

    /** The groups list with its footer; null before the dialog's view exists. */
    public SelfGroupAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h10_dialog_fund_add_focus;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can also arrive while no view
        // exists. onEventMainThread guards for that.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        RecyclerView rvGroups = view.findViewById(R.id.h10_rv_focus_groups);
        rvGroups.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new SelfGroupAdapter(rvGroups);
        // The footer is inflated with the list as parent so it gets proper layout params, but with
        // attach false because the adapter adds it as a footer.
        footerView = LayoutInflater.from(view.getContext()).inflate(R.layout.h10_footer_new_group, rvGroups, false);
        adapter.addFooterView(footerView);
        rvGroups.setAdapter(adapter);

        // onConfirm runs before dismissDialog, while the adapter and footer still hold the user's
        // choice.
        view.findViewById(R.id.h10_tv_focus_confirm).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismissDialog();
        });
        view.findViewById(R.id.h10_tv_focus_cancel).setOnClickListener(v -> {
            // A plain ConfirmListener gets nothing on cancel; only the dialog closes.
            if (confirmListener instanceof DialogActionListener) {
                ((DialogActionListener) confirmListener).onCancel();
            }
            dismissDialog();
        });
        // Runs each time the view is made, so the groups are fetched fresh every time the dialog
        // opens.
        loadGroups();
    }

    private void loadGroups() {
        groupsRequest = SecurityRetrofit.getInstance().getSelfGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SelfGroupListNoTitle>() {
                    @Override
                    public void onSuccess(SelfGroupListNoTitle data) {
                        // A null result leaves the rows unchanged. setNewData replaces only the
                        // group rows, and the footer stays.
                        if (adapter != null && data != null) {
                            adapter.setNewData(data.getResult());
                        }
                    }
                });
    }

    /** A group was ticked in the list: the new group is no longer the choice. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexHolder holder) {
        // footerView is null until initView runs. An event that arrives earlier is ignored.
        if (footerView != null) {
            CheckBox cbNewGroup = footerView.findViewById(R.id.footer_cb);
            // The footer checkbox is found by id on each event rather than stored in a field.
            cbNewGroup.setChecked(false);
        }
    }

    /** 80% of the screen's width, on a clear window background. */
    @Override
    public void onStart() {
        super.onStart();
        if (mWindow != null) {
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: on a screen 1080 px wide, 1080 × 0.8 gives 864 px. The height wraps the
            // content.
            mWindow.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onSuccess from filling an adapter whose view is gone. The field is
        // cleared so a later view starts clean.
        if (groupsRequest != null) {
            groupsRequest.unsubscribe();
            groupsRequest = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
