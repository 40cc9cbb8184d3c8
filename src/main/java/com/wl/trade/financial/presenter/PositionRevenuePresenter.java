/*
 * Loads position revenue for the given typeTagId and type and passes its data to the generic view,
 * or the error to showLoadError. The repository is created on the first call and reused.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.PositionRevenueRepository;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IBaseView;

/**
 * 持仓收益Presenter
 */

public class PositionRevenuePresenter extends BasePresenter<IBaseView> {

    private PositionRevenueRepository api;

    public void loadPositionRevenue(Context context, int typeTagId, String type) {
        if (api == null) {
            api = new PositionRevenueRepository();
        }

        // No scheduler operators are applied here, so the request and the callbacks run on the
        // threads set by the repository's observable.
        addSubscription(api.getPositionRevenue(typeTagId, type)
                .subscribe(new ApiSubscriber<PositionRevenue>(context, true) {
                    @Override
                    public void onSuccess(PositionRevenue positionRevenue) {
                        if (view != null) {
                            view.showData(positionRevenue.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The base failure handling is not called, and nothing happens when the
                        // view is detached.
                        if (view != null) {
                            view.showLoadError(e);
                        }
                    }
                }));
    }
}
