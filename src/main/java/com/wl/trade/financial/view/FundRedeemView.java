/*
 * Reports the fund detail and a public redeem's outcome; unlike a failed detail load, the redeem
 * failures carry no throwable or message.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;

/** A public fund redeem screen: the fund detail and the placed redeem order or its failures. */
public interface FundRedeemView extends IBaseView {

    void onDetailInfo(FundPublicDetailResult detail);

    void onDetailInfoError(Throwable e);

    void onRedeemSuccess(FundApplyOrder order);

    void onRedeemTimeOut();

    void onRedeemOtherError();
}
