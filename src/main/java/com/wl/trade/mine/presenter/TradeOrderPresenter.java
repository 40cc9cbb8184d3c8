/*
 * Drives the trade order, position and currency fund screens. Each public method builds an RxJava
 * request through TradeRepository, TradeApi or FundAccountLoader, observes it on the Android main
 * thread and hands the mapped result to whichever view the constructor set. Cancels go through
 * TradeLoginManager with one of the package-private cancel actions, whose callbacks read context
 * and orderView directly and call back into postRefreshEvent and the load methods. Order loads
 * share one subscription slot and position loads share another, so starting a load in a slot
 * unsubscribes the previous one; the load and cancel subscriptions are also registered through
 * addSubscription.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.DateUtils;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.account.manager.TradeRepository;
import com.wl.trade.n.order.TradeMarker;
import com.wl.trade.n.view.CurrencyFundCallback;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.DarkPositionListBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.HisEntrustParam;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.bean.OrderBody;
import com.wl.trade.main.bean.OrderDarkBody;
import com.wl.trade.main.bean.OrderDarkResultBean;
import com.wl.trade.main.bean.Position;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.mine.view.OrderView;
import com.wl.trade.mine.view.PositionView;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.TradeRequestBase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TradeOrderPresenter extends BasePresenter {

    /**
     * Package-private so the cancel actions and callbacks in this package can pass it to their
     * requests; it is also given to each TradeRequestBase created here.
     */
    Context context;

    /**
     * Set only by the OrderView constructor and null otherwise; the cancel actions and callbacks
     * read it directly for the loading and refresh-done calls.
     */
    OrderView orderView;

    /**
     * Set only by the PositionView constructor; the position load methods use it to show data or
     * the error status.
     */
    private PositionView positionView;

    /**
     * Set only by the CurrencyFundCallback constructor and used by loadCurrencyFund alone.
     */
    private CurrencyFundCallback fundView;

    /**
     * Slot shared by loadDarkPositions, loadPositions, loadPositionList and loadAssetPositions.
     * Each unsubscribes whatever is still active here before replacing it, so only the latest
     * position request delivers results.
     */
    private rx.Subscription positionSubscription;

    /**
     * Slot shared by loadOrders and loadDarkOrders. Starting either cancels the other's unfinished
     * request, so a regular load started after a dark one wins, and the reverse.
     */
    private rx.Subscription darkOrderSubscription;

    /**
     * Each constructor sets the context and exactly one view and leaves the other two null, so an
     * instance serves only the methods that use its view.
     */
    public TradeOrderPresenter(Context context, OrderView orderView) {
        this.orderView = orderView;
        this.context = context;
    }

    public TradeOrderPresenter(Context context, CurrencyFundCallback callback) {
        this.fundView = callback;
        this.context = context;
    }

    public TradeOrderPresenter(Context context, PositionView positionView) {
        this.positionView = positionView;
        this.context = context;
    }

    /**
     * Wraps the dark cancel in CancelDarkOrderAction and hands it to
     * TradeLoginManager.checkTradeLogin with false; CancelDarkOrderRetryCallback calls back into
     * this method.
     */
    public void cancelOrder(String orderId, boolean isDark) {
        TradeLoginManager.create(context).checkTradeLogin(new CancelDarkOrderAction(this, orderId, isDark), false);
    }

    /**
     * Same pattern for regular orders. The action keeps the order, fund account and code so that
     * CancelOrderRetryCallback can resubmit them unchanged.
     */
    public void submitCancelOrder(Order order, FundAccountBean fundAccount, String code) {
        TradeLoginManager.create(context).checkTradeLogin(new CancelOrderAction(this, order, fundAccount, code), false);
    }

    /**
     * Queries regular orders for the given type, account and market flags, then shows the list
     * together with the undealt and dealt-or-cancelled counts. CancelOrderCallback calls this
     * after a successful cancel.
     */
    public void loadOrders(final String orderType, FundAccountBean fundAccount, boolean hk, boolean usa) {
        // Drops an unfinished order load from this method or from loadDarkOrders, so a stale
        // response cannot overwrite the newer one.
        if (darkOrderSubscription != null && !darkOrderSubscription.isUnsubscribed()) {
            darkOrderSubscription.unsubscribe();
        }
        darkOrderSubscription = TradeRepository.getInstance().queryOrder(orderType, fundAccount, hk, usa)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<OrderBody>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        // A failed query switches the view to its empty state instead of keeping
                        // the previous orders.
                        orderView.showEmpty();
                    }

                    @Override
                    public void onSuccess(OrderBody list) {
                        if (orderView != null) {
                            orderView.showOrders(orderType, list.getList());
                            orderView.showPage(list.getUndeal_count(), list.getDeal_cancel_count());
                        }
                    }
                });
        addSubscription(darkOrderSubscription);

    }

    /**
     * Queries dark orders and maps each OrderDarkResultBean onto the shared Order bean, so the
     * same showOrders path renders them. A null result list yields an empty list.
     * CancelDarkOrderCallback calls this with type "2" after a successful cancel.
     */
    public void loadDarkOrders(final String orderType) {
        if (darkOrderSubscription != null && !darkOrderSubscription.isUnsubscribed()) {
            darkOrderSubscription.unsubscribe();
        }
        darkOrderSubscription = TradeRepository.getInstance().queryDarkOrder(orderType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<OrderDarkBody>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        orderView.showEmpty();
                    }

                    @Override
                    public void onSuccess(OrderDarkBody list) {
                        if (orderView != null) {
                            List<Order> orders = new ArrayList<>();
                            List<OrderDarkResultBean> darkResultBeens = list.getResult();
                            if (darkResultBeens != null) {
                                for (int i = 0; i < darkResultBeens.size(); i++) {
                                    OrderDarkResultBean darkResultBean = darkResultBeens.get(i);
                                    Order order = new Order();
                                    order.setEntrust_no(darkResultBean.getEntrustNo());
                                    String stockCode = darkResultBean.getStockCode();
                                    // Drops the ".HK" suffix, so "00700.HK" becomes "00700".
                                    // replace removes every occurrence, and empty or null codes
                                    // pass through unchanged.
                                    if (!TextUtils.isEmpty(stockCode) && stockCode.contains(".HK")) {
                                        stockCode = stockCode.replace(".HK", "");
                                    }
                                    order.setStock_code(stockCode);
                                    order.setStock_namegb(darkResultBean.getStockName());
                                    // The one stock name fills both name fields.
                                    order.setStock_name(darkResultBean.getStockName());
                                    order.setEntrust_bs(darkResultBean.getSide());
                                    order.setEntrust_status(darkResultBean.getStatus());
                                    order.setStatus_name(darkResultBean.getStatusName());
                                    order.setEntrust_amount(darkResultBean.getQty());
                                    order.setEntrust_price(darkResultBean.getPrice());
                                    order.setBusiness_price(darkResultBean.getAvgPrice());
                                    order.setEntrust_amount_rest(darkResultBean.getLeavesQty());
                                    order.setBusiness_amount(darkResultBean.getCumQty());
                                    // Entrust time arrives as yyyy-MM-dd HH:mm:ss. Its time-of-day
                                    // part becomes the entrust time, and the month and day, as
                                    // MM.dd, become the init date.
                                    order.setEntrust_time(DateUtils.convertFormat(darkResultBean.getEntrustTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                                    // Transact time is copied as received, without the format
                                    // conversion applied to the entrust time.
                                    order.setBusiness_time(darkResultBean.getTransactTime());
                                    order.setInit_date(DateUtils.convertFormat(darkResultBean.getEntrustTime(), "yyyy-MM-dd HH:mm:ss", "MM.dd"));
                                    // Every dark order is tagged with exchange type "K", the same
                                    // tag that dark positions get.
                                    order.setExchange_type("K");
                                    orders.add(order);
                                }
                            }
                            // Unlike loadOrders, dark orders get no showPage call.
                            orderView.showOrders(orderType, orders);
                        }
                    }
                });
        addSubscription(darkOrderSubscription);
    }

    /**
     * Loads dark positions and converts each DarkPositionListBean.ResultBean into an
     * AssetBean.PositionsBean for the position view. With update true it fills the price, market
     * value and income fields and uses a ResultSubscriber that adds no failure handling of its
     * own. With update false it uses a TradeRequestBase that shows the error status on failure.
     */
    public void loadDarkPositions(final boolean update) {
        // Cancels any unfinished position request from this or another position load method first.
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }
        if (update) {
            positionSubscription = TradeRepository.getInstance().queryDarkPositions()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<DarkPositionListBean>() {
                        @Override
                        public void onSuccess(DarkPositionListBean entity) {
                            List<DarkPositionListBean.ResultBean> darkPositions = entity.getResult();
                            List<AssetBean.PositionsBean> positions = new ArrayList<>();
                            // A null getResult() is treated as an empty list, as in
                            // loadDarkOrders.
                            for (int i = 0; darkPositions != null && i < darkPositions.size(); i++) {
                                DarkPositionListBean.ResultBean darkPosition = darkPositions.get(i);
                                AssetBean.PositionsBean position = new AssetBean.PositionsBean();
                                String stockCode = darkPosition.getStockCode();
                                if (!TextUtils.isEmpty(stockCode) && stockCode.contains(".HK")) {
                                    stockCode = stockCode.replace(".HK", "");
                                }
                                position.setStock_code(stockCode);
                                position.setStock_name(darkPosition.getStockName());
                                position.setCurrent_amount(darkPosition.getSumQty());
                                position.setKeep_cost_price(darkPosition.getCostPrice());
                                position.setEnable_amount(darkPosition.getEnableQty());
                                position.setLast_price(darkPosition.getStockPrice());
                                position.setMarket_value(darkPosition.getMarketValue());
                                // The income string is parsed and rendered again, so "12" becomes
                                // "12.0". A null or non-numeric value throws from parseDouble.
                                position.setIncome_balance(String.valueOf(Double.parseDouble(darkPosition.getIncomeBalance())));
                                // The percent is scaled by 100, so "0.125" becomes "12.5".
                                position.setIncome_balance_percent(String.valueOf(Double.parseDouble(darkPosition.getIncomePercent()) * 100));
                                position.setExchange_type("K");
                                positions.add(position);
                            }
                            positionView.populatePositionData(positions);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        } else {
            positionSubscription = TradeRepository.getInstance().queryDarkPositions()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequestBase<DarkPositionListBean>(context) {
                        @Override
                        public void onFailure(Throwable e) {
                            // Only this branch reports a failed load to the view.
                            positionView.showPositionErrorStatus();
                        }

                        @Override
                        public void onSuccess(DarkPositionListBean darkPositionList) {
                            List<DarkPositionListBean.ResultBean> darkPositions = darkPositionList.getResult();
                            List<AssetBean.PositionsBean> positions = new ArrayList<>();
                            for (int i = 0; darkPositions != null && i < darkPositions.size(); i++) {
                                DarkPositionListBean.ResultBean darkPosition = darkPositions.get(i);
                                AssetBean.PositionsBean position = new AssetBean.PositionsBean();
                                String stockCode = darkPosition.getStockCode();
                                if (!TextUtils.isEmpty(stockCode) && stockCode.contains(".HK")) {
                                    stockCode = stockCode.replace(".HK", "");
                                }
                                position.setStock_code(stockCode);
                                position.setStock_name(darkPosition.getStockName());
                                position.setCurrent_amount(darkPosition.getSumQty());
                                position.setKeep_cost_price(darkPosition.getCostPrice());
                                position.setEnable_amount(darkPosition.getEnableQty());
                                // This branch leaves the market value and income fields unset,
                                // unlike the update branch.
                                position.setLast_price(darkPosition.getStockPrice());
                                positions.add(position);
                            }
                            positionView.populatePositionData(positions);
                        }
                    });
        }
        addSubscription(positionSubscription);
    }

    /**
     * Queries positions for the given market and product flags in the shared position slot. update
     * selects a ResultSubscriber; otherwise a TradeRequestBase shows the error status on failure.
     */
    public void loadPositions(String isHK, String isUS, boolean isMoneyFund, boolean isFuture, boolean update) {
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }
        if (update) {
            positionSubscription = TradeRepository.getInstance().queryPositions(isHK, isUS, isMoneyFund, isFuture)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<List<Position>>() {
                        @Override
                        public void onSuccess(List<Position> positions) {

                        }
                    });
        } else {
            positionSubscription = TradeRepository.getInstance().queryPositions(isHK, isUS, isMoneyFund, isFuture)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequestBase<List<Position>>(context) {
                        @Override
                        public void onFailure(Throwable e) {
                            positionView.showPositionErrorStatus();
                        }

                        @Override
                        public void onSuccess(List<Position> list) {

                        }
                    });
        }
        addSubscription(positionSubscription);
    }

    /**
     * Same request pattern as loadPositions but through queryAssetPositions, whose PositionsBean
     * list goes straight to populatePositionData in both branches. Only the non-update branch
     * reports failures to the view.
     */
    public void loadPositionList(String isHK, String isUS, boolean isMoneyFund, boolean isFuture, boolean update) {
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }
        if (update) {
            positionSubscription = TradeRepository.getInstance().queryAssetPositions(isHK, isUS, isMoneyFund, isFuture)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<List<AssetBean.PositionsBean>>() {
                        @Override
                        public void onSuccess(List<AssetBean.PositionsBean> positions) {
                            positionView.populatePositionData(positions);
                        }
                    });
        } else {
            positionSubscription = TradeRepository.getInstance().queryAssetPositions(isHK, isUS, isMoneyFund, isFuture)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TradeRequestBase<List<AssetBean.PositionsBean>>(context) {
                        @Override
                        public void onFailure(Throwable e) {
                            positionView.showPositionErrorStatus();
                        }

                        @Override
                        public void onSuccess(List<AssetBean.PositionsBean> positions) {
                            positionView.populatePositionData(positions);
                        }
                    });
        }
        addSubscription(positionSubscription);
    }

    /**
     * Loads the whole asset record for one account and shows only its positions list. Because it
     * shares the position slot, it also cancels an unfinished position load of any other kind.
     */
    public void loadAssetPositions(String accountNo) {
        if (positionSubscription != null && !positionSubscription.isUnsubscribed()) {
            positionSubscription.unsubscribe();
        }
        positionSubscription = TradeRepository.getInstance().queryAsset(accountNo)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<AssetBean>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        positionView.showPositionErrorStatus();
                    }

                    @Override
                    public void onSuccess(AssetBean assetBean) {
                        positionView.populatePositionData(assetBean.getPositions());
                    }
                });
        addSubscription(positionSubscription);
    }

    /**
     * 查询历史委托
     */
    public void loadHisEntrust(String fundAccount) {
        // Builds the query range from DateUtils.getDateBefore(3) to the current date, both as
        // yyyyMMdd strings, for the given fund account. The result is shown with order type "1".
        // This request uses neither subscription slot, so a repeated call does not cancel an
        // earlier one.
        HisEntrustParam param = new HisEntrustParam();
        param.setFundAccount(fundAccount);
        param.setEndDate(DateUtils.getCurrentDate("yyyyMMdd"));
        param.setStartDate(DateUtils.formatDate(DateUtils.getDateBefore(3), "yyyyMMdd"));
        addSubscription(TradeApi.getInstance().queryHisEntrust(param)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<List<Order>>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        orderView.showEmpty();
                    }

                    @Override
                    public void onSuccess(List<Order> list) {
                        if (orderView != null) {
                            orderView.showOrders("1", list);
                        }
                    }
                }));
    }

    /**
     * 按股票代码查询历史委托
     */
    public void loadHisEntrustByStock(String fundAccount, String stockCode) {
        // Same range and display as loadHisEntrust, narrowed to one stock code.
        HisEntrustParam param = new HisEntrustParam();
        param.setFundAccount(fundAccount);
        param.setEndDate(DateUtils.getCurrentDate("yyyyMMdd"));
        param.setStartDate(DateUtils.formatDate(DateUtils.getDateBefore(3), "yyyyMMdd"));
        param.setStockCode(stockCode);
        addSubscription(TradeApi.getInstance().queryHisEntrust(param)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<List<Order>>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        orderView.showEmpty();
                    }

                    @Override
                    public void onSuccess(List<Order> list) {
                        if (orderView != null) {
                            orderView.showOrders("1", list);
                        }
                    }
                }));
    }

    /**
     * 查询指定币种的资金信息
     */
    public void loadCurrencyFund(final String moneyType) {
        // Resolves the fund account, then uses flatMap to request its asset data by cash account,
        // so a failure in either step reaches onError and clears the currency fund view.
        addSubscription(FundAccountLoader.loadFundAccount()
                .flatMap(new rx.functions.Func1<FundAccountBean, rx.Observable<AssetBean>>() {
                    @Override
                    public rx.Observable<AssetBean> call(FundAccountBean fundAccountBean) {
                        return TradeApi.getInstance().getAsset(fundAccountBean.getCash_account());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AssetBean>() {
                    @Override
                    public void onSuccess(AssetBean entity) {
                        // Notifies the view of the first fund whose money type equals moneyType;
                        // TextUtils.equals treats two nulls as equal. With no match or no fund
                        // list, the view gets no callback.
                        if (entity.getCurrencyFundInfos() != null && !entity.getCurrencyFundInfos().isEmpty()) {
                            for (AssetBean.CurrencyFundInfosBean fund : entity.getCurrencyFundInfos()) {
                                if (TextUtils.equals(moneyType, fund.getMoneyType())) {
                                    fundView.onCurrencyFundSelected(fund);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        fundView.onCurrencyFundCleared();
                    }
                }));
    }

    /**
     * Waits one second, then posts a TradeMarker on the default EventBus. The cancel callbacks
     * call it on success and on socket timeouts. The timer's subscription is kept in neither slot
     * and is not passed to addSubscription.
     */
    final void postRefreshEvent() {
        rx.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.applySchedulers())
                .subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        EventBus.getDefault().post(new TradeMarker());
                    }
                });
    }
}
