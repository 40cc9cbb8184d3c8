/*
 * Keeps the presenter on the default EventBus only while a detail page is attached and passes
 * sign-in level events to that page on the main thread. detachView unregisters before the view is
 * dropped, so a detached page gets no calls.
 */
package com.wl.trade.financial.view.fragment.publicfund;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.main.event.LevelHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tells a public fund's detail page, while it is attached, that the user has signed in
 * (LoginPresenter posts LevelHolder(1)), so that what depends on the user (whether the fund is
 * followed) is loaded again.
 */
public class PublicFundDetailPresenter extends BasePresenter<PublicFundDetailPresenter.DetailView> {

    private static final int LEVEL_SIGNED_IN = 1;

    /** The detail page. */
    public interface DetailView {
        void onSignedIn();
    }

    @Override
    public void attachView(DetailView view) {
        super.attachView(view);
        // The check stops a second attachView from registering twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelHolder holder) {
        // Any other level, or an event that comes after the view has gone, is ignored.
        if (holder.getLevel() == LEVEL_SIGNED_IN && view != null) {
            view.onSignedIn();
        }
    }
}
