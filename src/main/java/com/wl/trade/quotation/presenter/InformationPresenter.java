/*
 * Keeps no state between calls: each loadInformation decides from its artId whether it is a first
 * page and captures that in its own subscriber, so overlapping requests each report as their own
 * kind. Every callback fetches the view through getView() and does nothing once it returns null.
 */
package com.wl.trade.quotation.presenter;

import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.view.InformationView2;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads one asset's news for the stock detail's news tab, a page at a time after the artId of the
 * last item shown. How the outcomes reach InformationView2 follows NewsFragment, its view: a first
 * page goes to showInformation, or, when it is empty, to showLoading (the page's empty state), and
 * a failed first page to hideLoading (the error state); a later page goes to showMoreInformation,
 * or, when it is empty or fails, to showEmpty, which ends the paging.
 */
public class InformationPresenter extends BasePresenter<InformationView2> {

    /** Items asked for a page. */
    static final int PAGE_SIZE = 20;

    public void loadInformation(int stockType, MarketType marketType, String assetId, String artId) {
        // TextUtils.isEmpty is true for null and "" alike, so either starts from the top; any
        // other artId asks for the page after that item.
        final boolean firstPage = TextUtils.isEmpty(artId);
        // "news" selects the channel, where NoticePresenter makes the same call with "notice";
        // PAGE_SIZE (20) is the count asked for.
        addSubscription(QuotationApi.getInstance().getStockInformation("news", marketType, assetId, stockType, artId, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InformationBean>>() {
                    @Override
                    public void onNext(List<InformationBean> list) {
                        InformationView2 view = getView();
                        if (view == null) {
                            return;
                        }
                        // A null list counts as empty, so it takes the same branch as a reply with
                        // no items.
                        boolean empty = list == null || list.isEmpty();
                        if (firstPage) {
                            if (empty) {
                                view.showLoading();
                            } else {
                                view.showInformation(list);
                            }
                        } else if (empty) {
                            view.showEmpty();
                        } else {
                            view.showMoreInformation(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        InformationView2 view = getView();
                        if (view == null) {
                            return;
                        }
                        if (firstPage) {
                            view.hideLoading();
                        } else {
                            view.showEmpty();
                        }
                    }

                    // Completion adds nothing; the outcome is reported only from onNext and
                    // onError.
                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
