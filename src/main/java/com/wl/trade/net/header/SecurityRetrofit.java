/*
 * Gives each securities-server endpoint one method over a single lazily built SecurityApi, and
 * most of those methods pass the call through RetrofitFactory.unwrap. List arguments become
 * comma-separated strings in join before they reach the service. Many methods are aliases that
 * forward to another method, so screens that use different names send the same request. The fetch*
 * IPO methods return the service's Observable untouched. Only getIpoInfoList and
 * todayGoPublicStock move delivery to the Android main thread.
 */
package com.wl.trade.net.header;

import android.text.TextUtils;

import com.wl.trade.financial.model.bean.PiLegalizeStatusBean;
import com.wl.trade.ipo.model.bean.IntentionIpoInfoApiBean;
import com.wl.trade.ipo.model.bean.IpoCountBean;
import com.wl.trade.ipo.model.bean.IpoInfoApiBean;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.ipo.model.bean.IpoNewestTableBean;
import com.wl.trade.main.bean.AddSelfGroupSuccessBody;
import com.wl.trade.main.bean.AttentionStatusBean;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.ClientTradeRestrictionBean;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.main.bean.NoticeInfoListBean;
import com.wl.trade.main.bean.RecommendNewsListBean;
import com.wl.trade.main.bean.SelfGroupListNoTitle;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.mine.model.bean.AssetChartsBean;
import com.wl.trade.trade.model.bean.AccountInfoBean;
import com.wl.trade.trade.model.bean.IpoHistoryProductInfoBean;
import com.wl.trade.trade.model.bean.IpoQtyInfoBean;
import com.wl.trade.trade.model.bean.IpoStkListBean;
import com.wl.trade.trade.model.bean.StockProfitListBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holder of the securities server's client ({@link SecurityApi} on TradeConstants.BASE_URL). Its
 * methods answer the payload of each call (the envelope unwrapped, errors as ApiException), on
 * the io scheduler; the fetch* methods hand the raw envelope to callers that unwrap it themselves.
 */
public class SecurityRetrofit {

    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully built
     * holder and not one whose api field is still being set.
     */
    private static volatile SecurityRetrofit instance;

    /** The raw service, for callers that process the envelope themselves. */
    public final SecurityApi api;

    private SecurityRetrofit() {
        // The constructor is private and only getInstance calls it, so the process shares one
        // SecurityApi built from this one factory call.
        api = RetrofitFactory.create(TradeConstants.BASE_URL).create(SecurityApi.class);
    }

    /**
     * Double-checked locking. The outer check skips the lock once the holder exists, and the inner
     * check stops two threads that both saw null from each building a holder.
     */
    public static SecurityRetrofit getInstance() {
        if (instance == null) {
            synchronized (SecurityRetrofit.class) {
                if (instance == null) {
                    instance = new SecurityRetrofit();
                }
            }
        }
        return instance;
    }

    /** The holder itself; some screens reach the calls through this name. */
    public static SecurityRetrofit getApi() {
        return getInstance();
    }

    /** The holder itself; some screens reach the calls through this name. */
    public static SecurityRetrofit getService() {
        return getInstance();
    }

