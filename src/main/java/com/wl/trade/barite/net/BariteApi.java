/*
 * Declares the account server's endpoints as RxJava 1 Observables, from which BariteRetrofit
 * builds the live service. Nothing is sent until an Observable is subscribed, and each
 * subscription makes its own request. Form calls send their fields url-encoded in the body, and
 * query calls append theirs to the address. exchange hands its bean to whatever converter the
 * factory installed. Every answer but the statement send is a BaseResponse, so BariteRetrofit can
 * unwrap them all the same way.
 */
package com.wl.trade.barite.net;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.ExchangeBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.HkPowerDiscremBody;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.bean.SystemNoticeBean;
import com.wl.trade.mine.model.bean.CheckTypeBean;
import com.wl.trade.mine.model.bean.CountryCodeBean;
import com.wl.trade.quotation.net.QuotationHttpResult;
import com.wl.trade.trade.model.bean.RepaymentInfoResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The account ("barite") server under TradeConstants.BASE_URL: fund accounts, verification, country
 * codes, currency exchange, statements, followed stocks and their news, system notices. Answers
 * are BaseResponse envelopes, except the statement address (a message with a server dialog).
 */
public interface BariteApi {

    /**
     * Takes no parameters, so the answer depends only on the session the factory's headers carry.
     */
    @GET("barite/fund-accounts")
    Observable<BaseResponse<List<FundAccountBean>>> queryFundAccounts();

    @GET("barite/hk-power-discount")
    Observable<BaseResponse<HkPowerDiscremBody>> queryHkPowerDiscrem();

    @GET("barite/password-flag")
    Observable<BaseResponse<Map<String, String>>> getPasswordFlag();

    @GET("barite/auth/types")
    Observable<BaseResponse<List<CheckTypeBean>>> getAuthTypes();

    @FormUrlEncoded
    @POST("barite/auth/request")
    Observable<BaseResponse<Object>> sendAuthRequest(@Field("authType") String authType, @Field("regionCode") String regionCode);

    @FormUrlEncoded
    @POST("barite/auth/verify")
    Observable<BaseResponse<Object>> verifyAuth(@Field("authType") String authType, @Field("authCode") String authCode, @Field("regionCode") String regionCode);

    @GET("barite/country-codes")
    Observable<BaseResponse<List<CountryCodeBean>>> getCountryCodes();

    /** Exchanges money between currencies: the exchange form. */
    @POST("barite/exchange")
    Observable<BaseResponse<Object>> exchange(@Body ExchangeBean bean);

    /**
     * The followed stocks come back as bare id strings, not beans.
     */
    @GET("barite/follow/stock-ids")
    Observable<BaseResponse<List<String>>> getFollowStockIds();

    @FormUrlEncoded
    @POST("barite/follow/group/delete")
    Observable<BaseResponse<Object>> deleteGroup(@Field("groupId") String groupId);

    /**
     * Retrofit leaves a null groupId or artId out of the query instead of sending it empty, while
     * the two int parameters are always sent as decimal text.
     */
    @GET("barite/follow/news")
    Observable<BaseResponse<List<InformationBean>>> getNewsList(@Query("groupId") String groupId, @Query("artId") String artId, @Query("size") int size, @Query("newsNoticeFlag") int newsNoticeFlag);

    @GET("barite/system-notices")
    Observable<BaseResponse<List<SystemNoticeBean>>> getSystemNotices();

    /** type: "daily" or "monthly". */
    @GET("barite/statements")
    Observable<BaseResponse<List<BariteRetrofit.StatementItem>>> getStatementList(@Query("type") String type);

    /** Sends the statement to the user's mail; the message tells the outcome. */
    @FormUrlEncoded
    @POST("barite/statement/send")
    Observable<QuotationHttpResult<Object>> queryStatementUrl(@Field("url") String url, @Field("type") String type, @Field("date") String date);

    /**
     * All four parameters are strings passed through unchanged; a null one is dropped from the
     * query.
     */
    @GET("barite/repayment")
    Observable<BaseResponse<RepaymentInfoResult>> queryRepaymentInfo(@Query("bsSession") String bsSession, @Query("repayCashAccount") String repayCashAccount, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

    /** The user's insurance policies. */
    @GET("barite/insurance/policies")
    Observable<BaseResponse<com.wl.trade.insurance.model.bean.PolicyBody>> getPolicyList();
}
