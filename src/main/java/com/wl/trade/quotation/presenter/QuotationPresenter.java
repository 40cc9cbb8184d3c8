/*
 * One class serves two screens, told apart only by the constructor used: each fills one set of
 * fields and leaves the other null. Every callback checks its own field, so a presenter built for
 * the bid/ask book never reaches usMarketView, and the reverse. All replies except the tip are
 * observed on the main thread, and each request is registered through addSubscription. After
 * detachView the fields are null, so late replies are dropped.
 */
package com.wl.trade.quotation.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.main.bean.BuyAndSellBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.MarketRankUSBean;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.model.TipModel;
import com.wl.trade.main.view.BuyAndSellListener;
import com.wl.trade.main.view.TipView;
import com.wl.trade.main.view.UsMarketView;
import com.wl.trade.quotation.net.QuotationApi;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Quotation requests of two screens: the US market overview (QuotationUSFragment: indexes,
 * concept/industry boards, the six US rankings, the tip line) and the bid/ask book of one stock
 * (BuyAndSellFragment).
 */
public class QuotationPresenter extends BasePresenter<Object> {

    /** Tip type of the US market page. */
    static final String TIP_TYPE_US_MARKET = "2";
    /** Index request kind that asks for the concept/industry boards alone. */
    static final String INDEX_KIND_BOARDS = "2";
    /** Levels of the bid/ask book asked for. */
    private static final int BOOK_GEAR_COUNT = 10;

    /**
     * These three are cleared in detachView; callbacks read them, not the attached view.
     */
    private UsMarketView usMarketView;
    private TipView tipView;
    private BuyAndSellListener buyAndSellListener;
    private final TipModel tipModel = new TipModel();

    /** For the US market page. */
    public QuotationPresenter(UsMarketView usMarketView, TipView tipView) {
        this.usMarketView = usMarketView;
        this.tipView = tipView;
        attachView(usMarketView);
    }

    /** For the bid/ask book. */
    public QuotationPresenter(BuyAndSellListener buyAndSellListener) {
        this.buyAndSellListener = buyAndSellListener;
        // The listener itself is the attached view; the US fields stay null.
        attachView(buyAndSellListener);
    }

    @Override
    public void detachView() {
        // The base class detaches first; then the screen fields are cleared so a reply still in
        // flight finds them null and does nothing.
        super.detachView();
        usMarketView = null;
        tipView = null;
        buyAndSellListener = null;
    }

    /** The US indexes with the boards, then the US rankings. */
    public void requestIndex() {
        // Both requests start at once and are not ordered; false means the reply's indexes are
        // kept.
        requestUsIndex(false);
        requestUsRank();
    }

    /** The US concept/industry boards (kind "2"; any other kind brings the indexes too). */
    public void requestConceptIndustry(Context context, String kind) {
        // A null kind also gives false here, since equals is called on the constant.
        requestUsIndex(INDEX_KIND_BOARDS.equals(kind));
    }

    /**
     * boardsOnly is captured by the subscriber, so two index requests in flight each keep their
     * own choice.
     */
    private void requestUsIndex(final boolean boardsOnly) {
        addSubscription(QuotationApi.getInstance().getMarketIndex(MarketType.US)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MarketIndexBean>() {
                    @Override
                    public void onNext(MarketIndexBean bean) {
                        if (usMarketView == null || bean == null) {
                            return;
                        }
                        if (boardsOnly) {
                            // The received bean is changed in place, so the view gets it without
                            // indexes.
                            bean.setIdxs(null);
                        }
                        usMarketView.showIndex(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (usMarketView != null) {
                            // The same end call as onCompleted, made before the error is shown.
                            usMarketView.showProgress();
                            usMarketView.showError(e);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // RxJava calls either this or onError, so showProgress runs once per index
                        // request.
                        if (usMarketView != null) {
                            usMarketView.showProgress();
                        }
                    }
                }));
    }

    private void requestUsRank() {
        addSubscription(QuotationApi.getInstance().getMarketRankUs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MarketRankUSBean>() {
                    @Override
                    public void onNext(MarketRankUSBean rank) {
                        // Unlike the index reply, a null rank is not filtered and is passed on.
                        if (usMarketView != null) {
                            usMarketView.showUsRank(rank);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed rank request calls showProgress; a successful one leaves
                        // that to the index request.
                        if (usMarketView != null) {
                            usMarketView.showProgress();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /** The US market page's tip line; a failure hides it. */
    public void requestTip() {
        // TIP_TYPE_US_MARKET ("2") picks this page's tip; only tipView, set by the US constructor,
        // receives it.
        addSubscription(tipModel.getTipMessage(TIP_TYPE_US_MARKET)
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

    /** The bid/ask book of the stock, as requested (not pushed). */
    public void requestBuyAndSell(String assetId, MarketType marketType) {
        addSubscription(QuotationApi.getInstance().getBuyAndSell(marketType, assetId, BOOK_GEAR_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BuyAndSellBean>() {
                    @Override
                    public void onNext(BuyAndSellBean bean) {
                        // A null bean shows nothing, and a failure is ignored, so the book keeps
                        // whatever it last showed.
                        if (buyAndSellListener != null && bean != null) {
                            buyAndSellListener.showBuyAndSell(bean, false);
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
}
