/*
 * Loads the current account's trading data for one stock and hands it to a Callback on the Android
 * main thread: trades with a positive business amount become chart tag points, open orders become
 * pending-order tags, and matching positions are reported as amount and cost price. Each load
 * fetches the fund account, queries the repository with it, flattens the response into single
 * records and keeps only those whose stock code matches.
 */
package com.wl.trade.main.chart.presenter;

import android.text.TextUtils;

import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.account.manager.TradeRepository;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.bean.OrderBody;
import com.wl.trade.main.bean.Position;
import com.wl.trade.main.chart.tag.PendingOrder;
import com.wl.trade.main.chart.tag.TagPoint;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 获取交易数据：持仓、成交点、委托点
 */
public class TradeDataPresenter {

    /**
     * Reused across loads and passed to the callback as this same instance, so the callback's list
     * is cleared and refilled by the next loadDealPoints.
     */
    private List<TagPoint> dealPoints;
    private List<PendingOrder> pendingOrders;
    /**
     * The constructor replaces this default with the given code, and every filter compares records
     * against it.
     */
    private String stockCode = "";
    /**
     * May stay null; every delivery checks it, so loads without a callback still run but report
     * nothing.
     */
    private Callback callback;

    public TradeDataPresenter(String stockCode) {
        this.dealPoints = new ArrayList<>();
        this.pendingOrders = new ArrayList<>();
        this.stockCode = stockCode;
    }

    private Observable<FundAccountBean> fetchFundAccount() {
        return FundAccountLoader.loadFundAccount();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadDealPoints(final boolean refresh) {
        fetchFundAccount().flatMap(new Func1<FundAccountBean, Observable<OrderBody>>() {
            @Override
            public Observable<OrderBody> call(FundAccountBean fundAccountBean) {
                return TradeRepository.getInstance().queryOrder("1", fundAccountBean, refresh, false);
            }
        }).flatMap(new Func1<OrderBody, Observable<Order>>() {
            @Override
            public Observable<Order> call(OrderBody body) {
                return Observable.from(body.getList());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Clearing on subscription, before any order arrives, keeps points from an earlier
                // load from mixing with this load's points.
                dealPoints.clear();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Order>() {
            @Override
            public void onFinish() {
                // The callback is skipped when no trade for this stock produced a point.
                if (dealPoints.size() > 0 && callback != null) {
                    callback.onDealPointsUpdate(dealPoints);
                }
            }

            @Override
            public void onResult(Order order) {
                if (!stockCode.equals(order.getStock_code())) {
                    return;
                }
                // Only orders with a positive business amount become points; an order for this
                // stock with amount 0 is dropped.
                if (order.getBusiness_amount() > 0) {
                    TagPoint point = new TagPoint();
                    // An entrust_bs of "1" counts as a buy, giving direction 1 and the up icon;
                    // any other value gives direction 2 and the down icon.
                    boolean isBuy = "1".equals(order.getEntrust_bs());
                    point.setDirection(isBuy ? 1 : 2);
                    point.setIcon(ResourceHelper.getDrawable(isBuy ? R.drawable.icon_up_red : R.drawable.icon_down_green));
                    point.setValue(NumberUtils2.parseNumber(order.getBusiness_price()));
                    point.setTime(CurrencyUtils.parseTime(order.getInit_date(), order.getBusiness_time()));
                    dealPoints.add(point);
                }
            }
        });
    }

    public void loadPendingOrders(final boolean refresh) {
        fetchFundAccount().flatMap(new Func1<FundAccountBean, Observable<OrderBody>>() {
            @Override
            public Observable<OrderBody> call(FundAccountBean fundAccountBean) {
                return TradeRepository.getInstance().queryOrder("2", fundAccountBean, refresh, false);
            }
        }).flatMap(new Func1<OrderBody, Observable<Order>>() {
            @Override
            public Observable<Order> call(OrderBody body) {
                return Observable.from(body.getList());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                pendingOrders.clear();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Order>() {
            @Override
            public void onFinish() {
                // The callback receives the list even when it is empty, so an update with no open
                // orders is still delivered.
                if (pendingOrders.size() >= 0 && callback != null) {
                    callback.onPendingOrderUpdate(pendingOrders);
                }
            }

            @Override
            public void onResult(Order order) {
                if (!stockCode.equals(order.getStock_code())) {
                    return;
                }
                PendingOrder pendingOrder = new PendingOrder();
                boolean isBuy = "1".equals(order.getEntrust_bs());
                pendingOrder.setVolume((int) order.getEntrust_amount());
                // Orders with exchange type "K" are formatted with formatKPrice, and all others
                // with formatPrice.
                String price = "K".equals(order.getExchange_type()) ?
                        NumberFormatUtils.formatKPrice(order.getEntrust_price()) : NumberFormatUtils.formatPrice(order.getEntrust_price());
                pendingOrder.setPrice(price);
                pendingOrder.setDirection(isBuy ? 1 : 2);
                pendingOrders.add(pendingOrder);
            }
        });
    }

    public void loadPosition(final boolean refresh) {
        // A one-element array gives the anonymous subscriber a flag it can set, because captured
        // locals must be effectively final.
        final boolean[] hasPosition = {false};
        fetchFundAccount().flatMap(new Func1<FundAccountBean, Observable<List<Position>>>() {
            @Override
            public Observable<List<Position>> call(FundAccountBean fundAccountBean) {
                return TradeRepository.getInstance().queryPositions(fundAccountBean.getCash_account(), fundAccountBean.getCash_account_type(), refresh, false);
            }
        }).flatMap(new Func1<List<Position>, Observable<Position>>() {
            @Override
            public Observable<Position> call(List<Position> positions) {
                return Observable.from(positions);
            }
        }).filter(new Func1<Position, Boolean>() {
            @Override
            public Boolean call(Position position) {
                // Null entries and positions for other stocks are dropped; TextUtils.equals also
                // accepts a null code on either side.
                return position != null && TextUtils.equals(stockCode, position.getStock_code());

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Position>() {
            @Override
            public void onFinish() {
                // onNoPosition fires only if no matching position reached onResult.
                if (!hasPosition[0] && callback != null) {
                    callback.onNoPosition();
                }
            }

            @Override
            public void onError(Throwable e) {
                // After the base handling, the error is printed and then reported through
                // onPositionError.
                super.onError(e);
                e.printStackTrace();
                if (callback != null) {
                    callback.onPositionError();
                }
            }

            @Override
            public void onResult(Position position) {
                // Each matching position sets the flag and is reported on its own, so several
                // matches produce several updates.
                hasPosition[0] = true;
                if (callback != null) {
                    callback.onPositionUpdate(position.getCurrent_amount(), position.getKeep_cost_price());
                }
            }
        });
    }

    public interface Callback {
        void onPositionUpdate(String volume, String price);

        void onNoPosition();

        void onPositionError();

        void onDealPointsUpdate(List<TagPoint> points);

        void onPendingOrderUpdate(List<PendingOrder> pendingOrders);
    }
}
