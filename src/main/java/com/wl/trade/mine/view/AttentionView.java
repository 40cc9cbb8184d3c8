/*
 * Callback contract for a stock-follow screen. It receives follow status and the result of
 * cancelling or adding a follow, group names, tips, index panel data and messages. It also shows
 * loading, error and fund-account states.
 */
package com.wl.trade.mine.view;

import com.wl.trade.main.bean.AttentionStatusBean;
import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.bean.TipBean;
import com.westock.common.baseclass.IBaseView;

import java.util.List;

public interface AttentionView extends IBaseView {
    void onAttentionStatus(AttentionStatusBean data);

    void onCancelAttantion();

    void onAddStockSuccess();

    void onAddGroupSuccessNew(String groupName);

    void showGroupNames(List<String > groups);

    void showStatusError(int code, String desc);

    void showLoading();

    void hideLoading();

    void populateFundAccount();

    void showTip(TipBean tipBean);

    void onFetchIndexPanelBeanSuccess(List<IndexBean> list);

    void showMessage(String message);
}
