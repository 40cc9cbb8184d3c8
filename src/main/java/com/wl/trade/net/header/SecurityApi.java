/*
 * Declares the securities server's endpoints for Retrofit. Each method returns an RxJava 1
 * Observable of a BaseResponse envelope. Paths are relative to the base address of the Retrofit
 * that builds it. @GET methods send their arguments as query parameters. @POST methods with
 * @FormUrlEncoded send them as form fields, which @Field requires. RetrofitFactory.unwrap can then
 * reduce a call to its data or an ApiException.
 */
package com.wl.trade.net.header;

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
import com.wl.trade.mine.model.bean.AssetChartsBean;
import com.wl.trade.trade.model.bean.AccountInfoBean;
import com.wl.trade.trade.model.bean.IpoHistoryProductInfoBean;
import com.wl.trade.trade.model.bean.IpoQtyInfoBean;
import com.wl.trade.trade.model.bean.IpoStkListBean;
import com.wl.trade.trade.model.bean.StockProfitListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The securities account server (TradeConstants.BASE_URL): watch-list groups, IPOs, the account's
 * profile and asset charts, notices. Every answer is a BaseResponse envelope; list arguments
 * (group ids, asset ids) travel comma-joined.
 */
public interface SecurityApi {

    // ---- watch-list groups ----

    @GET("group/list")
    Observable<BaseResponse<List<FollowGroup>>> getFollowGroups();

    /**
     * Its answer is a single SelfGroupListNoTitle, while getFollowGroups answers a list of
     * FollowGroup.
     */
    @GET("group/self-list")
    Observable<BaseResponse<SelfGroupListNoTitle>> getSelfGroupList();

    /**
     * The answer carries the created group as AddSelfGroupSuccessBody.
     */
    @FormUrlEncoded
    @POST("group/add")
    Observable<BaseResponse<AddSelfGroupSuccessBody>> addGroup(@Field("groupName") String groupName);

    /**
     * BaseResponse<Object>: only errno and errmsg matter to callers here, not the data.
     */
    @FormUrlEncoded
    @POST("group/rename")
    Observable<BaseResponse<Object>> renameGroup(@Field("groupId") String groupId, @Field("groupName") String groupName);

    /**
     * The id is an int here but a String in renameGroup. Both go out as form text.
     */
    @FormUrlEncoded
    @POST("group/delete")
    Observable<BaseResponse<Object>> deleteGroup(@Field("groupId") int groupId);

    /** Saves the order of the groups: the ids in their new order. */
    @FormUrlEncoded
    @POST("group/sort")
    Observable<BaseResponse<Object>> sortGroups(@Field("groupIds") String groupIds);

    /** Adds assets to the groups; no groupIds means the default group. */
    @FormUrlEncoded
    @POST("group/assets/add")
    Observable<BaseResponse<Object>> addAssets(@Field("groupIds") String groupIds, @Field("assetIds") String assetIds);

    /**
     * Same fields as addAssets; the groupIds and assetIds strings are sent as given.
     */
    @FormUrlEncoded
    @POST("group/assets/remove")
    Observable<BaseResponse<Object>> removeAssets(@Field("groupIds") String groupIds, @Field("assetIds") String assetIds);

    /** Takes the assets out of the given groups (the editor's Delete on the All group: out of every group). */
    @FormUrlEncoded
    @POST("group/assets/move")
    Observable<BaseResponse<Object>> moveAssets(@Field("groupIds") String groupIds, @Field("assetIds") String assetIds);

    /** Saves the group's assets in this order (the editor's list once a stock was put at the top). */
    @FormUrlEncoded
    @POST("group/assets/update")
    Observable<BaseResponse<Object>> updateAssetGroup(@Field("assetIds") String assetIds, @Field("groupId") String groupId);

    /**
     * One asset id per call. The answer is an AttentionStatusBean.
     */
    @GET("group/attention-status")
    Observable<BaseResponse<AttentionStatusBean>> queryAttentionStatus(@Query("assetId") String assetId);

