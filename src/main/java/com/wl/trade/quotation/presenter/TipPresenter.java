/*
 * The request starts in the constructor right after attachView, once per instance; nothing else
 * asks again, so a new tip needs a new presenter. The reply goes to dealTipSuccess and a failure
 * to dealErrorStatus, each only while mView is non-null.
 */
package com.wl.trade.quotation.presenter;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.model.TipModel;
import com.wl.trade.main.view.TipView;

import rx.Subscriber;

/**
 * The tip banner of the stock detail page: made with its view, it asks the server at once for the
 * tip of the stock detail page and hands the reply (or the failure) to the view.
 */
public class TipPresenter extends BasePresenter<TipView> {
    /** Tip type of the stock detail page on GET tip/message. */
    static final String TIP_TYPE_STOCK_DETAIL = "4";

    private final TipModel tipModel = new TipModel();

    public TipPresenter(TipView tipView) {
        attachView(tipView);
        requestTip();
    }

    private void requestTip() {
        // TIP_TYPE_STOCK_DETAIL ("4") selects the stock detail page; the market pages use the same
        // TipModel call with their own types.
        addSubscription(tipModel.getTipMessage(TIP_TYPE_STOCK_DETAIL).subscribe(new Subscriber<TipBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.dealErrorStatus();
                }
            }

            @Override
            public void onNext(TipBean tipBean) {
                if (mView != null) {
                    mView.dealTipSuccess(tipBean);
                }
            }
        }));
    }
}
