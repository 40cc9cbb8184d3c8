/*
 * Callbacks for a paged stock list: first page, empty result, load-more failure, hiding the loader
 * and appended pages.
 */
package com.wl.trade.main.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.StkBean;

import java.util.List;

public interface StockListView extends IBaseView {
    void showStocks(List<StkBean> stkData);

    void showStockEmpty();

    void showStockLoadMoreError();

    void hideStockLoading();

    void appendStocks(List<StkBean> stkData);

}
