package com.wl.trade.financial.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FundSubscribeRepository;
import com.wl.trade.financial.model.bean.FinancialBasicOrder;
import com.wl.trade.financial.model.bean.ReservationBean;
import com.wl.trade.financial.model.bean.SubscribeFundSuccessBean;
import com.wl.trade.financial.view.FinancialDetailView;
import com.wl.trade.financial.view.FundApplyView;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.TradeApi;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the fund subscribe, redeem and reservation flows. cashAccount is set only by
 * fetchBalance, so the order calls send whatever value it holds at that moment, null before the
 * first successful balance load.
 */
public class FundApplyPresenter extends BasePresenter<FundApplyView> {
    private String cashAccount;
    private FundSubscribeRepository fundApi;
    private FinancialDetailPresenter detailPresenter;


    /**
     * 申购基金
     */
    public void subscribeFund(final Context context, final String fundCode, final String amount) {
        if (fundApi == null) {
            fundApi = new FundSubscribeRepository();
        }

        // Errors follow three paths: timeout, API error and other error, handled in that order.
        addSubscription(
                fundApi.confirmApplyOrder(cashAccount,  fundCode)
                .compose(ApiTransformers.<SubscribeFundSuccessBean>resultTransformer())
                .subscribe(new ApiSubscriber<SubscribeFundSuccessBean>(context, true) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view == null) {
                            return;
                        }

                        view.dismissWaiting();
                        // A socket timeout and API code 100007 are both treated as timeouts, since
                        // the order's outcome is then unknown to the client.
                        boolean isTimeout = (e instanceof SocketTimeoutException)
                                || (e instanceof ApiException && ((ApiException) e).getCode() == 100007);

                        // Timeouts go to the view without being posted to Bugly; only non-timeout
                        // failures are reported.
                        if (isTimeout) {
                            LogUtils.error("tag_fund_apply : produceApplyOrder timeout!");
                            view.onTimeOutException();

                        } else {
                            // NOT timeout , but result error!!
                            boolean isApiErro = e instanceof ApiException;
                            if (isApiErro) {
                                ApiException apiException = ((ApiException) e);
                                // The exception message is parsed as an order JSON before the code
                                // is checked; the result is used only for the 100003 case.
                                FinancialBasicOrder financialBasicOrder =  JsonUtils.fromJson(e.getMessage(),FinancialBasicOrder.class);

                                // Code 100003 means the balance is not enough; the view gets the
                                // requested amount and the parsed order.
                                if (apiException.getCode() == 100003) {
                                    LogUtils.error("tag_fund_apply : produceApplyOrder success, but balance not enough! message = " + apiException.getMessage());
                                    view.onBalanceNotEnough(amount,financialBasicOrder );
                                } else {
                                    view.onOtherException(e.getMessage());
                                    LogUtils.error("tag_fund_apply : produceApplyOrder other api-exception = " + apiException.getMessage());
                                }

                            } else {
                                LogUtils.error("tag_fund_apply : produceApplyOrder other exception = " + e.getMessage());
                                // Non-API failures show the generic server error text instead of
                                // the raw message.
                                view.onOtherException(ResourceHelper.getString(R.string.server_error));
                            }
                            CrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onSuccess(SubscribeFundSuccessBean fundSubscribe) {
                        if (view != null) {
                            LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                            view.subscribeFundSuccess(fundSubscribe);
                        }
                    }
                }));
    }


    /**
     * 申购基金
     */
    public void applyFund(final Context context,
                          final String fundCode,
                          final String amount,
                          final String channel,
                          final boolean hasFundRisk) {
        if (fundApi == null) {
            fundApi = new FundSubscribeRepository();
        }

        addSubscription(
                fundApi.subscribeFund(cashAccount, fundCode, amount, channel, hasFundRisk)
                        .compose(ApiTransformers.<SubscribeFundSuccessBean>resultTransformer())
                        .subscribe(new ApiSubscriber<SubscribeFundSuccessBean>(context, true) {
                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                if (view == null) {
                                    return;
                                }

                                view.dismissWaiting();
                                // Same timeout rule: SocketTimeoutException or API code 100007.
                                boolean isTimeout = (e instanceof SocketTimeoutException)
                                        || (e instanceof ApiException && ((ApiException) e).getCode() == 100007);

                                if (isTimeout) {
                                    LogUtils.error("tag_fund_apply : produceApplyOrder timeout!");
                                    view.onTimeOutException();

                                } else {
                                    // NOT timeout , but result error!!
                                    boolean isApiErro = e instanceof ApiException;
                                    if (isApiErro) {
                                        ApiException apiException = ((ApiException) e);
                                        // Parsed from the error message whatever the code; it only
                                        // matters when the code is 100003.
                                        FinancialBasicOrder financialBasicOrder =  JsonUtils.fromJson(e.getMessage(),FinancialBasicOrder.class);

                                        // Insufficient balance, code 100003, is shown with the
                                        // entered amount.
                                        if (apiException.getCode() == 100003) {
                                            LogUtils.error("tag_fund_apply : produceApplyOrder success, but balance not enough! message = " + apiException.getMessage());
                                            view.onBalanceNotEnough(amount,financialBasicOrder );
                                        } else {
                                            view.onOtherException(e.getMessage());
                                            LogUtils.error("tag_fund_apply : produceApplyOrder other api-exception = " + apiException.getMessage());
                                        }

                                    } else {
                                        LogUtils.error("tag_fund_apply : produceApplyOrder other exception = " + e.getMessage());
                                        view.onOtherException(ResourceHelper.getString(R.string.server_error));
                                    }
                                    // Reached for all non-timeout failures, whether API errors or
                                    // not.
                                    CrashReport.postCatchedException(e);
                                }
                            }

                            @Override
                            public void onSuccess(SubscribeFundSuccessBean fundSubscribe) {
                                if (view != null) {
                                    LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                                    view.subscribeFundSuccess(fundSubscribe);
                                }
                            }
                        }));
    }


    /**
     * 获取预约信息
     */
    public void fetchReservation(final Context context, final String fundCode) {
        if (fundApi == null) {
            fundApi = new FundSubscribeRepository();
        }

        addSubscription(fundApi.getReservation(fundCode)
                .compose(ApiTransformers.<ReservationBean>resultTransformer())
                .subscribe(new ApiSubscriber<ReservationBean>(context, true) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view == null) {
                            return;
                        }

                        view.dismissWaiting();
                        view.fetchReservationException(e);
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(ReservationBean fundSubscribe) {
                        if (view != null) {
                            LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                            view.fetchReservationSuccess(fundSubscribe);
                        }
                    }
                }));
    }

    /**
     * Delegates detail loading to a nested FinancialDetailPresenter. The view passed in is bound
     * only on the first call; later calls keep the first view.
     */
    public void loadDetail(Context context, FinancialDetailView detailView, String fundCode) {
        if (detailPresenter == null) {
            detailPresenter = new FinancialDetailPresenter();
            detailPresenter.attachView(detailView);
        }

        detailPresenter.fetchDetail(context, fundCode);
    }


    /**
     * Resolves the fund account, then its assets, then the currency entry matching fundMoneyType.
     */
    public void fetchBalance(final Context context, final String fundMoneyType) {

        addSubscription(FundAccountLoader.loadFundAccount()
                .flatMap(new rx.functions.Func1<FundAccountBean, rx.Observable<AssetBean>>() {
                    @Override
                    public rx.Observable<AssetBean> call(FundAccountBean fundInfoBean) {
                        // Side effect: stores the cash account that the later subscribe and redeem
                        // calls depend on.
                        cashAccount = fundInfoBean.getCash_account();
                        return TradeApi.getInstance().getAssetInfo(cashAccount);
                    }
                })
                .map(new rx.functions.Func1<AssetBean, List<AssetBean.CurrencyFundInfosBean>>() {
                    @Override
                    public List<AssetBean.CurrencyFundInfosBean> call(AssetBean assetBean) {
                        // A null asset response becomes an empty list, so the next step returns an
                        // empty currency bean instead of failing.
                        return assetBean != null ? assetBean.getCurrencyFundInfos() : new ArrayList<AssetBean.CurrencyFundInfosBean>();
                    }
                })
                .map(new rx.functions.Func1<List<AssetBean.CurrencyFundInfosBean>, AssetBean.CurrencyFundInfosBean>() {
                    @Override
                    public AssetBean.CurrencyFundInfosBean call(List<AssetBean.CurrencyFundInfosBean> currencyFundInfos) {
                        if (CollectionUtils.isNotEmpty(currencyFundInfos)) {
                            for (AssetBean.CurrencyFundInfosBean currencyResultBean : currencyFundInfos) {
                                // Money types are normalized before matching; the first match
                                // wins.
                                if (TextUtils.equals(fundMoneyType, CurrencyUtils.normalize(currencyResultBean.getMoneyType()))) {
                                    return currencyResultBean;
                                }
                            }
                        }
                        // No match or an empty list yields an empty bean rather than an error, so
                        // the view still gets onBalanceInfoSuccess.
                        return new AssetBean.CurrencyFundInfosBean();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AssetBean.CurrencyFundInfosBean>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view != null) {
                            view.onBalanceInfoFailed();
                        }
                    }

                    @Override
                    public void onSuccess(AssetBean.CurrencyFundInfosBean currencyFundInfo) {
                        if (view != null) {
                            view.onBalanceInfoSuccess(currencyFundInfo);
                        }
                    }
                }));
    }

    /**
     * Sends the order through subscribeFundAlt with the same arguments and the same error handling
     * as applyFund.
     */
    public void redeemFund(final Context context,
                          final String fundCode,
                          final String amount,
                          final String channel,
                          final boolean hasFundRisk) {
        if (fundApi == null) {
            fundApi = new FundSubscribeRepository();
        }

        addSubscription(
                fundApi.subscribeFund2(cashAccount, fundCode,amount, channel, hasFundRisk)
                        .compose(ApiTransformers.<SubscribeFundSuccessBean>resultTransformer())
                        .subscribe(new ApiSubscriber<SubscribeFundSuccessBean>(context, true) {
                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                if (view == null) {
                                    return;
                                }

                                view.dismissWaiting();
                                // Timeout rule matches the other order calls: socket timeout or
                                // code 100007.
                                boolean isTimeout = (e instanceof SocketTimeoutException)
                                        || (e instanceof ApiException && ((ApiException) e).getCode() == 100007);

                                if (isTimeout) {
                                    LogUtils.error("tag_fund_apply : produceApplyOrder timeout!");
                                    view.onTimeOutException();

                                } else {
                                    // NOT timeout , but result error!!
                                    boolean isApiErro = e instanceof ApiException;
                                    if (isApiErro) {
                                        ApiException apiException = ((ApiException) e);
                                        FinancialBasicOrder financialBasicOrder =  JsonUtils.fromJson(e.getMessage(),FinancialBasicOrder.class);

                                        // Code 100003 is reported as an insufficient balance for
                                        // this amount.
                                        if (apiException.getCode() == 100003) {
                                            LogUtils.error("tag_fund_apply : produceApplyOrder success, but balance not enough! message = " + apiException.getMessage());
                                            view.onBalanceNotEnough(amount, financialBasicOrder);
                                        } else {
                                            view.onOtherException(e.getMessage());
                                            LogUtils.error("tag_fund_apply : produceApplyOrder other api-exception = " + apiException.getMessage());
                                        }

                                    } else {
                                        LogUtils.error("tag_fund_apply : produceApplyOrder other exception = " + e.getMessage());
                                        view.onOtherException(ResourceHelper.getString(R.string.server_error));
                                    }
                                    CrashReport.postCatchedException(e);
                                }
                            }

                            @Override
                            public void onSuccess(SubscribeFundSuccessBean fundSubscribe) {
                                if (view != null) {
                                    LogUtils.info("tag_fund_apply : produceApplyOrder success!");
                                    view.subscribeFundSuccess(fundSubscribe);
                                }
                            }
                        }));
    }

}
