/*
 * Serves a public fund order list: it pages through trade records filtered by fund code, date
 * range and accept status, and it cancels a listed order. Both APIs are created on first use.
 * Cancel results and list results go to the FundPublicOrderView, and nothing reaches the view
 * while none is attached.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.CancelOrderApi;
import com.wl.trade.financial.api.FundPublicPositionTradeRepository;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.view.FundPublicOrderView;
import com.wl.trade.main.util.ErrorCodeHelper;
import com.wl.trade.main.util.ResourceHelper;

public class FundPublicPositionPresenter extends BasePresenter<FundPublicOrderView> {

    private FundPublicPositionTradeRepository positionTradeApi;
    /**
     * Null until the first cancelPublicOrder call, then reused.
     */
    private CancelOrderApi cancelOrderApi;



    /**
     * Same cancel flow as FinancialOrderDetailPresenter.cancelPublicOrder: success shows the
     * fund_cancel_order_success string, and errors are handled in onError.
     */
    public void cancelPublicOrder(final Context context, String orderType, String orderNo) {
        if (cancelOrderApi == null) {
            cancelOrderApi = new CancelOrderApi();
        }

        addSubscription(
                cancelOrderApi.cancelPublicOrder(orderType,orderNo)
                        .subscribe(new ApiSubscriber<Object>(context, true) {
                               @Override
                               public void onSuccess(Object obj) {
                                   if (view != null) {
                                       view.cancelFundPublicOrderSuccess(ResourceHelper.getString(R.string.fund_cancel_order_success));
                                   }
                               }

                               // onError is overridden without super, so this method is the only
                               // error handling for the cancel; with no view attached even the
                               // EventBus post is skipped, since it sits inside the view check.
                               @Override
                               public void onError(Throwable e) {
                                   if (view != null) {
                                           if (e instanceof ApiException) {
                                               ApiException exception = (ApiException) e;
                                               // The code is resolved with the subscriber's
                                               // getContext(); only a resolved 100212 posts
                                               // IntPair(11, 2), after which the message is shown
                                               // like any other error.
                                               int code = ErrorCodeHelper.resolveCode(getContext(), exception);
                                               if (code == 100212) {
                                                   org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(11, 2));
                                               }
                                           }
                                           // A null or empty message is replaced by the
                                           // fund_cancel_order_fail string; otherwise the
                                           // exception's text is shown.
                                           String msg = e.getMessage();
                                               if (TextUtils.isEmpty(msg)) {
                                                   view.cancelFundPublicOrderError(ResourceHelper.getString(R.string.fund_cancel_order_fail));
                                               } else {
                                                   view.cancelFundPublicOrderError(msg);
                                               }
                                       }
                               }
                           }
                        )

        );
    }

    /**
     * Paging and filter values go to the repository in the order given, with no checks; starDate
     * and endDate are passed as strings unchanged.
     */
    public void fetchPositionTrades(final Context context,
                                    int pageIndex,
                                    int pageSize,
                                    String fundcode,
                                    String starDate,
                                    String endDate,
                                    String acceptStatus) {
        // Created on the first list fetch and reused for later pages.
        if (positionTradeApi == null) {
            positionTradeApi = new FundPublicPositionTradeRepository();
        }
        addSubscription(
                positionTradeApi.getFundPublicPositionTrades(
                        pageIndex, pageSize, fundcode, starDate, endDate, acceptStatus).subscribe(
                        new ApiSubscriber<FundPublicPositionTradeBean>(context, true) {
                            // onFailure skips super and the crash report; the view receives the
                            // raw exception.
                            @Override
                            public void onFailure(Throwable e) {
                                if (view != null) {
                                    view.showError(e);
                                }
                            }

                            @Override
                            public void onSuccess(FundPublicPositionTradeBean trades) {
                                if (view != null) {
                                    // Only getData() of the response is shown; the wrapper is
                                    // dropped.
                                    view.showData(trades.getData());
                                }
                            }
                        })
        );
    }
}
