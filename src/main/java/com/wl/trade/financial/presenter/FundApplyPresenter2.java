/*
 * Backs the fund subscription screen: it fetches a fund's public detail, reads the available
 * balance from AssetManager, and submits a subscription order. Orders use the cash account of
 * AssetManager's fund account at the moment applyFund is called, so that account must already be
 * loaded. Order failures are sorted into timeout-like errors, insufficient balance, other API
 * errors and non-API errors, each with its own view callback; every path except the timeout one
 * ends in a crash report.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FundPublicDetailService;
import com.wl.trade.financial.api.FundSubscribeOrderRepository;
import com.wl.trade.financial.model.bean.FinancialBasicOrder;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;
import com.wl.trade.financial.view.FundApplyView2;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.trade.net.asset.AssetManager;

import java.net.SocketTimeoutException;

/**
 * 基金申购 Presenter
 */

public class FundApplyPresenter2 extends BasePresenter<FundApplyView2> {

    /**
     * Created in the constructor; applyApi is instead created on the first applyFund call.
     */
    private FundPublicDetailService detailApi;
    private FundSubscribeOrderRepository applyApi;

    public FundApplyPresenter2() {
        detailApi = new FundPublicDetailService();
    }

    public void loadPublicDetail(Context context, String fundCode) {
        // No scheduler operators are applied here, so threading comes from the service's
        // observable. onError is overridden, with the base handling run before the view is told.
        addSubscription(detailApi.queryPublicDetail(fundCode)
                .subscribe(new ApiSubscriber<FundPublicDetailResult>(context) {
                    @Override
                    public void onSuccess(FundPublicDetailResult detailResult) {
                        if (view != null) {
                            view.onDetailInfo(detailResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (view != null) {
                            view.onDetailInfoError(e);
                        }
                    }
                }));
    }


    public void applyFund(Context context, String fundCode, String applyAmount, String currency,
                          String subscribeRate, String dividendType, boolean isContinue) {
        if (applyApi == null) {
            applyApi = new FundSubscribeOrderRepository();
        }

        // The cash account is read when applyFund is called, before the request is subscribed to.
        addSubscription(applyApi.submitSubscribeOrder(AssetManager.getInstance().getFundAccount().getCash_account(), fundCode,
                applyAmount, currency, subscribeRate, dividendType, isContinue)
                .compose(ApiTransformers.applySchedulers())
                .subscribe(new ApiSubscriber<FundApplyOrder>(context, true) {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view == null)
                            return;

                        // The waiting dialog is dismissed before branching, so every failure path
                        // closes it.
                        view.dismissWaiting();
                        // 错误码100007与网络超时同样处理
                        if (e instanceof SocketTimeoutException || (e instanceof ApiException && ((ApiException) e).getCode() == 100007)) {
                            LogUtils.e("tag_fund_apply : produceApplyOrder timeout!");
                            view.onTimeOutException();
                            return;
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // The error message is parsed as JSON before the code is checked; only
                            // the insufficient-balance branch uses the parsed order.
                            FinancialBasicOrder order = JsonUtils.fromJson(e.getMessage(), FinancialBasicOrder.class);

                            // Code 100003 is treated as insufficient balance. The amount that was
                            // sent is handed back along with the parsed order.
                            if (apiException.getCode() == 100003) {
                                LogUtils.e("tag_fund_apply : produceApplyOrder success, but balance not enough! message = " + apiException.getMessage());
                                view.onBalanceNotEnough(applyAmount, order);
                            } else {
                                // Other API codes pass the raw server message to the view, while
                                // non-API errors pass the localized server_error string.
                                view.onOtherException(e.getMessage());
                                LogUtils.e("tag_fund_apply : produceApplyOrder other api-exception = " + apiException.getMessage());
                            }
                        } else {
                            LogUtils.e("tag_fund_apply : produceApplyOrder other exception = " + e.getMessage());
                            view.onOtherException(ResourceHelper.getString(R.string.server_error));
                        }

                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(FundApplyOrder order) {
                        if (view == null) {
                            return;
                        }

                        LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                        // The waiting dialog is closed before the view receives the created order.
                        view.dismissWaiting();
                        view.applyFundSuccess(order);
                    }
                }));
    }

    public void loadBalanceInfo(String fundCode) {
        // Reads the cached value from AssetManager synchronously; no request is made. A null or
        // empty string counts as failure and calls onBalanceInfoFailed.
        String enableBalance = AssetManager.getInstance().getEnableFrozenBalance(fundCode);
        if (!TextUtils.isEmpty(enableBalance)) {
            if (view != null) {
                view.onBalanceInfoSuccess(enableBalance);
            }
        } else {
            if (view != null) {
                view.onBalanceInfoFailed();
            }
        }
    }
}
