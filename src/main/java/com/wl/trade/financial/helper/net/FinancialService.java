/*
 * Declares the fund HTTP endpoints as a Retrofit interface that FinancialRetrofit turns into a
 * proxy. Each method returns a cold Observable that sends its request on subscription, and Jackson
 * parses the reply into a response wrapper. Routes fall into private funds under /fund, public
 * funds under /fund/ifast, cash treasure under /fund/cash/treasure, and one risk route under
 * /wealth. GET methods carry only query parameters, so HeaderInterceptor adds no SIGN header to
 * them, while most POST methods take a caller-built JSON RequestBody that the interceptor signs.
 */
package com.wl.trade.financial.helper.net;

import com.wl.trade.financial.model.bean.BuyFundCashResult;
import com.wl.trade.financial.model.bean.FinancialBonus;
import com.wl.trade.financial.model.bean.FinancialDetailResultNew;
import com.wl.trade.financial.model.bean.FinancialOrder;
import com.wl.trade.financial.model.bean.FinancialOrderDetailBean;
import com.wl.trade.financial.model.bean.FinancialPosition;
import com.wl.trade.financial.model.bean.FinancialPositionDetail;
import com.wl.trade.financial.model.bean.FinancialPositionMainInfo;
import com.wl.trade.financial.model.bean.FinancialRedeemOrder;
import com.wl.trade.financial.model.bean.FinancialStatementList;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.financial.model.bean.FundCashDetailResult;
import com.wl.trade.financial.model.bean.FundCashIncomeForSevenDaysListResult;
import com.wl.trade.financial.model.bean.FundCashListResult;
import com.wl.trade.financial.model.bean.FundCashOrderBean;
import com.wl.trade.financial.model.bean.FundCashOrderRecordResult;
import com.wl.trade.financial.model.bean.FundCashPositionListBean;
import com.wl.trade.financial.model.bean.FundCashPositionSummaryBean;
import com.wl.trade.financial.model.bean.FundCashRiskConfigResult;
import com.wl.trade.financial.model.bean.FundCashTradeConfigBean;
import com.wl.trade.financial.model.bean.FundCashWorthHistoryResult;
import com.wl.trade.financial.model.bean.FundHotProductResultBean;
import com.wl.trade.financial.model.bean.FundPrivateOrderDetailBean;
import com.wl.trade.financial.model.bean.FundPrivateOrderListBean;
import com.wl.trade.financial.model.bean.FundPrivateSummaryBean;
import com.wl.trade.financial.model.bean.FundProfitRangeResultBean;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;
import com.wl.trade.financial.model.bean.FundPublicHistoryWorth;
import com.wl.trade.financial.model.bean.FundPublicPosition;
import com.wl.trade.financial.model.bean.FundPublicPositionDetail;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import com.wl.trade.financial.model.bean.FundPublicWorthResultBean;
import com.wl.trade.financial.model.bean.FundRiskInfo;
import com.wl.trade.financial.model.bean.FundWorthInfo;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.financial.model.bean.PrivateFundProductResult;
import com.wl.trade.financial.model.bean.ReservationBean;
import com.wl.trade.financial.model.bean.SubscribeFundSuccessBean;
import com.wl.trade.main.bean.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of BASE_URL and drops
 * any path part that base URL has.
 */
public interface FinancialService {
    @GET("/fund/position/summary")
    Observable<BaseResponse<FinancialPositionMainInfo>> getPositionSummary();

    /**
     * Int query values are always appended, e.g. getPositionList(1, 20) requests
     * /fund/position/list?pageNo=1&pageSize=20.
     */
    @GET("/fund/position/list")
    Observable<BaseResponse<FinancialPosition>> getPositionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/fund/position/privateSummary")
    Observable<BaseResponse<FundPrivateSummaryBean>> getPrivatePositionSummary();

    //根据持仓id获取持仓详情
    @GET("/fund/position/detail")
    Observable<BaseResponse<FinancialPositionDetail>> getPositionDetail(@Query("positionId") String positionId);

    /**
     * Keyed by the same fundId that getInfoDetail and getFundKLine take.
     */
    @GET("/fund/order/fetchReservation")
    Observable<BaseResponse<ReservationBean>> fetchReservation(@Query("fundId") String fundId);

    @GET("/fund/order/list")
    Observable<BaseResponse<FinancialOrder>> getOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same query shape as fetchPrivateOrder below but on the ifast route with a different result
     * bean, so the caller must pick the route that matches the order.
     */
    @GET("/fund/ifast/order/fetchOrder")
    Observable<BaseResponse<FinancialOrderDetailBean>> fetchIfastOrder(@Query("orderNo") String orderNo, @Query("orderType") int orderType);

