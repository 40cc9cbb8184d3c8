/*
 * Repayment screen callback that receives the result on success or the Throwable on failure.
 */
package com.wl.trade.n.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.trade.model.bean.RepaymentInfoResult;

public interface RepaymentView extends IBaseView {
    void onRepaymentInfo(RepaymentInfoResult data);

    void onRepaymentInfoError(Throwable e);
}
