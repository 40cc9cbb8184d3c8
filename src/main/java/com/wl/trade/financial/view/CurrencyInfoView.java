/*
 * A single callback hands the per-currency cash entries, as AssetBean's nested type, to whichever
 * screen displays them.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.List;

/** A view that shows the account's cash by currency, given by AssetManager after each asset load. */
public interface CurrencyInfoView extends IBaseView {

    void showCurrencyFundInfos(List<AssetBean.CurrencyFundInfosBean> currencyFundInfos);
}
