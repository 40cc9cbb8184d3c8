/*
 * Loads pages of private fund products and the PI legalize status for the private fund screen, and
 * both methods share one repository that is created on first use. A product response is routed
 * into one of three view callbacks: null result, empty list or loaded list. A failed product
 * request resets the refresh indicator, passes the error to the view and goes to crash reporting.
 * The legalize status is handed to the view as it arrives.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.PrivateFundProductRepository;
import com.wl.trade.financial.model.bean.PiLegalizeStatusBean;
import com.wl.trade.financial.model.bean.PrivateFundProductResult;
import com.wl.trade.financial.view.PrivateFundView;

/**
 * 私募基金Presenter
 */

public class PrivateFundPresenter extends BasePresenter<PrivateFundView> {

    /**
     * Shared by both load methods; whichever runs first creates it.
     */
    private PrivateFundProductRepository api;

    public void loadPrivateFundProduct(Context context, int pageIndex) {
        if (api == null) {
            api = new PrivateFundProductRepository();
        }

        addSubscription(api.getPrivateFundProducts(pageIndex)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PrivateFundProductResult>(context, true) {

                    @Override
                    public void onSuccess(PrivateFundProductResult privateFundProductResult) {
                        if (view == null) {
                            return;
                        }

                        if (privateFundProductResult == null) {
                            // A null result goes to the same error callback as a failure, with a
                            // null throwable.
                            view.onLoadError(null);
                        } else {
                            view.resetRefreshStatus();
                            // A null or empty data list counts as empty; otherwise the whole
                            // result, not only its list, goes to the view.
                            if (CollectionUtils.isEmpty(privateFundProductResult.data)) {
                                view.onProductListEmpty();
                            } else {
                                view.onProductListLoaded(privateFundProductResult);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                        if (view == null) {
                            return;
                        }

                        view.resetRefreshStatus();
                        view.onLoadError(e);
                        // Sent only when a view is attached, because the method returns early
                        // otherwise.
                        CrashReport.postCatchedException(e);
                    }
                }));
    }

    public void loadPiLegalizeStatus(Context context) {
        if (api == null) {
            api = new PrivateFundProductRepository();
        }

        addSubscription(api.getPiLegalizeStatus()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new com.wl.trade.barite.net.ApiSubscriber<PiLegalizeStatusBean>(context, false) {

                    // Only onResult is overridden, so failures fall to ApiSubscriber's default
                    // handling.
                    @Override
                    public void onResult(PiLegalizeStatusBean piLegalizeStatusBean) {
                        if (view == null) {
                            return;
                        }
                        view.onLegalizeStatusLoaded(piLegalizeStatusBean);
                    }

                }));
    }
}
