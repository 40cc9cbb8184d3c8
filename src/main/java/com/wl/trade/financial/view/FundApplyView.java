/*
 * Reports the apply flow through separate callbacks: the balance to pay with, the reservation,
 * then the subscription, where a short balance, a timeout and any other failure each get a
 * callback of their own.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FinancialBasicOrder;
import com.wl.trade.financial.model.bean.ReservationBean;
import com.wl.trade.financial.model.bean.SubscribeFundSuccessBean;
import com.wl.trade.trade.model.bean.AssetBean;

/** A private fund apply screen: the cash balance to pay with, the reservation and the subscription result or its failures. */
public interface FundApplyView extends IBaseView {

    void onBalanceInfoSuccess(AssetBean.CurrencyFundInfosBean currencyFundInfo);

    void onBalanceInfoFailed();

    void fetchReservationSuccess(ReservationBean reservation);

    void fetchReservationException(Throwable e);

    void subscribeFundSuccess(SubscribeFundSuccessBean result);

    /** The cash is short of the amount applied for; the server's order tells how much is missing. */
    void onBalanceNotEnough(String amount, FinancialBasicOrder order);

    void onTimeOutException();

    /**
     * Carries the failure text itself, unlike the timeout callback, which carries nothing.
     */
    void onOtherException(String message);
}
