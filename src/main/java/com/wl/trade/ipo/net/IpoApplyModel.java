/*
 * Groups the IPO calls for applying, changing an application and listing applications and
 * allotments behind one lazily built Retrofit Service. Three calls return a BaseResponse envelope
 * and are opened by RetrofitFactory.unwrap. The change call returns a TradeHttpResult and is
 * opened by hand in modifyIpo. IpoApplyingPresenter and IpoHistoryActivity use these Observables
 * and only choose the observing thread.
 */
package com.wl.trade.ipo.net;

import com.westock.common.net.ApiException;
import com.wl.trade.ipo.model.bean.IpoApplyQuantityBean;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.main.bean.AllocationRecordBean;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.trade.net.TradeHttpResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The IPO calls of the application screens that the shared services do not hold: the share
 * quantities one can apply for (securities server, BaseResponse envelope), changing an application
 * (trade server, TradeHttpResult envelope), the user's applications and the records of allotted shares and their release.
 * Every Observable emits the payload on the io scheduler, or an ApiException.
 */
public class IpoApplyModel {

    /** The raw calls. */
    interface Service {
        @GET("ipo/apply-quantities")
        Observable<BaseResponse<List<IpoApplyQuantityBean>>> getApplyQuantities(@Query("stockCode") String stockCode);

        /**
         * Form-encoded POST. Every field goes as a string, so quantity and financingAmount must
         * already be formatted by the caller. An empty financingAmount is sent as an empty field.
         */
        @FormUrlEncoded
        @POST("trade/ipo/modify")
        Observable<TradeHttpResult<Object>> modifyIpo(@Field("type") String type, @Field("cashAccount") String cashAccount, @Field("stockCode") String stockCode, @Field("quantity") String quantity, @Field("financingAmount") String financingAmount, @Field("channel") String channel);

        @GET("ipo/applications")
        Observable<BaseResponse<List<IpoInfoBean>>> getApplications(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("ipo/allocation-records")
        Observable<BaseResponse<List<AllocationRecordBean>>> getAllocationRecords(@Query("type") String type, @Query("stockOrderNo") String stockOrderNo);
    }

    /**
     * Volatile, so the proxy built under the lock in service() is seen whole by other threads.
     */
    private static volatile Service service;

    /**
     * Double-checked lazy creation. The second null check inside the lock stops two racing threads
     * from both building a proxy.
     */
    private static Service service() {
        if (service == null) {
            synchronized (IpoApplyModel.class) {
                if (service == null) {
                    service = RetrofitFactory.create(TradeConstants.BASE_URL).create(Service.class);
                }
            }
        }
        return service;
    }

    /** The lots of the IPO, smallest first: shares and the money each costs. */
    public Observable<List<IpoApplyQuantityBean>> getApplyQuantities(String stockCode) {
        // unwrap turns the BaseResponse envelope into its payload or an ApiException, as the class
        // comment states for every Observable here.
        return RetrofitFactory.unwrap(service().getApplyQuantities(stockCode));
    }

    /** Changes the user's application for the IPO to the new quantity (and financing ratio). */
    public Observable<Object> modifyIpo(String type, String cashAccount, String stockCode, String quantity, String financingAmount) {
        // The channel is fixed to "2" here, the same value IpoApplyingPresenter sends as
        // CHANNEL_APP for a new application.
        return service().modifyIpo(type, cashAccount, stockCode, quantity, financingAmount, "2")
                .map(new Func1<TradeHttpResult<Object>, Object>() {
                    @Override
                    public Object call(TradeHttpResult<Object> result) {
                        // A non-zero code is thrown inside map, so it arrives at the subscriber's
                        // onError as an ApiException carrying the server's code and message.
                        if (result.getCode() != 0) {
                            throw new ApiException(result.getCode(), result.getMessage());
                        }
                        // A success with no payload is emitted as "" instead of null, so a success
                        // callback always receives a non-null value.
                        return result.getData() == null ? "" : result.getData();
                    }
                }).subscribeOn(Schedulers.io());
    }

    /** The user's IPO applications, newest first, page by page (pageNo from 1). */
    public Observable<List<IpoInfoBean>> getApplications(int pageNo, int pageSize) {
        // pageNo and pageSize go straight into the query. IpoHistoryActivity treats a page shorter
        // than pageSize as the last one.
        return RetrofitFactory.unwrap(service().getApplications(pageNo, pageSize));
    }

    /**
     * Allotted-share records: type "1" the release records of all allotments, any other type the
     * records of the one allotment stockOrderNo.
     */
    public Observable<List<AllocationRecordBean>> getAllocationRecords(String type, String stockOrderNo) {
        // Both parameters are always sent; which one the server uses depends on type, as described
        // above.
        return RetrofitFactory.unwrap(service().getAllocationRecords(type, stockOrderNo));
    }
}
