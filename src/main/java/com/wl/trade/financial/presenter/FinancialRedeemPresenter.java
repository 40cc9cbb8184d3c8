/*
 * Submits a redemption order for a financial product and loads the cash account the order is
 * placed against. loadFundAccount stores that account in cashAccount, which confirmRedeemOrder
 * sends with every order, so it must succeed first; until then the field's initial value is sent.
 * On success and on timeout-like failures the same IntPair event is posted on the default EventBus
 * before the view is told the outcome. Other failures show a toast, notify the view and are sent
 * to crash reporting.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FinancialRedeemRepository;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FinancialRedeemOrder;
import com.wl.trade.financial.view.FinancialRedeemView;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.account.manager.FundAccountLoader;

import java.net.SocketTimeoutException;

/**
 * 理财赎回
 */

public class FinancialRedeemPresenter extends BasePresenter<FinancialRedeemView> {

    /**
     * Written only by a successful loadFundAccount with a non-null bean; read when an order is
     * built.
     */
    private String cashAccount = "";
    /**
     * Created on the first confirmRedeemOrder call and reused.
     */
    private FinancialRedeemRepository redeemApi;

    public void confirmRedeemOrder(Context context, String fundCode, String volume, boolean isAddToAlert) {
        if (redeemApi == null) {
            redeemApi = new FinancialRedeemRepository();
        }

        addSubscription(redeemApi.redeemFinancial(cashAccount, fundCode, volume, isAddToAlert)
                .compose(ApiTransformers.applySchedulers())
                .subscribe(new ApiSubscriber<FinancialRedeemOrder>(context, true) {

                    @Override
                    public void onFailure(Throwable e) {
                        if (view == null)
                            return;

                        // 错误码100007与网络超时同样处理
                        if (e instanceof SocketTimeoutException || (e instanceof ApiException && ((ApiException) e).getCode() == 100007)) {
                            // Handled like a success for the event: the same IntPair as in
                            // onSuccess is posted, then the view gets the timeout callback. The
                            // return skips the crash report, so only the other two branches are
                            // reported.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(12, 1));
                            view.onRedeemTimeOut();
                            return;
                        } else if (e instanceof ApiException) {
                            LogUtils.e("tag_fund_redeem : confirmRedeemOrder failed by api-exceptio = " + e.getMessage());
                            // The server's own message is shown as the toast; non-API errors show
                            // the generic server_error string instead.
                            ToastUtils.show(e.getMessage());
                            view.onRedeemOtherError();
                        } else {
                            LogUtils.e("tag_fund_redeem : confirmRedeemOrder failed by exceptio = " + e.getMessage());
                            ToastUtils.showRes(R.string.server_error);
                            view.onRedeemOtherError();
                        }
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(FinancialRedeemOrder order) {
                        // The event is posted before the view check, so it goes out even when the
                        // screen is detached.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(12, 1));
                        if (view != null) {
                            view.onRedeemSuccess(order);
                        }
                    }
                }));
    }

    public void loadFundAccount(final Context context) {
        addSubscription(FundAccountLoader.loadFundAccount()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FundAccountBean>(context) {
                    @Override
                    public void onSuccess(FundAccountBean fundAccountBean) {
                        // A null bean leaves cashAccount unchanged; the waiting dialog is
                        // dismissed in both cases.
                        if (fundAccountBean != null) {
                            cashAccount = fundAccountBean.getCash_account();
                        }
                        if (view != null) {
                            view.dismissWaiting();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.dismissWaiting();
                        }
                        // The toast does not go through the view, so it shows even when the view
                        // is detached.
                        ToastUtils.showRes(R.string.get_hs_fund_account_error);
                    }
                }));
    }
}
