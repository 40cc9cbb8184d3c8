/*
 * Loads a page of financial orders for a generic data view. The repository is built in the
 * constructor, and fetchOrder subscribes on an IO thread, observes on the Android main thread, and
 * registers the subscription with the base presenter.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IDataView;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FinancialOrderRepository;
import com.wl.trade.financial.model.bean.FinancialOrder;

public class FinancialOrderPresenter extends BasePresenter<IDataView> {

    private FinancialOrderRepository orderApi;

    public FinancialOrderPresenter() {
        orderApi = new FinancialOrderRepository();
    }

    /**
     * pageSize is passed through unchanged. super.onFailure runs before the view check, so it runs
     * even with no view attached, and only the data field of a success reaches showData.
     */
    public void fetchOrder(final Context context, int pageSize) {
        addSubscription(
                orderApi.getFinancialOrders(pageSize)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<FinancialOrder>(context) {
                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                if (view == null) {
                                    return;
                                }
                                view.showError(e);
                            }

                            @Override
                            public void onSuccess(FinancialOrder financialOrder) {
                                if (view == null) {
                                    return;
                                }
                                view.showData(financialOrder.data);
                            }
                        })
        );
    }
}