    @GET("/fund/order/fetchOrder")
    Observable<BaseResponse<FundPrivateOrderDetailBean>> fetchPrivateOrder(@Query("orderNo") String orderNo, @Query("orderType") int orderType);

    /**
     * Retrofit drops String query parameters passed as null, so applyStatus can be left out of the
     * URL.
     */
    @GET("/fund/info/detail")
    Observable<BaseResponse<FinancialDetailResultNew>> getInfoDetail(@Query("fundId") String fundId, @Query("applyStatus") String applyStatus);

    /**
     * Reserve, purchase and finishPurchase all answer with SubscribeFundSuccessBean; the body goes
     * out as the caller built it and is the exact text HeaderInterceptor signs.
     */
    @POST("/fund/order/reserve")
    Observable<BaseResponse<SubscribeFundSuccessBean>> reserveFund(@Body RequestBody body);

    @POST("/fund/order/purchase")
    Observable<BaseResponse<SubscribeFundSuccessBean>> purchaseFund(@Body RequestBody body);

    @POST("/fund/order/finishPurchase")
    Observable<BaseResponse<SubscribeFundSuccessBean>> finishPurchase(@Body RequestBody body);

    @POST("/fund/order/redeem")
    Observable<BaseResponse<FinancialRedeemOrder>> redeemFund(@Body RequestBody body);

    @POST("/fund/ifast/order/subscribe")
    Observable<BaseResponse<FundApplyOrder>> subscribeIfast(@Body RequestBody body);

    @POST("/fund/ifast/order/redeem")
    Observable<BaseResponse<FundApplyOrder>> redeemIfast(@Body RequestBody body);

    /**
     * Object as the payload type leaves the data untyped: Jackson maps it to maps, lists or
     * scalars, so only the wrapper's own fields are typed.
     */
    @POST("/fund/ifast/order/orderCancel")
    Observable<BaseResponse<Object>> cancelIfastOrder(@Body RequestBody body);

    /**
     * Unlike queryStatementUrl at the end, this answers in BaseResponse; both send a caller-built
     * JSON body.
     */
    @POST("/fund/userFundInfo/sendBill")
    Observable<BaseResponse<Object>> sendBill(@Body RequestBody body);

