/*
 * Loads the position detail of one fund and reports it to the view, resetting the refresh
 * indicator on both success and failure. The repository is created on the first call, and no
 * scheduler operators are applied here. Failures are sent to crash reporting even when no view is
 * attached.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FundPublicPositionDetailRepository;
import com.wl.trade.financial.model.bean.FundPublicPositionDetail;
import com.wl.trade.financial.view.FundPositionDetailView;

/**
 * 基金持仓详情
 */

public class FundPositionDetailPresenter extends BasePresenter<FundPositionDetailView> {

    private FundPublicPositionDetailRepository positionApi;

    public void loadPositionDetail(Context context, String fundCode) {
        if (positionApi == null) {
            positionApi = new FundPublicPositionDetailRepository();
        }

        addSubscription(positionApi.getFundPublicPositionDetail(fundCode)
                .subscribe(new ApiSubscriber<FundPublicPositionDetail>(context) {

                    @Override
                    public void onSuccess(FundPublicPositionDetail detail) {
                        if (view != null) {
                            view.resetRefreshStatus();
                            view.onPositionDetailSuccess(detail);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.resetRefreshStatus();
                            view.onPositionDetailFailed();
                        }

                        // Outside the view check, so errors are reported even after the screen is
                        // gone.
                        CrashReport.postCatchedException(e);
                    }
                }));
    }
}
