/*
 * Callback contract that receives position rows of an asset result or is told to show an error
 * state.
 */
package com.wl.trade.mine.view;

import com.wl.trade.trade.model.bean.AssetBean;

import java.util.List;

public interface PositionView {
    void populatePositionData(List<AssetBean.PositionsBean> data);

    void showPositionErrorStatus();
}
