/*
 * Drives an order detail screen: it loads a fund order's details by number and type, and it
 * cancels a public fund order. The detail repository is built in the constructor, and the cancel
 * API is built on the first cancel. Both results go to the OrderDetailView and reach it only while
 * a view is attached. The cancel flow is the same as
 * FundPublicPositionPresenter.cancelPublicOrder.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.wl.trade.R;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.CancelOrderApi;
import com.wl.trade.financial.api.FinancialOrderDetailRepository;
import com.wl.trade.financial.model.bean.FinancialOrderDetailBean;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.view.OrderDetailView;
import com.wl.trade.main.util.ErrorCodeHelper;
import com.wl.trade.main.util.ResourceHelper;

public class FinancialOrderDetailPresenter extends BasePresenter<OrderDetailView> {
    /**
     * Package-private and set once in the constructor, so fetchOrderDetail can use it without a
     * null check.
     */
    FinancialOrderDetailRepository orderDetailApi;
    /**
     * Null until the first cancelPublicOrder call.
     */
    private CancelOrderApi cancelOrderApi;
    public FinancialOrderDetailPresenter() {
        orderDetailApi = new FinancialOrderDetailRepository();
    }

    /**
     * The success message is the fund_cancel_order_success string resource, not text from the
     * server.
     */
    public void cancelPublicOrder(final Context context,  String orderType, String orderNo) {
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

                               @Override
                               public void onError(Throwable e) {
                                   // The EventBus post sits inside this check too, so when no view
                                   // is attached nothing is posted.
                                   if (view != null) {
                                           if (e instanceof ApiException) {
                                               ApiException exception = (ApiException) e;
                                               // The code is resolved through ErrorCodeHelper with
                                               // the subscriber's context; only a resolved 100212
                                               // posts IntPair(11, 2) on the default EventBus, and
                                               // the message is still shown afterward.
                                               int code = ErrorCodeHelper.resolveCode(getContext(), exception);
                                               if (code == 100212) {
                                                   org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(11, 2));
                                               }
                                           }
                                           // A null or empty message is replaced by the
                                           // fund_cancel_order_fail string resource; any other
                                           // message from the exception is passed on as is.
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
     * orderNo and orderType go to the repository unchanged; on either outcome the view's refresh
     * state is reset before the result is delivered.
     */
    public void fetchOrderDetail(Context context, String orderNo,int orderType) {
        addSubscription(
                orderDetailApi.getFinancialOrderDetail(orderNo,orderType).subscribe(
                        new ApiSubscriber<FinancialOrderDetailBean>(context, true) {

                            @Override
                            public void onFailure(Throwable e) {
                                if (view != null) {
                                    view.resetRefreshStatus();
                                    // onFailure does not call super here, and the view gets only
                                    // the exception message, which can be null.
                                    view.onFinancialOrderDetailError(e.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(FinancialOrderDetailBean stock) {
                                if (view != null) {
                                    view.resetRefreshStatus();
                                    view.onFinancialOrderDetailSuccess(stock);
                                }
                            }
                        }
                )
        );
    }
}
