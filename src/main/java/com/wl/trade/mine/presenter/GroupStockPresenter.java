/*
 * Handles watch-list and quote requests for an attention view. These include creating groups,
 * adding and removing followed stocks, checking whether a stock is followed, and loading market
 * status, the HK index panel, warrant counts, tips, followed ids and the fund account. Every
 * method starts one Rx request, registers it with addSubscription, and answers through view
 * callbacks, mostly after moving to the main thread. The only state kept between calls is the
 * lazily created groupModel and tipModel, plus the fundAccount that loadFundAccount stores for
 * getFundAccount.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.common.event.GroupChangedEvent;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.bean.AddSelfGroupSuccessBody;
import com.wl.trade.main.bean.AttentionStatusBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.bean.WarrantBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.QuoteRequest;
import com.wl.trade.main.model.TipModel;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.mine.view.AttentionView;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.repo.SelfStockService;
import com.wl.trade.quotation.repo.impl.SelfStockServiceImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class GroupStockPresenter extends BasePresenter<AttentionView> {
    /**
     * Created on the first loadGroupList call and reused after that.
     */
    SelfStockService groupModel;
    /**
     * Created on the first loadTips call and reused after that.
     */
    TipModel tipModel;
    /**
     * Stays null until loadFundAccount receives a non-null account while a view is attached.
     */
    private FundAccountBean fundAccount;

    public void addSelfGroup(Context context, String groupName) {
        final Subscription s = SecurityRetrofit.getInstance()
                .addGroup(groupName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddSelfGroupSuccessBody>(context) {
                    @Override
                    public void onNext(AddSelfGroupSuccessBody response) {
                        if (response != null) {
                            // The event is sticky, so subscribers that register later still
                            // receive the latest group change. A null response skips both the
                            // event and the view callback.
                            EventBus.getDefault().postSticky(new GroupChangedEvent());
                            mView.onAddGroupSuccessNew(response.getGroupId());
                        }
                    }
                });

        addSubscription(s);
    }

    public void addStocksToGroup(Context context, List<String> stockIds, List<String> groupIds) {
        final Subscription s = SecurityRetrofit.getInstance()
                .addStocksToGroup(stockIds, groupIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(context) {
                    @Override
                    public void onNext(Object response) {
                        // The view is told of success first, then QuoteRequest(1002) is posted on
                        // the event bus.
                        mView.onAddStockSuccess();
                        EventBus.getDefault().post(new QuoteRequest(1002));
                    }
                });

        addSubscription(s);
    }

    /**
     * Works the same way as addStocksToGroup, but sends no target group ids.
     */
    public void addStocks(Context context, List<String> stockIds) {
        final Subscription s = SecurityRetrofit.getInstance()
                .addStocks(stockIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(context) {
                    @Override
                    public void onNext(Object response) {
                        mView.onAddStockSuccess();
                        EventBus.getDefault().post(new QuoteRequest(1002));
                    }
                });

        addSubscription(s);
    }

    /**
     * Removes the given stocks from groupId and notifies the view. Unlike the add methods, it
     * posts nothing to the event bus.
     */
    public void cancelAttention(Context context, String groupId, List<String> stockIds) {
        final Subscription s = SecurityRetrofit.getInstance()
                .removeStocks(groupId, stockIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(context) {
                    @Override
                    public void onNext(Object response) {
                        mView.onCancelAttantion();
                    }
                });

        addSubscription(s);
    }

    /**
     * Both branches produce a "code:time" string, which onNext then splits and acts on.
     */
    public void loadMarketStatus(MarketType marketType, String beat, int result) {

        Observable<String> source;
        // A positive result skips the network. For result 3 the string is "3:". split drops the
        // trailing empty part and gives ["3"], so statusCode is 3, time is "", and
        // showStatusError(3, "") runs.
        if (result > 0) {
            source = Observable.just(result + ":");
        } else {
            // Only this branch moves onto an io thread. The just branch emits on the caller's
            // thread until observeOn.
            source = QuotationApi.getInstance()
                    .getMarketStatus(marketType, beat)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String all) {
                            // Only the first two colon-separated parts survive. "2:09:30" becomes
                            // the market name for "2" plus time "09", and "30" is lost.
                            String[] value = all.split(":");
                            String statusName = StockTypeUtils.getMarketName(value[0]);
                            String statusTime = value.length > 1 ? value[1] : "";
                            return statusName + ":" + statusTime;
                        }
                    });
        }

        final Subscription s = source.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<String>(true) {
                    @Override
                    public void onNext(String response) {
                        String[] value = response.split(":");
                        // Integer.parseInt needs the first part to be an integer string, so the
                        // value getMarketName returns must be numeric here or parseInt throws.
                        int statusCode = Integer.parseInt(value[0]);
                        String statusTime = value.length > 1 ? value[1] : "";
                        // A negative code only hides the loading state. Zero or above goes to
                        // showStatusError together with its time.
                        if (statusCode < 0) {
                            if (mView != null) {
                                mView.hideLoading();
                            }
                        } else {
                            if (mView != null) {
                                mView.showStatusError(statusCode, statusTime);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failures only hide the loading state; no error message reaches the view.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
        addSubscription(s);
    }

    /**
     * Passes the follow status of stockId to onAttentionStatus, or drops it when the response is
     * null.
     */
    public void checkAttentionStatus(Context context, String stockId) {

        final Subscription s = SecurityRetrofit.getInstance()
                .checkAttentionStatus(stockId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AttentionStatusBean>(context) {
                    @Override
                    public void onNext(AttentionStatusBean response) {
                        if (response != null) {
                            mView.onAttentionStatus(response);
                        }
                    }
                });

        addSubscription(s);
    }

    public void loadHkMarketIndex() {

        final Subscription s = QuotationApi.getInstance()
                .getMarketIndex(MarketType.HK)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<MarketIndexBean>() {
                    @Override
                    public void onNext(MarketIndexBean response) {
                        if (response != null) {
                            mView.onFetchIndexPanelBeanSuccess(response.getIdxs());
                        }
                    }
                });
        addSubscription(s);
    }

    public FundAccountBean getFundAccount() {
        return fundAccount;
    }

    /**
     * Requests warrants of four fixed type codes under the underlying code and shows only the
     * total as a string.
     */
    public void loadWarrantCount(String code) {
        List<String> typeList = new ArrayList<>();
        typeList.add("401");
        typeList.add("402");
        typeList.add("403");
        typeList.add("404");

        Subscription s = QuotationApi.getInstance()
                .getWarrants(code, "", typeList.toArray(new String[0]), true, 1)
                .map(new Func1<WarrantBean, String>() {
                    @Override
                    public String call(WarrantBean warrantBean) {
                        // This map runs before observeOn, on whatever thread the API emits on. A
                        // null bean or an empty total becomes "0", so the view never receives null
                        // or an empty string.
                        return warrantBean != null && !TextUtils.isEmpty(warrantBean.getTotal()) ? warrantBean.getTotal() : "0";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<String>(true) {
                    // On failure showLoading is called and no count reaches the view.
                    @Override
                    public void onFailure(Throwable e) {
                        if (mView != null) {
                            mView.showLoading();
                        }
                    }

                    @Override
                    public void onNext(String count) {
                        if (mView != null) {
                            mView.showMessage(count);
                        }
                    }
                });
        addSubscription(s);
    }

    public void loadGroupList(Context context) {
        if (groupModel == null) {
            groupModel = new SelfStockServiceImpl();
        }

        // The followed stock ids from the service are passed unchanged to showGroupNames.
        final Subscription selfSubcrition = groupModel.getFollowStockIds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<String>>(context) {
                    @Override
                    public void onNext(List<String> groups) {
                        if (mView != null) {
                            mView.showGroupNames(groups);
                        }
                    }
                });

        addSubscription(selfSubcrition);
    }

    public void loadTips(Context context) {
        if (tipModel == null) {
            tipModel = new TipModel();
        }

        // There is no observeOn, so onNext and showTip run on whatever thread getTipMessage emits
        // on.
        Subscription s = tipModel.getTipMessage("9")
                .subscribe(new ApiSubscriber<TipBean>(context) {
                    @Override
                    public void onNext(TipBean response) {
                        if (mView != null) {
                            mView.showTip(response);
                        }
                    }
                });

        addSubscription(s);
    }

    public void loadFundAccount(Context context) {

        // The account is stored only while a view is attached. A response that arrives after
        // detach is dropped, and getFundAccount keeps its earlier value.
        final Subscription loadSubcription = FundAccountLoader.loadFundAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FundAccountBean>(context) {
                    @Override
                    public void onNext(FundAccountBean response) {
                        if (response != null && mView != null) {
                            fundAccount = response;
                            mView.populateFundAccount();
                        }
                    }
                });

        addSubscription(loadSubcription);
    }
}
