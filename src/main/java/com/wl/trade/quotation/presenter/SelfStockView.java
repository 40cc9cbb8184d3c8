package com.wl.trade.quotation.presenter;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.PanelBean;

import java.util.List;

/**
 * The stock list of one watch-list group, as SelfStockPresenter fills it: the group's panels, the
 * quotes (with time-share data) of the rows being watched, and the outcome of sending the stocks
 * followed while logged out to the account.
 */
public interface SelfStockView extends IBaseView {

    /** The group's stocks, from the server or from the saved copy. */
    void onPanelListLoaded(List<PanelBean> panels);

    /** The group holds no stock. */
    void showEmptyView();

    /** A load gave nothing new: the page shows its empty state if the list has no row. */
    void checkEmptyState();

    /** Quotes and time-share data of the rows asked by id. */
    void onQuoteDataReceived(List<PanelBean> panels);

    /** The stocks followed while logged out were sent to the account. */
    void onFollowSynced();

    /** Sending them failed: the user may try again. */
    void showSyncFailedDialog();
}
