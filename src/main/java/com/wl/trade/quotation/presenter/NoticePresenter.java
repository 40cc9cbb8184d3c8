/*
 * Mirrors InformationPresenter through the same getStockInformation call, with "notice" as the
 * channel, 0 as the stock type and that class's PAGE_SIZE (20), so changing the constant there
 * changes this tab's page size too. The first-page flag is taken from artId when loadNotices is
 * called and kept in the subscriber; nothing else is stored between calls.
 */
package com.wl.trade.quotation.presenter;

import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.view.InformationListView;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads one asset's announcements for the stock detail's notice tab, a page at a time after the
 * artId of the last item shown. How the outcomes reach InformationListView follows NoticeFragment,
 * its view: a first page goes to showInformationList, or, when it is empty, to showLoadMoreError
 * (the page's empty state), and a failed first page to finishRefresh (the error state); a later
 * page goes to appendInformation, or, when it is empty or fails, to showListEmpty, which ends the
 * paging.
 */
public class NoticePresenter extends BasePresenter<InformationListView> {

    public void loadNotices(MarketType marketType, String assetId, String artId) {
        // Null and "" both mean a first page; a later page is asked after the given artId.
        final boolean firstPage = TextUtils.isEmpty(artId);
        addSubscription(QuotationApi.getInstance().getStockInformation("notice", marketType, assetId, 0, artId, InformationPresenter.PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InformationBean>>() {
                    @Override
                    public void onNext(List<InformationBean> list) {
                        InformationListView view = getView();
                        if (view == null) {
                            return;
                        }
                        // Null is handled as an empty reply.
                        boolean empty = list == null || list.isEmpty();
                        if (firstPage) {
                            if (empty) {
                                view.showLoadMoreError();
                            } else {
                                view.showInformationList(list);
                            }
                        } else if (empty) {
                            view.showListEmpty();
                        } else {
                            view.appendInformation(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Callbacks arriving once getView() returns null change nothing.
                        InformationListView view = getView();
                        if (view == null) {
                            return;
                        }
                        // A failed later page calls the same showListEmpty as an empty one, so the
                        // view cannot tell them apart.
                        if (firstPage) {
                            view.finishRefresh();
                        } else {
                            view.showListEmpty();
                        }
                    }

                    // No completion handling: outcomes are reported only from onNext and onError.
                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
