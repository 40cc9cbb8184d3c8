/*
 * Holds a reload callback supplied by its owner and runs it on the main thread when a matching
 * configuration event arrives. attachView registers the presenter with the EventBus only if it is
 * not already registered. detachView unregisters it before the base class drops the view. The
 * presenter never loads anything itself; all list work stays with the callback.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IBaseView;
import com.wl.trade.appconfig.event.AppConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the private fund product list (FinancialMainFragment) in step with the app configuration:
 * when the configuration gives the fund home's tabs anew (AppConfigEvent 1303, payload the tab
 * names) and the private fund tab is among them, the list is loaded again. Registered on the
 * EventBus while its view is attached.
 */
public class PrivateFundListPresenter extends BasePresenter<IBaseView> {

    private static final String PRIVATE_FUND_TAB = "privateFund";

    private final Runnable reload;

    /** @param reload loads the product list again */
    public PrivateFundListPresenter(Runnable reload) {
        this.reload = reload;
    }

    @Override
    public void attachView(IBaseView view) {
        super.attachView(view);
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
    public void onEventMainThread(AppConfigEvent event) {
        // The view check keeps a detached owner from reloading. The empty check comes before
        // contains, so a null payload never reaches it. contains matches a substring, so a payload
        // such as "publicFund:privateFund" reloads.
        if (view != null && event.getCode() == AppConfigEvent.EVENT_CODE_FOUND_HOME_TABS
                && !TextUtils.isEmpty(event.getPayload()) && event.getPayload().contains(PRIVATE_FUND_TAB)) {
            reload.run();
        }
    }
}