    /**
     * A null list and an empty list both give an empty string. Otherwise the ids keep their list
     * order, so ["12", "34"] goes out as "12,34".
     */
    private static String join(List<String> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    // ---- watch-list groups ----

    public Observable<List<FollowGroup>> getFollowGroups() {
        return RetrofitFactory.unwrap(api.getFollowGroups());
    }

    public Observable<SelfGroupListNoTitle> getSelfGroupList() {
        return RetrofitFactory.unwrap(api.getSelfGroupList());
    }

    /**
     * addSelfGroup and addFollowGroup forward here, so all three send the same request.
     */
    public Observable<AddSelfGroupSuccessBody> addGroup(String groupName) {
        return RetrofitFactory.unwrap(api.addGroup(groupName));
    }

    public Observable<AddSelfGroupSuccessBody> addSelfGroup(String groupName) {
        return addGroup(groupName);
    }

    public Observable<AddSelfGroupSuccessBody> addFollowGroup(String groupName) {
        return addGroup(groupName);
    }

    public Observable<Object> renameGroup(String groupId, String groupName) {
        return RetrofitFactory.unwrap(api.renameGroup(groupId, groupName));
    }

    /**
     * The group id is an int here, while renameGroup takes it as a String.
     */
    public Observable<Object> deleteFollowGroup(int groupId) {
        return RetrofitFactory.unwrap(api.deleteGroup(groupId));
    }

    /** Saves the groups' order. */
    public Observable<Object> updateFollowGroups(List<String> groupIds) {
        // The list order is the order sent: ["3", "1"] goes out as "3,1".
        return RetrofitFactory.unwrap(api.sortGroups(join(groupIds)));
    }

    /** Adds the assets to the default group. */
    public Observable<Object> addAssets(List<String> assetIds) {
        // An empty string, not null, is passed as the group ids, so the service call always gets a
        // group-id value.
        return RetrofitFactory.unwrap(api.addAssets("", join(assetIds)));
    }

    /** Adds the assets to the groups (comma-joined ids). */
    public Observable<Object> addAssets(String groupIds, List<String> assetIds) {
        // groupIds is passed through as given, so the caller must already have comma-joined it.
        // addAssetsToGroups takes a list and joins it instead.
        return RetrofitFactory.unwrap(api.addAssets(groupIds, join(assetIds)));
    }

    public Observable<Object> addAssetsToGroups(List<String> groupIds, List<String> assetIds) {
        return RetrofitFactory.unwrap(api.addAssets(join(groupIds), join(assetIds)));
    }

    public Observable<Object> addStocks(List<String> stockIds) {
        return addAssets(stockIds);
    }

    /**
     * This method takes stock ids first and group ids second, the reverse of addAssetsToGroups,
     * and swaps them back when it forwards. Mixing up the two orders would send stock ids as group
     * ids.
     */
    public Observable<Object> addStocksToGroup(List<String> stockIds, List<String> groupIds) {
        return addAssetsToGroups(groupIds, stockIds);
    }

    public Observable<Object> removeAssets(List<String> groupIds, List<String> assetIds) {
        return RetrofitFactory.unwrap(api.removeAssets(join(groupIds), join(assetIds)));
    }

    /** Takes the assets out of one group (unfollows them there). */
    public Observable<Object> cancelAttention(String groupId, List<String> assetIds) {
        // Sends one group id unchanged, where removeAssets joins a list; both reach the same
        // service call.
        return RetrofitFactory.unwrap(api.removeAssets(groupId, join(assetIds)));
    }

    public Observable<Object> removeStocks(String groupId, List<String> stockIds) {
        return cancelAttention(groupId, stockIds);
    }

    /**
     * groupIds is already a comma-joined string; only the asset ids are joined here.
     */
    public Observable<Object> moveAssets(String groupIds, List<String> assetIds) {
        return RetrofitFactory.unwrap(api.moveAssets(groupIds, join(assetIds)));
    }

    /**
     * Asset ids come first and a single group id second, the same order the service call takes.
     */
    public Observable<Object> updateAssetGroup(List<String> assetIds, String groupId) {
        return RetrofitFactory.unwrap(api.updateAssetGroup(join(assetIds), groupId));
    }

    public Observable<AttentionStatusBean> queryAttentionStatus(String assetId) {
        return RetrofitFactory.unwrap(api.queryAttentionStatus(assetId));
    }

    public Observable<AttentionStatusBean> checkAttentionStatus(String stockId) {
        return queryAttentionStatus(stockId);
    }

    // ---- client and account ----

    public Observable<ClientTradeRestrictionBean> getClientTradeRestriction() {
        return RetrofitFactory.unwrap(api.getClientTradeRestriction());
    }

    public Observable<ClientTradeRestrictionBean> queryTradeRestriction() {
        return getClientTradeRestriction();
    }

    public Observable<AccountInfoBean> queryAccountInfo() {
        return RetrofitFactory.unwrap(api.queryAccountInfo());
    }

    public Observable<Object> bindAccount(String bindId, String smsCode) {
        return RetrofitFactory.unwrap(api.bindAccount(bindId, smsCode));
    }

    public Observable<AssetChartsBean> loadAssetCharts(String toCurrency, int duration) {
        return RetrofitFactory.unwrap(api.loadAssetCharts(toCurrency, duration));
    }

    /**
     * The dates go out exactly as the caller formatted them; nothing here parses or checks them.
     */
    public Observable<StockProfitListBean> getStockProfitList(String startDate, String endDate, int length) {
        return RetrofitFactory.unwrap(api.getStockProfitList(startDate, endDate, length));
    }

    public Observable<PiLegalizeStatusBean> getPiLegalizeStatus() {
        return RetrofitFactory.unwrap(api.getPiLegalizeStatus());
    }

    // ---- IPOs ----

    public Observable<BaseResponse<IpoInfoBean>> fetchIpoInfo(String productId) {
        // The fetch* methods skip unwrap and set no scheduler here. The caller gets the
        // BaseResponse itself, must check it for a refused call, and chooses the threads.
        return api.fetchIpoInfo(productId);
    }

    public Observable<BaseResponse<IpoInfoApiBean>> fetchIpoList(String pageNo, String pageSize) {
        return api.fetchIpoList(pageNo, pageSize);
    }

    public Observable<BaseResponse<IntentionIpoInfoApiBean>> fetchIntentionIpoList(String pageNo, String pageSize) {
        return api.fetchIntentionIpoList(pageNo, pageSize);
    }

    public Observable<BaseResponse<IpoCountBean>> fetchIpoCount() {
        return api.fetchIpoCount();
    }

    /** Delivered on the main thread, like todayGoPublicStock: the home page (FistPagePresenter) shows it as it comes. */
    public Observable<ArrayList<IpoInfoBean>> getIpoInfoList() {
        // observeOn comes after unwrap, so the payload and any error reach the subscriber on the
        // main thread. Any operator the caller chains on afterwards also runs there.
        return RetrofitFactory.unwrap(api.getIpoInfoList()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<IpoNewestTableBean> postNewestList(String count) {
        return RetrofitFactory.unwrap(api.postNewestList(count));
    }

    public Observable<ArrayList<String>> todayGoPublicStock() {
        // Switched to the main thread in the same way as getIpoInfoList. The other unwrapped
        // methods here leave the observing thread to the caller.
        return RetrofitFactory.unwrap(api.todayGoPublicStock()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<IpoHistoryProductInfoBean> getHistoryProductInfo() {
        return RetrofitFactory.unwrap(api.getHistoryProductInfo());
    }

    public Observable<IpoQtyInfoBean> getUserIpoQtyInfo(String productId) {
        return RetrofitFactory.unwrap(api.getUserIpoQtyInfo(productId));
    }

    public Observable<IpoStkListBean> getIpoStkList(String productId, int pageNo, int pageSize) {
        return RetrofitFactory.unwrap(api.getIpoStkList(productId, pageNo, pageSize));
    }

    public Observable<String> getEntrustCancel(String productId) {
        return RetrofitFactory.unwrap(api.getEntrustCancel(productId));
    }

    // ---- news and notices ----

    public Observable<RecommendNewsListBean> getRecommendNewsList(int pageNo, int pageSize, String author) {
        return RetrofitFactory.unwrap(api.getRecommendNewsList(pageNo, pageSize, author));
    }

    public Observable<NoticeInfoListBean> getNoticeInfo(int type) {
        return RetrofitFactory.unwrap(api.getNoticeInfo(type));
    }
}
