/*
 * Two callbacks for whatever loads the chart: setState carries the page state, and onSuccess
 * carries the AssetChartsBean with the chart's points.
 */
package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.mine.model.bean.AssetChartsBean;

/**
 * The asset change chart screen: the page state (EMPTY when the server has no points for the
 * chosen currency and period) and the loaded series of daily balances.
 */
public interface AssetChartsView extends IBaseView {
    void setState(IStateView.ViewState state);

    void onSuccess(AssetChartsBean bean);
}
