/*
 * Gets the position detail on success; the failure callback carries no reason, so the screen can
 * show only a generic state.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FundPublicPositionDetail;

/** A public fund holding's detail screen. */
public interface FundPositionDetailView extends IBaseView {

    void onPositionDetailSuccess(FundPublicPositionDetail detail);

    void onPositionDetailFailed();
}
