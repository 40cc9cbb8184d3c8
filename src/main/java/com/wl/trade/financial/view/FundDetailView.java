/*
 * Combines the detail and worth callbacks with the watch-list flow: the current attention status,
 * adding the fund, cancelling attention, adding a group by its id and the user's group list.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;
import com.wl.trade.financial.model.bean.FundPublicWorthResultBean;
import com.wl.trade.main.bean.AttentionStatusBean;
import com.wl.trade.main.bean.SelfGroupListNoTitle;

/** A public fund's detail screen: detail, worth history, and adding the fund to the watch list. */
public interface FundDetailView extends IBaseView {

    void onDetailInfo(FundPublicDetailResult detail);

    void onDetailInfoError(Throwable e);

    void onFundWorth(FundPublicWorthResultBean worth);

    void onFundWorthError(Throwable e);

    void onAttentionStatus(AttentionStatusBean status);

    void onAddStockSuccess();

    void onCancelAttantion();

    void onAddGroupSuccessNew(String groupId);

    /**
     * The groups arrive as one SelfGroupListNoTitle object rather than as a list.
     */
    void onGetSelfGroupList(SelfGroupListNoTitle groups);
}
