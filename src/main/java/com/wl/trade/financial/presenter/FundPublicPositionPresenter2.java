/*
 * Loads one page of public fund positions, by page number and page size, and passes the page data
 * to the generic list view, or the error to showLoadError. A request goes out only when the user
 * is logged in both to the app and to trading; otherwise nothing happens and the view gets no
 * callback.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IBaseView;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FundPublicPositionRepository;
import com.wl.trade.financial.model.bean.FundPublicPosition;
import com.wl.trade.main.util.TradeTimeUtils;

/**
 * 公募基金持仓列表
 */

public class FundPublicPositionPresenter2 extends BasePresenter<IBaseView> {

    private FundPublicPositionRepository positionApi;

    public FundPublicPositionPresenter2() {
        // Created once in the constructor and reused for every page.
        positionApi = new FundPublicPositionRepository();
    }

    public void loadPublicPosition(Context context, int pageNum, int pageSize) {
        if (TradeTimeUtils.isLogin() && TradeTimeUtils.isTradeLogin()) {
            // Results are observed on the main thread; the thread of the request itself comes from
            // the repository's observable.
            addSubscription(positionApi.getFundPublicPositions(pageNum, pageSize)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<FundPublicPosition>(context) {
                        @Override
                        public void onSuccess(FundPublicPosition position) {
                            if (view != null) {
                                view.showData(position.getData());
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // The base failure handling runs before the view check, so it happens
                            // even when the view is detached.
                            super.onFailure(e);
                            if (view != null) {
                                view.showLoadError(e);
                            }
                        }
                    }));
        }
    }
}
