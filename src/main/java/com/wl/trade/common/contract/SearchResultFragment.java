/*
 * Separates the paged list callbacks from the detail pair, which answers one separate fetch. The
 * load-state callbacks carry no data, and the view decides what each one draws. A view
 * implementing this must also implement everything IBaseView asks for.
 */
package com.wl.trade.common.contract;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.ipo.model.bean.IntentionIpoInfoApiBean;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.main.bean.TipBean;

import java.util.List;

/**
 * The IPO centre's main list (MainIpoFragment) as its presenter sees it: the IPO list pages (the
 * first page replaces the list, later pages are appended), the financing-intention stocks, the
 * headline tip, the IPO detail fetched for sharing, and the load states.
 */
public interface SearchResultFragment extends IBaseView {

    /** The first page of IPOs. */
    void onIpoListSuccess(List<IpoInfoBean> ipoList);

    /** A further page of IPOs, to append. */
    void onIpoListLoaded(List<IpoInfoBean> list);

    /** The IPO list could not be loaded. */
    void onLoadError();

    /** A page load started. */
    void onLoadStart();

    /** Paging is over: no further page follows. */
    void onLoadFinished();

    /** The stocks with a financing intention; may be empty. */
    void showFinancingIntention(List<IntentionIpoInfoApiBean.DataBean> list);

    /** The headline tip of the IPO centre. */
    void onTipSuccess(TipBean tipBean);

    /** The notices changed and the list is to be redrawn. */
    void onNoticeRefresh();

    /**
     * Success side of the detail fetch, paired with onFetchIPODetailError below; the bean holds
     * the same kind of data as one list row.
     */
    void onFetchIPODetailSuccess(IpoInfoBean bean);

    /** The IPO detail could not be fetched; the message may be empty. */
    void onFetchIPODetailError(String msg);
}
