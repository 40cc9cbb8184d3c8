/*
 * Position picker dialog callback that receives the list of positions, or a failure signal
 * instead.
 */
package com.wl.trade.n.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.trade.model.bean.AssetBean;

import java.util.List;

public interface PositionDialogView extends IBaseView {
    void showPositions(List<AssetBean.PositionsBean> data);

    void showPositionFail();

}
