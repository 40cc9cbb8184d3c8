/*
 * The contract an order entry screen implements. The caller pushes panel, account, buying power,
 * position and order notice data into it, and reads the entered amount, price, cash and unit back
 * as strings.
 */
package com.wl.trade.n.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.EnableAmountBuyBean;
import com.wl.trade.main.bean.EntrustNoticeBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.Position;
import com.wl.trade.main.bean.PurchasingPowerBean;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.List;

public interface OrderEntryView extends IBaseView {

    /**
     * Tells the caller whether to use the warrant panel or the main stock panel below.
     */
    boolean isWarrant();

    void initPanelInfo(PanelBean data);

    PanelBean getWarrantPanel();

    PanelBean getMainStock();

    String getUsStepType();

    void initMainStockInfo(PanelBean data);

    void onFetchIndexPanelBeanSuccess(List<IndexBean> effectiveIndices);

    void refreshTab(FundAccountBean fundAccount);

    void refreshOrderView();

    void populateFundAccount();

    void populateEnableInfo(PurchasingPowerBean data);

    /**
     * The success path for the buyable amount; onEnableAmountBuyError is its failure counterpart.
     */
    void populateEnableAmountBuy(EnableAmountBuyBean data);

    void onEnableAmountBuyError();

    void showDialogPositionFail();

    void setDialogPositionData(List<AssetBean.PositionsBean> data);

    /**
     * Buy and sell orders use separate notice dialogs that take the same bean type.
     */
    void showEntrustBuyNoticeDialog(EntrustNoticeBean data);

    void showEntrustSellNoticeDialog(EntrustNoticeBean data);

    void showEntrustSuccessView();

    void showEntrustFailView(String msg);

    void showPositionErrorStatus();

    /**
     * These getters return the raw text shown on screen, so callers parse and validate the values
     * themselves.
     */
    String getEntrustAmount();

    String getEntrustPrice();

    String getCashEnableAmount();

    String getUnitName();

    void hideInput();

    void populatePositionData(List<Position> data);

    void showDealingView();

    /**
     * These setters push computed values back into the input fields as strings.
     */
    void setOrderMoney(String orderMoney);

    void setEntrustPrice(String realShowPrice);

    void setEntrustAmount(String stockAmount);
}
