/*
 * Backs the fund redemption screen: it loads the fund's public detail, loads the cash account, and
 * submits the redemption through submitFundDividend. loadFundAccount stores the account in
 * cashAccount and redeemFund sends it with every order, so the account load must succeed first;
 * until then the field's initial value is sent. Success and timeout-like failures post the same
 * IntPair event before the view callback, while other failures notify the view, show a toast and
 * are sent to crash reporting.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FundDividendRepository;
import com.wl.trade.financial.api.FundPublicDetailService;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;
import com.wl.trade.financial.view.FundRedeemView;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.account.manager.FundAccountLoader;

import java.net.SocketTimeoutException;

/**
 * 基金赎回 Presenter
 */

public class FundRedeemPresenter2 extends BasePresenter<FundRedeemView> {

    /**
     * Created on the first redeemFund call and reused.
     */
    private FundDividendRepository redeemApi;
    private FundPublicDetailService detailApi;
    /**
     * Written only by a successful loadFundAccount with a non-null bean.
     */
    private String cashAccount = "";

    public FundRedeemPresenter2() {
        detailApi = new FundPublicDetailService();
    }

    public void loadPublicDetail(Context context, String fundCode) {
        // No scheduler operators are applied, so threading comes from the service's observable.
        addSubscription(detailApi.queryPublicDetail(fundCode)
                .subscribe(new ApiSubscriber<FundPublicDetailResult>(context) {
                    @Override
                    public void onSuccess(FundPublicDetailResult detailResult) {
                        if (view != null) {
                            view.onDetailInfo(detailResult);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.onDetailInfoError(e);
                        }
                        // Reported even when the view is detached; the base failure handling is
                        // not called here.
                        CrashReport.postCatchedException(e);
                    }
                }));
    }

    public void loadFundAccount(final Context context) {
        addSubscription(FundAccountLoader.loadFundAccount()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FundAccountBean>(context) {
                    @Override
                    public void onSuccess(FundAccountBean fundAccountBean) {
                        if (fundAccountBean != null) {
                            // A null bean leaves cashAccount unchanged; the waiting dialog and
                            // refresh indicator are reset in both outcomes.
                            cashAccount = fundAccountBean.getCash_account();
                        }
                        if (view != null) {
                            view.dismissWaiting();
                            view.resetRefreshStatus();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.dismissWaiting();
                            view.resetRefreshStatus();
                        }
                        // The toast is shown even when the view is detached.
                        ToastUtils.showRes(R.string.get_hs_fund_account_error);
                    }
                }));
    }


    public void redeemFund(Context context, String fundCode, String tradeShare, String dividendType, String currency, boolean isContinue) {
        if (redeemApi == null) {
            redeemApi = new FundDividendRepository();
        }

        // cashAccount is read when redeemFund is called, so a later account load does not affect
        // an order already sent.
        addSubscription(redeemApi.submitFundDividend(cashAccount, fundCode, tradeShare, dividendType, currency, isContinue)
                .compose(ApiTransformers.applySchedulers())
                .subscribe(new ApiSubscriber<FundApplyOrder>(context, true) {
                    @Override
                    public void onFailure(Throwable e) {
                        if (view == null)
                            return;

                        // 错误码100007与网络超时同样处理
                        if (e instanceof SocketTimeoutException || (e instanceof ApiException && ((ApiException) e).getCode() == 100007)) {
                            // The same event as a success is posted, then the view gets the
                            // timeout callback; the return skips the crash report.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(11, 1));
                            view.onRedeemTimeOut();
                            return;
                        } else if (e instanceof ApiException) {
                            String apiExceptionInfo = e.getMessage();
                            LogUtils.e("tag_fund_redeem : confirmRedeemOrder failed by api-exceptio = " + apiExceptionInfo);
                            view.onRedeemOtherError();
                            // An empty or null server message falls back to the localized
                            // redeem_fail text, so the toast is never blank.
                            if (TextUtils.isEmpty(apiExceptionInfo)) {
                                ToastUtils.show(ResourceHelper.getString(R.string.redeem_fail));
                            } else {
                                ToastUtils.show(e.getMessage());
                            }
                        } else {
                            LogUtils.e("tag_fund_redeem : confirmRedeemOrder failed by exceptio = " + e.getMessage());
                            view.onRedeemOtherError();
                            ToastUtils.showRes(R.string.server_error);
                        }

                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(FundApplyOrder order) {
                        // Posted before the view check, so it goes out even when the screen is
                        // gone.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(11, 1));
                        if (view != null) {
                            view.onRedeemSuccess(order);
                        }
                    }
                }));
    }
}
