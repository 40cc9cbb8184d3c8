/*
 * Chooses the child shown in flFinancialPositionStatusContainer according to login and account
 * state. It shows a TradeStatusFragment for a logged-out user, for a user without an account, or
 * while an account is being applied for, and PrivateFundPositionFragment once the account is open.
 * The choice runs at layout time and again on every login event, and each run replaces the
 * container's child. TradeLoginManager.dispatchLoginStatus reports the account state through
 * AccountStatusCallback.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.callback.AccountStatusCallback;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.trade.view.fragment.TradeStatusFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateFundStatusFragment extends BaseFragment {

    private void showStatusFragment() {
        // Without a login the account state is not queried, and the logged-out status screen is
        // shown directly.
        if (!TradeTimeUtils.isLogin()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.flFinancialPositionStatusContainer, TradeStatusFragment
                    .newInstance(false, false, false));
            // commitAllowingStateLoss lets the swap go through even after the fragment state has
            // been saved, with the cost that the swap can be lost if that state is later restored.
            ft.commitAllowingStateLoss();
        } else {
            TradeLoginManager.create(getContext()).dispatchLoginStatus(new AccountStatusCallback() {
                @Override
                public void onNoAccount() {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.flFinancialPositionStatusContainer, TradeStatusFragment
                            .newInstance(true, false, false));
                    ft.commitAllowingStateLoss();
                }

                @Override
                public void onAccountApplying(String errorTitle, String errorMessage) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.flFinancialPositionStatusContainer, TradeStatusFragment
                            .newInstance(true, true, false));
                    ft.commitAllowingStateLoss();
                }

                @Override
                public void onAccountOpened() {
                    // With an opened account, the container holds the private fund positions.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.flFinancialPositionStatusContainer,
                            PrivateFundPositionFragment.newInstance());
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        showStatusFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder holder) {
        // Every QuoteHolder event rebuilds the container whatever its code, so both login and
        // logout swap the content.
        showStatusFragment();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_financial_position_status;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }
}