    // ---- client and account ----

    @GET("client/trade-restriction")
    Observable<BaseResponse<ClientTradeRestrictionBean>> getClientTradeRestriction();

    @GET("account/info")
    Observable<BaseResponse<AccountInfoBean>> queryAccountInfo();

    /**
     * Both values are posted as form fields, the bind id next to the SMS code.
     */
    @FormUrlEncoded
    @POST("account/bind")
    Observable<BaseResponse<Object>> bindAccount(@Field("bindId") String bindId, @Field("smsCode") String smsCode);

    /**
     * The target currency and duration are passed through as query parameters.
     */
    @GET("asset/charts")
    Observable<BaseResponse<AssetChartsBean>> loadAssetCharts(@Query("toCurrency") String toCurrency, @Query("duration") int duration);

    /**
     * Dates go as plain strings, and length limits the rows asked for.
     */
    @GET("asset/stock-profits")
    Observable<BaseResponse<StockProfitListBean>> getStockProfitList(@Query("startDate") String startDate, @Query("endDate") String endDate, @Query("length") int length);

    @GET("fund/pi-legalize-status")
    Observable<BaseResponse<PiLegalizeStatusBean>> getPiLegalizeStatus();

    // ---- IPOs ----

    @GET("ipo/info")
    Observable<BaseResponse<IpoInfoBean>> getIpoInfo(@Query("stockCode") String stockCode);

    @GET("ipo/detail")
    Observable<BaseResponse<IpoInfoBean>> fetchIpoInfo(@Query("productId") String productId);

    /**
     * pageNo and pageSize are Strings here but ints in getIpoStkList. Both become the same query
     * text.
     */
    @GET("ipo/list")
    Observable<BaseResponse<IpoInfoApiBean>> fetchIpoList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("ipo/intention-list")
    Observable<BaseResponse<IntentionIpoInfoApiBean>> fetchIntentionIpoList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("ipo/count")
    Observable<BaseResponse<IpoCountBean>> fetchIpoCount();

    /**
     * The data is a list of IpoInfoBean, unlike the paged IpoInfoApiBean of fetchIpoList.
     */
    @GET("ipo/info-list")
    Observable<BaseResponse<ArrayList<IpoInfoBean>>> getIpoInfoList();

    /**
     * A POST whose only form field is count.
     */
    @FormUrlEncoded
    @POST("ipo/newest")
    Observable<BaseResponse<IpoNewestTableBean>> postNewestList(@Field("count") String count);

    /**
     * The data is a plain list of strings.
     */
    @GET("ipo/today-listing")
    Observable<BaseResponse<ArrayList<String>>> todayGoPublicStock();

    /**
     * Takes no arguments. The answer is one IpoHistoryProductInfoBean.
     */
    @GET("ipo/history-products")
    Observable<BaseResponse<IpoHistoryProductInfoBean>> getHistoryProductInfo();

    /**
     * The answer is an IpoQtyInfoBean for the product id sent.
     */
    @GET("ipo/user-qty")
    Observable<BaseResponse<IpoQtyInfoBean>> getUserIpoQtyInfo(@Query("productId") String productId);

    /**
     * Paged by pageNo and pageSize within one product.
     */
    @GET("ipo/stk-list")
    Observable<BaseResponse<IpoStkListBean>> getIpoStkList(@Query("productId") String productId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /** Cancels the user's IPO subscription of the product; answers the server's message. */
    @FormUrlEncoded
    @POST("ipo/entrust/cancel")
    Observable<BaseResponse<String>> getEntrustCancel(@Field("productId") String productId);

    // ---- news and notices ----

    @GET("news/recommend")
    Observable<BaseResponse<RecommendNewsListBean>> getRecommendNewsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("author") String author);

    /**
     * The notice type is passed as an int query parameter.
     */
    @GET("notice/info")
    Observable<BaseResponse<NoticeInfoListBean>> getNoticeInfo(@Query("type") int type);
}
