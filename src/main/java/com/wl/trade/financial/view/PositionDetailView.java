/*
 * Reports the holding detail and, separately, the list of revenue rows, so the history may fail
 * while the detail still shows.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FinancialPositionDetail;
import com.wl.trade.financial.model.bean.PositionRevenue;
import java.util.List;

/** A private fund holding's detail screen: the holding and its revenue history. */
public interface PositionDetailView extends IBaseView {

    void onPositionDetailSuccess(FinancialPositionDetail detail);

    void onPositionDetailFailed();

    void requestHistoryValueSuccess(List<PositionRevenue.DataBean> revenues);

    void requestHistoryValueError(Throwable e);
}
