package com.wl.trade.quotation.presenter;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.main.bean.BuyAndSellBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.view.BuyAndSellListener;
import com.wl.trade.quotation.net.QuotationApi;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Quotation requests of the bid/ask book of one stock (BuyAndSellFragment).
 */
public class QuotationPresenter extends BasePresenter<Object> {

    /** Levels of the bid/ask book asked for. */
    private static final int BOOK_GEAR_COUNT = 10;

    private BuyAndSellListener buyAndSellListener;

    /** For the bid/ask book. */
    public QuotationPresenter(BuyAndSellListener buyAndSellListener) {
        this.buyAndSellListener = buyAndSellListener;
        attachView(buyAndSellListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        buyAndSellListener = null;
    }

    /** The bid/ask book of the stock, as requested (not pushed). */
    public void requestBuyAndSell(String assetId, MarketType marketType) {
        addSubscription(QuotationApi.getInstance().getBuyAndSell(marketType, assetId, BOOK_GEAR_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BuyAndSellBean>() {
                    @Override
                    public void onNext(BuyAndSellBean bean) {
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
