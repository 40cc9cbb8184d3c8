/*
 * Sets up type fragments either with no data or from a list of currency fund entries.
 */
package com.wl.trade.n.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.List;

public interface TypeFragmentView extends IBaseView {
    void initTypeFragment();

    void initTypeFragment(List<AssetBean.CurrencyFundInfosBean> currencyFundInfos);

}
