/*
 * One shared instance forwards trade queries to TradeApi or OrderCancelApi. Each method returns
 * that API's observable as it is, with no caching or transformation here.
 */
package com.wl.trade.account.manager;

import com.wl.trade.main.bean.DarkPositionListBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.OrderBody;
import com.wl.trade.main.bean.OrderDarkBody;
import com.wl.trade.main.bean.OrderDetails;
import com.wl.trade.main.bean.Position;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.OrderCancelApi;
import com.wl.trade.trade.net.TradeApi;

import java.util.List;

import rx.Observable;

public class TradeRepository {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final TradeRepository instance = new TradeRepository();

    public static TradeRepository getInstance() {
        return instance;
    }

    private TradeRepository() {
    }


    /**
     * Asset lookup keyed by cash sequence, the same call AssetRemoteDataSource makes.
     */
    public Observable<AssetBean> queryAsset(String cashSequence) {
        return TradeApi.getInstance().queryAsset(cashSequence);
    }

    /**
     * Orders for the cash sequence are fetched from OrderCancelApi rather than TradeApi.
     */
    public Observable<OrderDarkBody> queryDarkOrder(String cashSequence) {
        return OrderCancelApi.getInstance().queryDarkOrder(cashSequence);
    }

    public Observable<DarkPositionListBean> queryDarkPositions() {
        return OrderCancelApi.getInstance().queryDarkPositions();
    }

    public Observable<OrderDetails> queryOrderDetails(String orderNo, String bs_session, boolean autoHk) {
        return TradeApi.getInstance().queryOrderDetails(orderNo, bs_session, autoHk);
    }


    /**
     * The cash account, its type and the market access are read from accountBean when this is
     * called, before any subscription, so accountBean must not be null.
     */
    public Observable<OrderBody> queryOrder(String bs_session, FundAccountBean accountBean, boolean hk, boolean isReverse) {
        String cashAccount = accountBean.getCash_account();
        return TradeApi.getInstance().queryOrder(bs_session, cashAccount,
                accountBean.getCash_account_type(), accountBean.getMarketAccess());
    }

    public Observable<List<Position>> queryPositions(String bs_session, String brokerCode, boolean autoHk, boolean isReqBroker) {
        return TradeApi.getInstance().queryPositions(bs_session, brokerCode);
    }

    public Observable<List<AssetBean.PositionsBean>> queryAssetPositions(String bs_session, String brokerCode, boolean autoHk, boolean isTrueMarketType) {
        return TradeApi.getInstance().queryAssetPositions(bs_session, brokerCode);
    }

}
