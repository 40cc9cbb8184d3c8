/*
 * Fires independent requests for the HK market page; none waits on another, so they may run in any
 * order or at once, and each is registered through addSubscription. Rankings, IPO calendar and
 * index data are observed on the Android main thread and go to the attached MarketDataView, each
 * callback checking it for null first. The tip line goes to the separate TipView held in a field.
 * The index and rank requests both end with showProgress, whichever way they finish.
 */
package com.wl.trade.quotation.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.ipo.net.IpoListApi;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.MarketRankHKBean;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.model.TipModel;
import com.wl.trade.main.view.MarketDataView;
import com.wl.trade.main.view.TipView;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The HK market overview (QuotationHKFragment): its indexes and concept/industry boards, the ten
 * HK rankings, the IPO calendar (the IPOs open for subscription) and the page's tip line.
 */
public class HKQuotationPresenter extends BasePresenter<MarketDataView> {

    /** Tip type of the HK market page. */
    static final String TIP_TYPE_HK_MARKET = "1";
    /** Index request kinds: the indexes with the boards, or the concept/industry boards alone. */
    static final String INDEX_KIND_ALL = "1";
    static final String INDEX_KIND_BOARDS = "2";
    /** How many IPOs the calendar lists. */
    private static final int CALENDAR_SIZE = 20;

    /**
     * Kept apart from the attached view; requestTip reports only here, and a null tipView makes
     * that request's replies go nowhere.
     */
    private final TipView tipView;
    private final TipModel tipModel = new TipModel();
    private final IpoListApi ipoListApi = new IpoListApi();

    public HKQuotationPresenter(MarketDataView view, TipView tipView) {
        this.tipView = tipView;
        // Only the market view is attached; tipView is never passed to attachView.
        attachView(view);
    }

    /** The HK rankings; each finished request ends the pull-to-refresh (showProgress). */
    public void requestRank() {
        // Every result is observed on the main thread, where the view's methods are called.
        addSubscription(QuotationApi.getInstance().getMarketRankHk()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MarketRankHKBean>() {
                    @Override
                    public void onNext(MarketRankHKBean rank) {
                        // A null rank shows nothing, yet onCompleted still calls showProgress
                        // afterwards.
                        if (view != null && rank != null) {
                            view.showHkRank(rank);
                        }
                    }

                    // The rankings keep their headings without rows; the page's state follows
                    // the index request alone.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showProgress();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // RxJava ends a sequence with either onError or onCompleted, never both,
                        // so showProgress runs once per request.
                        if (view != null) {
                            view.showProgress();
                        }
                    }
                }));
    }

    /**
     * The IPO calendar: hidden (hideProgress) while it loads, shown with the IPOs when there are
     * any; with none or on a failure it stays hidden.
     */
    public void requestIpoCalendar() {
        // Hidden before the request starts, so an earlier calendar disappears until a non-empty
        // reply arrives.
        if (view != null) {
            view.hideProgress();
        }
        addSubscription(ipoListApi.getIpoList(1, CALENDAR_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IpoInfoBean>>() {
                    @Override
                    public void onNext(List<IpoInfoBean> ipos) {
                        // The view gets a copy of the list, not the list the request produced; a
                        // null or empty reply makes no call, so the calendar keeps the hidden
                        // state set above.
                        if (view != null && ipos != null && !ipos.isEmpty()) {
                            view.showIpoList(new ArrayList<>(ipos));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /** The HK market page's tip line; a failure hides it. */
    public void requestTip(Context context) {
        // TIP_TYPE_HK_MARKET ("1") picks this page's tip; the same TipModel call serves the US and
        // stock detail pages with their own types.
        addSubscription(tipModel.getTipMessage(TIP_TYPE_HK_MARKET)
                .subscribe(new Subscriber<TipBean>() {
                    @Override
                    public void onNext(TipBean tip) {
                        if (tipView != null) {
                            tipView.dealTipSuccess(tip);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (tipView != null) {
                            tipView.dealErrorStatus();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * The HK indexes and boards (kind "1"), or only the boards (kind "2": the reply's indexes are
     * left out, so the index grid keeps what it shows).
     */
    public void requestMarketIndex(Context context, String kind) {
        // Only the exact string "2" selects boards only; "1", any other value and null all ask for
        // indexes too, and calling equals on the constant keeps a null kind from throwing.
        final boolean boardsOnly = INDEX_KIND_BOARDS.equals(kind);
        addSubscription(QuotationApi.getInstance().getMarketIndex(MarketType.HK)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MarketIndexBean>() {
                    @Override
                    public void onNext(MarketIndexBean bean) {
                        if (view == null || bean == null) {
                            return;
                        }
                        if (boardsOnly) {
                            // Clears the indexes on the received bean itself before handing it to
                            // the view.
                            bean.setIdxs(null);
                        }
                        view.showIndex(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The same end-of-request call as onCompleted runs before showError.
                            view.showProgress();
                            view.showError(e);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.showProgress();
                        }
                    }
                }));
    }
}