    @GET("/fund/info/privateList")
    Observable<BaseResponse<PrivateFundProductResult>> getPrivateFundList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/fund/position/profitList")
    Observable<BaseResponse<PositionRevenue>> getPositionProfitList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("positionId") String positionId);

    /**
     * 公募基金-基金列表接口
     * @param currency 币种
     * @param customType 客户类型
     * @param period 天数
     * @param sortType 排序方式
     */
    @GET("/fund/ifast/info/v3/queryWarehousingProductInfo")
    Observable<BaseResponse<FundProfitRangeResultBean>> queryWarehousingProducts(@Query("pageNo") int page, @Query("pageSize") int size, @Query("currency") String currency, @Query("customType") String customType, @Query("period") String period, @Query("sort") int sortType);


    /**
     * Parameters run productId, pageSize, pageNo here, the reverse of most paged calls; both are
     * ints, so swapped arguments still compile and ask for the wrong page.
     */
    @GET("/fund/ifast/info/getIfastHistoryNavs")
    Observable<BaseResponse<FundPublicHistoryWorth>> getPublicHistoryNavs(@Query("productId") String productId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @GET("/fund/info/kLine")
    Observable<BaseResponse<FundWorthInfo>> getFundKLine(@Query("fundId") String fundId);

    @GET("/fund/ifast/info/queryProductDetailsInfo")
    Observable<BaseResponse<FundPublicDetailResult>> getPublicFundDetail(@Query("productId") String productId);

    @GET("/fund/ifast/info/v2/queryProductNavInfo")
    Observable<BaseResponse<FundPublicWorthResultBean>> getPublicFundNav(@Query("productId") String productId, @Query("dateType") String dateType);

    @GET("/fund/ifast/position/list")
    Observable<BaseResponse<FundPublicPosition>> getPublicPositionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/fund/ifast/position/detail")
    Observable<BaseResponse<FundPublicPositionDetail>> getPublicPositionDetail(@Query("productId") String productId);

    /**
     * orderTypes and tradeStatus are single string parameters, so several values must already be
     * joined by the caller in the form the server reads; null leaves that filter out.
     */
    @GET("/fund/ifast/order/v3/list")
    Observable<BaseResponse<FundPublicPositionTradeBean>> getPublicOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("productId") String productId, @Query("currency") String currency, @Query("orderTypes") String orderTypes, @Query("tradeStatus") String tradeStatus);

    /**
     * Private-fund counterpart of getPublicOrderList, without the currency and tradeStatus
     * filters.
     */
    @GET("/fund/order/v2/list")
    Observable<BaseResponse<FundPrivateOrderListBean>> getPrivateOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("productId") String productId, @Query("orderTypes") String orderTypes);

    /**
     * The only route outside /fund; it still uses the same client, headers and base URL.
     */
    @GET("/wealth/risk/getLevelInfo")
    Observable<BaseResponse<FundRiskInfo>> getRiskLevelInfo();

    @GET("/fund/ifast/info/v2/queryTabProductClassifyInfo")
    Observable<BaseResponse<FundHotProductResultBean>> getHotProducts(@Query("currency") String currency);

    /**
     * Subscribe returns BuyFundCashResult, while redeem returns FundCashOrderBean, the same bean
     * getCashOrderDetail loads by orderNo.
     */
    @POST("/fund/cash/treasure/order/subscribe")
    Observable<BaseResponse<BuyFundCashResult>> subscribeCashTreasure(@Body RequestBody body);

    @POST("/fund/cash/treasure/order/subscribe/cancel")
    Observable<BaseResponse<Object>> cancelCashTreasureSubscribe(@Body RequestBody body);

    @POST("/fund/cash/treasure/order/redeem")
    Observable<BaseResponse<FundCashOrderBean>> redeemCashTreasure(@Body RequestBody body);

    @GET("/fund/cash/treasure/order/detail")
    Observable<BaseResponse<FundCashOrderBean>> getCashOrderDetail(@Query("orderNo") String orderNo);

    /**
     * orderType is a String here, unlike the int orderType of the fetch*Order calls, so passing
     * null drops the filter.
     */
    @GET("/fund/cash/treasure/order/list")
    Observable<BaseResponse<FundCashOrderRecordResult>> getCashOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("orderType") String orderType);

    /**
     * pageSize comes before pageNo here and in getCashWorthHistory, e.g. getCashProductList(20, 1)
     * asks for page 1 of 20 items.
     */
    @GET("/fund/cash/treasure/product/info/list")
    Observable<BaseResponse<FundCashListResult>> getCashProductList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @GET("/fund/cash/treasure/product/info/details")
    Observable<BaseResponse<FundCashDetailResult>> getCashProductDetail(@Query("productId") String productId);

    @GET("/fund/cash/treasure/product/trade/config")
    Observable<BaseResponse<FundCashTradeConfigBean>> getCashTradeConfig();

    @GET("/fund/cash/treasure/product/history/income/rate/list")
    Observable<BaseResponse<FundCashIncomeForSevenDaysListResult>> getCashSevenDayIncomeList(@Query("productId") String productId, @Query("dateType") String dateType);

    @GET("/fund/cash/treasure/product/history/nav/list")
    Observable<BaseResponse<FundCashWorthHistoryResult>> getCashWorthHistory(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("productId") String productId);

    @GET("/fund/cash/treasure/product/risk/config/info")
    Observable<BaseResponse<FundCashRiskConfigResult>> getCashRiskConfig(@Query("productId") String productId);

    @GET("/fund/cash/treasure/position/summary")
    Observable<BaseResponse<FundCashPositionSummaryBean>> getCashPositionSummary();

    /**
     * Takes no paging arguments, unlike the other position lists.
     */
    @GET("/fund/cash/treasure/position/list")
    Observable<BaseResponse<FundCashPositionListBean>> getCashPositionList();

    /**
     * Same pageNo-then-pageSize order as getPositionList.
     */
    @GET("/fund/interest/list")
    Observable<BaseResponse<FinancialBonus>> getInterestList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * A POST without a body parameter: Retrofit sends an empty body, so bodyToString yields an
     * empty string and no SIGN header is added.
     */
    @POST("/fund/userFundInfo/fetchfundBill")
    Observable<BaseResponse<FinancialStatementList>> fetchFundBill();

    /** Sends the fund statement of one month ({"billMonth": …}) to the user's mail; the message tells the outcome. */
    @POST("/fund/userFundInfo/sendFundBill")
    Observable<com.wl.trade.quotation.net.QuotationHttpResult<Object>> queryStatementUrl(@Body RequestBody body);

}
