/*
 * Runs the currency exchange work for a fund view: it submits an exchange, fetches the rate
 * between two currencies, and gathers fund details for cash accounts. Each method starts one Rx
 * request and registers it with addSubscription, and most results come back on the main thread.
 * Fund details take two steps in a fixed order: getMoneyTypeList queues one request per account,
 * then zipMoneyTypeLists runs every queued request and gives the view one map keyed by fund
 * account. Every failure is logged and sent to the crash reporter, but only some failures reach
 * the view.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.LogUtils;
import com.wl.trade.n.order.OrderDraft;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.ExchangeBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.FundInfoBean;
import com.wl.trade.main.bean.RateBean;
import com.wl.trade.mine.view.FundView;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.TradeRequestBase;
import com.wl.trade.trade.net.asset.AssetManager;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.FuncN;

public class ExchangePresenter extends BasePresenter<FundView> {

    // Fund info requests per account, zipped together once every account has been emitted
    private List<Observable<List<FundInfoBean>>> pendingMoneyTypeRequests = new ArrayList<>();

    /**
     * On success it posts OrderDraft so listeners can react, reloads assets without forcing, and
     * clears both the progress and the loading indicators.
     */
    public void doExchange(final Context context, ExchangeBean bean) {
        final Subscription s = BariteRetrofit.getInstance()
                .exchange(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(context, true) {
                    @Override
                    public void onNext(Object response) {
                        EventBus.getDefault().post(new OrderDraft());
                        AssetManager.getInstance().loadAssets(false);
                        mView.dismissProgress();

                        LogUtils.d("tag_trade_exchange : doExchange response success");
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A timeout posts the same OrderDraft event as a success, so listeners
                        // still react even though the outcome of the exchange is not known here.
                        // Every other failure posts nothing.
                        if (e instanceof SocketTimeoutException) {
                            EventBus.getDefault().post(new OrderDraft());
                        }
                        mView.dismissProgress();

                        LogUtils.e(e, "tag_trade_exchange : doExchange response error-" + e.getMessage());
                        BuglyLog.e("tag_trade_exchange : (doExchange)", e.getMessage());
                        CrashReport.postCatchedException(e);

                        // Only server-side ApiException errors reach the view, with their code and
                        // message. Network errors and other errors stop after logging and crash
                        // reporting.
                        if (e instanceof com.westock.common.net.ApiException) {
                            com.westock.common.net.ApiException apiException = (com.westock.common.net.ApiException) e;
                            String message = apiException.getMessage();
                            int code = apiException.getCode();
                            mView.showError(code, message);
                        }
                    }
                });
        addSubscription(s);
    }

    /**
     * Looks up the rate from from_currency to to_currency and passes it to showRate. A null
     * response is dropped, and the only view call it gets is dismissProgress.
     */
    public void getExchangeRate(final Context context, String from_currency, String to_currency) {
        LogUtils.d("tag_trade_exchange : getExchangeRate send request" + ",fromCurrency=" + from_currency + " toCurrency=" + to_currency);
        final Subscription s = TradeApi.getInstance()
                .getExchangeRate(from_currency, to_currency)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<RateBean>(context) {
                    @Override
                    public void onNext(RateBean response) {
                        mView.dismissProgress();

                        LogUtils.d("tag_trade_exchange : getExchangeRate response success");
                        if (response != null) {
                            mView.showRate(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the progress dialog is dismissed and showLoading is called.
                        // No rate reaches the view.
                        mView.dismissProgress();
                        mView.showLoading();

                        LogUtils.e(e, "tag_trade_exchange : getExchangeRate response error-" + e.getMessage());
                        BuglyLog.e("tag_trade_exchange : (getExchangeRate)", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }
                });
        addSubscription(s);
    }

    /**
     * Observable.just emits the account and completes at once on the calling thread. So onNext
     * queues the request before onCompleted starts the zip, all within this one call. A null
     * account queues nothing, but the zip still runs over whatever is already in the list.
     */
    public void getMoneyTypeList(final FundAccountBean fundAccount) {
        LogUtils.d("tag_trade_exchange : getMoneyTypeList send request");
        final Subscription s = Observable.just(fundAccount)
                .subscribe(new ResultSubscriber<FundAccountBean>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("tag_trade_exchange : getMoneyTypeList (from) onCompleted, prepare to zip Observables");
                        zipMoneyTypeLists();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e, "tag_trade_exchange : getMoneyTypeList (from) onError-" + e.getMessage());
                        BuglyLog.e("tag_trade_exchange : (getMoneyTypeList from)", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(FundAccountBean fundaccount) {
                        if (fundaccount != null) {
                            LogUtils.d("tag_trade_exchange : getMoneyTypeList (from) onNexe_fundaccount=" + fundaccount.getCash_account());
                            // This request is cold: nothing is sent until the zip subscribes.
                            // onErrorResumeNext turns a failing account into an empty list, so one
                            // bad account cannot fail the whole zip. That account is simply
                            // missing from the resulting map.
                            Observable<List<FundInfoBean>> request = TradeApi.getInstance()
                                    .getFundInfos(fundaccount.getCash_account(), fundaccount.getCash_account_type(), "")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Func1<List<FundInfoBean>, List<FundInfoBean>>() {
                                        @Override
                                        public List<FundInfoBean> call(List<FundInfoBean> fundInfoBeen) {
                                            // Each bean is stamped with the account it was fetched
                                            // for, because zipMoneyTypeLists keys its map by that
                                            // field. A null or empty reply becomes an empty list.
                                            if (CollectionUtils.isNotEmpty(fundInfoBeen)) {
                                                for (FundInfoBean bean : fundInfoBeen) {
                                                    bean.setFund_account(fundaccount.getCash_account());
                                                }

                                                return fundInfoBeen;
                                            }

                                            return new ArrayList<FundInfoBean>();
                                        }
                                    })
                                    .onErrorResumeNext(Observable.<List<FundInfoBean>>just(new ArrayList<FundInfoBean>()));

                            pendingMoneyTypeRequests.add(request);
                        }
                    }
                });
        addSubscription(s);
    }

    /**
     * Combines the per-account lists into one map once every queued request has emitted, then
     * hands the map to the view.
     */
    private void zipMoneyTypeLists() {
        Subscription s = Observable.zip(pendingMoneyTypeRequests, new FuncN<Map<String, List<FundInfoBean>>>() {
            @Override
            public Map<String, List<FundInfoBean>> call(Object... array) {
                Map<String, List<FundInfoBean>> fundMap = new HashMap<String, List<FundInfoBean>>();
                // Example: account A returns two funds and account B fails, giving [a1, a2] and
                // []. The empty list is skipped, so the map is {A: [a1, a2]}. If two lists had the
                // same account, only the later one would remain, since HashMap.put replaces the
                // earlier value.
                for (Object o : array) {
                    List<FundInfoBean> fundlist = (List<FundInfoBean>) o;
                    if (CollectionUtils.isNotEmpty(fundlist)) {
                        // The key is read from the first bean only. This relies on the stamp set
                        // in getMoneyTypeList, which gives every bean in one list the same
                        // account.
                        FundInfoBean fundInfo = fundlist.get(0);
                        fundMap.put(fundInfo.getFund_account(), fundlist);
                    }
                }

                return fundMap;
            }
        }).subscribe(new ResultSubscriber<Map<String, List<FundInfoBean>>>() {
            @Override
            public void onError(Throwable e) {
                LogUtils.e(e, "tag_trade_exchange : getMoneyTypeList (zip) error-" + e.getMessage());
                BuglyLog.e("tag_trade_exchange : (getMoneyTypeList zip)", e.getMessage());
                CrashReport.postCatchedException(e);
                mView.dismissProgress();
            }

            // There is no observeOn on the zip itself. Each source already observes on the main
            // thread, so the map arrives there.
            @Override
            public void onNext(Map<String, List<FundInfoBean>> fundMap) {
                LogUtils.d("tag_trade_exchange : getMoneyTypeList (zip) success");
                mView.showFundList(fundMap);
                // The list is cleared after the view has the map, so the next getMoneyTypeList
                // call starts a new batch.
                pendingMoneyTypeRequests.clear();
            }
        });

        addSubscription(s);
    }

}
