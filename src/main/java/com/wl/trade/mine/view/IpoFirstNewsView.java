/*
 * showFirstNews and showMoreNews both carry RecommendNewsListBean.DataBean lists. The empty
 * callbacks are split by page, so an empty first page and an empty later page can be handled
 * differently. showNewsError carries no detail.
 */
package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.RecommendNewsListBean;

import java.util.List;

/**
 * The home page's IPO news tab (IpoFirstNewsFragment) as its presenter sees it: the first page of
 * news replaces the list, later pages are appended; each has its own empty state.
 */
public interface IpoFirstNewsView extends IBaseView {

    void showFirstNews(List<RecommendNewsListBean.DataBean> list);

    void showMoreNews(List<RecommendNewsListBean.DataBean> list);

    /** The first page is empty. */
    void showNewsEmpty();

    /** A further page is empty: no more news. */
    void showMoreEmpty();

    void showNewsError();
}
