/*
 * Extends the mine page with a refresh from the server. onLoadData first draws the header from the
 * stored values, then, for a signed-in user, fetches the user info on the main thread. It writes
 * the fields that came back into the same preference keys and draws again. A login event now runs
 * this whole load, while a sign-out and the profile-change events keep the parent's behaviour.
 */
package com.wl.trade.mine.view.fragment;

import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.UserHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The mine tab of the main screen: the mine page, whose header is also brought up to date from the
 * server (the user's info: nickname, avatar, customer number) each time the page loads, so a change
 * made on another device shows.
 */
public class NewMineFragment extends MineFragment {

    public static NewMineFragment newInstance() {
        return new NewMineFragment();
    }

    @Override
    public void onLoadData() {
        // The stored values show at once. The server's answer only updates them afterwards.
        super.onLoadData();
        // A signed-out user sends no request. The parent has already shown the sign-in prompt.
        if (!UserHelper.isLogin()) {
            return;
        }
        addSubscription(RetrofitClient.getInstance().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserBean>(getContext(), true) {
                    @Override
                    public void onSuccess(UserBean user) {
                        if (user == null) {
                            return;
                        }
                        // Only fields that came back overwrite what is stored. A missing avatar,
                        // for example, keeps the previous one.
                        if (user.getNickName() != null) {
                            PreferenceUtils.putString("user_nick_name", user.getNickName());
                        }
                        if (user.getAvatar() != null) {
                            PreferenceUtils.putString("user_avatar", user.getAvatar());
                        }
                        if (user.getFundAccount() != null) {
                            PreferenceUtils.putString("stock_account", user.getFundAccount());
                        }
                        showUser();
                    }
                }));
    }

    /** 101: a user signed in (the page loads again, with their info), 102: signed out. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteHolder event) {
        // A login reloads from the server. Every other code, 102 among them, gets the parent's
        // handling.
        if (event.getCode() == 101) {
            onLoadData();
        } else {
            super.onEventMainThread(event);
        }
    }

    /** 201: the avatar changed, 202: the nickname changed. */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketStatusEvent event) {
        // Passes straight to the parent's handling.
        super.onEventMainThread(event);
    }
}
