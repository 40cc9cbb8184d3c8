/*
 * Shows the login and open-account entry points, driven by two flags passed at creation.
 * initLayout binds the views first. If arguments exist, it shows the login button only when the
 * user is logged out, picks the open-account text from the opening flag and wires both clicks. For
 * a logged-in user, the account status is queried through the login manager and mapped onto the
 * state widget; a logged-out user gets state 5 at once. The bindings made in initLayout are
 * released in onDestroyView.
 */
package com.wl.trade.trade.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.callback.AccountStatusCallback;
import com.wl.trade.main.constant.AccountStatus;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.mine.view.widget.UserStateWidget02;

public class TradeStatusFragment extends BaseFragment {

    @BindView(R.id.btn_login)
    TextView mTvLogin;

    @BindView(R.id.tv_open_account)
    TextView mTvOpenAccount;

    @BindView(R.id.widget_user_state)
    UserStateWidget02 widgetUserState;

    /**
     * Set in initLayout and released in onDestroyView, so initLayout must have run before the view
     * is destroyed.
     */
    Unbinder unbinder;
    private TradeLoginManager accountManager;

    /**
     * onlyHK is stored under "only_light"; nothing reads it under any name (every caller passes false).
     */
    public static TradeStatusFragment newInstance(boolean isLogined, boolean checkoutOpening, boolean onlyHK) {
        Bundle args = new Bundle();
        args.putBoolean("is_logined", isLogined);
        args.putBoolean("is_opening", checkoutOpening);
        args.putBoolean("only_light", onlyHK);
        TradeStatusFragment fragment = new TradeStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initLayout(View contentView) {
        super.initLayout(contentView);
        // A new manager is created each time the layout is built, and it is used only by
        // queryAccountStatus.
        accountManager = TradeLoginManager.create(getContext());
        unbinder = ButterKnife.bind(this, contentView);


        Bundle bundle = getArguments();
        // Without arguments no listener is attached, and both buttons keep their layout defaults.
        if (bundle != null) {
            final boolean isLogined = bundle.getBoolean("is_logined", false);
            final boolean isOpening = bundle.getBoolean("is_opening", false);
            mTvLogin.setVisibility(isLogined ? View.GONE : View.VISIBLE);
            mTvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.startActivity(getActivity());
                }
            });
            mTvOpenAccount.setText(isOpening ? R.string.action_check_open_progress :
                    R.string.guide_open_account);

            mTvOpenAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLogined is the value captured at creation, not the current login state. A
                    // fragment created while logged out keeps sending the user to login.
                    if (isLogined) {
                        //如果是登录状态：一审拒绝（AccountStatus.FIRST_AUDIT_REJECT）跳开户流程首页，其他的是开户进度
                        if (AccountStatus.FIRST_AUDIT_REJECT.getCode().equals(PreferenceUtils.getString("account_status"))) {
                            WebPageLauncher.openTransfer(getContext(), getString(R.string.activity_title_open_account));
                        } else {
                            // The title follows the opening flag: the progress title when it is
                            // true, the open-account title otherwise.
                            WebPageLauncher.openAccountWithCameraPermission(getContext(), isOpening ? R.string.activity_title_open_account_progress : R.string.activity_title_open_account);
                        }

                    }else {
                        //如果未登录跳登录
                        LoginActivity.startActivity(getActivity());
                    }
                }
            });
            // Only a logged-in user triggers the status query; the logged-out branch sets the
            // widget state without changing its visibility.
            if(isLogined){
                queryAccountStatus();
            }else{
                widgetUserState.setSate(5);
            }
        }
    }

    /**
     * Unbinding a second time throws, so this relies on onDestroyView running once for each
     * initLayout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean isLazyEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_status;
    }

    /**
     * Each callback sets the widget visibility itself: states 2 and 3 show it, and an opened
     * account hides it.
     */
    private void queryAccountStatus(){
        accountManager
                .dispatchLoginStatus(new AccountStatusCallback() {
                    @Override
                    public void onAccountNotOpened() {
                        widgetUserState.setSate(2);
                        widgetUserState.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAccountPending(String regulatoryStatus, String cardNum) {
                        widgetUserState.setSate(3);
                        widgetUserState.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAccountOpened() {
                        widgetUserState.setVisibility(View.GONE);
                    }
                });
    }
}
