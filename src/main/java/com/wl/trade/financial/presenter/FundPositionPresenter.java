/*
 * Loads a fund holding's position detail and its revenue history by month for a
 * PositionDetailView. Both methods share one repository, which is created by whichever method runs
 * first. The detail fetch resets the view's refresh state on either outcome, while the revenue
 * fetch leaves it alone.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FinancialPositionRepository;
import com.wl.trade.financial.model.bean.FinancialPositionDetail;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.financial.view.PositionDetailView;

public class FundPositionPresenter extends BasePresenter<PositionDetailView> {

    /**
     * Null until the first fetch; both methods check and create it the same way.
     */
    private FinancialPositionRepository positionApi;

    /**
     * onFailure is overridden without calling super; the refresh reset and failure callback need a
     * view, but the crash report is sent regardless.
     */
    public void fetchPositionDetail(final Context context, String fundCode) {
        if (positionApi == null) {
            positionApi = new FinancialPositionRepository();
        }

        addSubscription(
                positionApi.getFinancialPositionDetail(fundCode)
                .subscribe(new ApiSubscriber<FinancialPositionDetail>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.resetRefreshStatus();
                            view.onPositionDetailFailed();
                        }
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(FinancialPositionDetail financialPositionDetail) {
                        if (view != null) {
                            view.resetRefreshStatus();
                            view.onPositionDetailSuccess(financialPositionDetail);
                        }
                    }
                })
        );
    }

    /**
     * 获取历史收益
     */
    public void fetchHistoryRevenue(final Context context, int month, String fundCode) {
        // month and fundCode go to the repository unchanged; nothing checks the month for range.
        if (positionApi == null) {
            positionApi = new FinancialPositionRepository();
        }
        addSubscription(
                positionApi.getPositionRevenues(month, fundCode)
                .subscribe(new ApiSubscriber<PositionRevenue>(context, true) {
                    // Failures pass the raw exception to the view, without super and without a
                    // crash report.
                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.requestHistoryValueError(e);
                        }
                    }

                    @Override
                    public void onSuccess(PositionRevenue positionRevenue) {
                        if (view != null) {
                            // Only the data field of the revenue result reaches the view.
                            view.requestHistoryValueSuccess(positionRevenue.data);
                        }
                    }
                })
        );
    }
}
