/*
 * Callbacks from the IPO application presenter to its screen, each reporting one request's success
 * or failure. Applying and modifying report separately, and each failure passes its message on as
 * it was given.
 */
package com.wl.trade.ipo.contract;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.ipo.model.bean.IpoApplyQuantityBean;
import com.wl.trade.ipo.model.bean.IpoInfoBean;

import java.util.List;

/**
 * The IPO application screen (IpoApplyingActivity) as its presenter sees it: the IPO's details,
 * the share quantities one can apply for, the cash balance, and the outcome of applying for an
 * IPO or modifying an application. Error messages may be empty.
 */
public interface IpoApplyingView extends IBaseView {

    void onIpoDetialSuccess(IpoInfoBean bean);

    void onQuantityListSuccess(List<IpoApplyQuantityBean> quantityList);

    void onBalanceSuccess(String balance);

    void onApplyOk();

    void onApplyError(String errorMsg);

    void onModifyOk();

    void onModifyError(String errorMsg);
}
