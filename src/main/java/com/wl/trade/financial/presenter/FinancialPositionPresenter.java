/*
 * Loads one page of financial positions and hands the page data to the generic list view, or the
 * error to showLoadError. A request goes out only when the user is logged in both to the app and
 * to trading; otherwise the call does nothing and the view receives no callback.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FinancialPositionListRepository;
import com.wl.trade.financial.model.bean.FinancialPosition;
import com.wl.trade.main.util.TradeTimeUtils;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IBaseView;

/**
 * 理财持仓列表Presenter
 */

public class FinancialPositionPresenter extends BasePresenter<IBaseView> {

    private FinancialPositionListRepository api;

    public FinancialPositionPresenter() {
        // Created once in the constructor, so every page request reuses the same repository.
        api = new FinancialPositionListRepository();
    }


    public void loadFinancialPosition(Context context, int pageNum) {
        if (TradeTimeUtils.isLogin() && TradeTimeUtils.isTradeLogin()) {
            // Results are observed on the main thread; no subscribeOn is applied here, so the
            // request runs on whatever scheduler the repository's observable uses.
            addSubscription(api.getFinancialPositions(pageNum)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<FinancialPosition>(context) {
                        @Override
                        public void onSuccess(FinancialPosition financialPosition) {
                            if (view == null) {
                                return;
                            }

                            // The data field of the response is passed on unchanged, whatever its
                            // size.
                            view.showData(financialPosition.data);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // The base failure handling runs first, even when no view is attached.
                            super.onFailure(e);

                            if (view == null) {
                                return;
                            }
                            view.showLoadError(e);
                        }
                    }));
        }
    }
}
