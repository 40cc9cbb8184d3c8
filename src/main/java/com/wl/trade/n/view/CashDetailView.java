/*
 * View callback that receives the asset data used for the cash detail screen.
 */
package com.wl.trade.n.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.trade.model.bean.AssetBean;

public interface CashDetailView extends IBaseView {

    /**
     * 现金明细
     */
    void onCashDetail(AssetBean result);
}
