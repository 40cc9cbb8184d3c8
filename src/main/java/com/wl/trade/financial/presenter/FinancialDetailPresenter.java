/*
 * Fetches a fund's detail record and its net-worth info for a FinancialDetailView as two separate
 * requests, each with its own success and error callbacks. Both repositories are built in the
 * constructor, so either fetch can be called at once and in any order. Neither chain sets a
 * scheduler here, so threading is whatever the repositories return. FundApplyPresenter uses this
 * class as a nested presenter to load details for its own screen.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FinancialDetailRepository;
import com.wl.trade.financial.api.FundWorthRepository;
import com.wl.trade.financial.model.bean.FinancialDetailResultNew;
import com.wl.trade.financial.model.bean.FundWorthInfo;
import com.wl.trade.financial.view.FinancialDetailView;

public class FinancialDetailPresenter extends BasePresenter<FinancialDetailView> {

    private FinancialDetailRepository detailApi;
    private FundWorthRepository worthApi;

    public FinancialDetailPresenter() {
        detailApi = new FinancialDetailRepository();
        worthApi = new FundWorthRepository();
    }

    /**
     * Results go to onDetailInfo or onDetailInfoError; this request shares no state with
     * fetchFundWorth and does not wait for it.
     */
    public void fetchDetail(final Context context, String fundCode) {
        addSubscription(
                detailApi.getFinancialDetail(fundCode)
                    .subscribe(new ApiSubscriber<FinancialDetailResultNew>(context) {

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // The crash report sits outside this null check, so it is sent even
                            // when no view is attached, unlike in fetchFundWorth.
                            if (view != null) {
                                view.onDetailInfoError(e);
                            }
                            CrashReport.postCatchedException(e);
                        }

                        @Override
                        public void onSuccess(FinancialDetailResultNew detailResultNew) {
                            if (view == null) {
                                return;
                            }
                            view.onDetailInfo(detailResultNew);
                        }
                    })
        );
    }

    public void fetchFundWorth(final Context context, String fundCode) {
        addSubscription(
                worthApi.getFundWorthInfo(fundCode)
                        .subscribe(new ApiSubscriber<FundWorthInfo>(context) {
                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                // Here the early return skips both the view callback and the crash
                                // report when no view is attached.
                                if (view == null) {
                                    return;
                                }
                                view.onFundWorthError(e);
                                CrashReport.postCatchedException(e);
                            }

                            @Override
                            public void onSuccess(FundWorthInfo fundWorthInfo) {
                                if (view == null) {
                                    return;
                                }
                                view.onFundWorth(fundWorthInfo);
                            }
                        }));
    }
}
