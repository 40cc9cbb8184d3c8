/*
 * Loads one page of financial bonus records for a generic data view. fetchBonus creates the
 * repository on first use, runs the request on an IO thread, and delivers the result on the
 * Android main thread. The subscription is registered with the base presenter through
 * addSubscription.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IDataView;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FinancialBonusRepository;
import com.wl.trade.financial.model.bean.FinancialBonus;

public class FinancialBonusPresenter extends BasePresenter<IDataView> {

    /**
     * Null until the first fetchBonus call, then reused by every later call.
     */
    private FinancialBonusRepository bonusApi;

    public void fetchBonus(final Context context, int pageSize) {
        if (bonusApi == null) {
            bonusApi = new FinancialBonusRepository();
        }

        addSubscription(
                bonusApi.getFinancialBonus(pageSize)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .subscribe(new ApiSubscriber<FinancialBonus>(context) {
                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                // super.onFailure has already run at this point, so the base
                                // handling happens even when no view is attached; only the view
                                // update and crash report are skipped.
                                if (view == null) {
                                    return;
                                }
                                view.showError(e);
                                CrashReport.postCatchedException(e);
                            }

                            @Override
                            public void onSuccess(FinancialBonus financialBonus) {
                                if (view == null) {
                                    return;
                                }
                                // Only the data field of the response reaches the view; the
                                // wrapper itself is dropped.
                                view.showData(financialBonus.data);
                            }
                        })
        );
    }
}
