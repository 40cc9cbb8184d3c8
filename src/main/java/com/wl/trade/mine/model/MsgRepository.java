/*
 * Wraps a Retrofit interface for the two message endpoints. A single MsgService is created lazily
 * and shared by all instances, so a MsgRepository is cheap to create. Each public method passes
 * the raw BaseResponse Observable through RetrofitFactory.unwrap, which turns it into an
 * Observable of the payload.
 */
package com.wl.trade.mine.model;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.mine.model.bean.MsgTypeBean;
import com.wl.trade.mine.model.bean.SystemMsgBean;
import com.wl.trade.net.header.RetrofitFactory;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's messages on the trade server (TradeConstants.BASE_URL): the message categories with
 * their latest message and unread count, and the messages of one category page by page (trade
 * messages carry their order details as JSON in msgContent). Answers come in the BaseResponse
 * envelope; the Observables emit the payload on the io scheduler.
 */
public class MsgRepository {

    /** The message endpoints; the session header is added by RetrofitFactory. */
    public interface MsgService {
        @GET("message/types")
        Observable<BaseResponse<List<MsgTypeBean>>> getMsgTypes();

        /** page counts from 1. */
        @GET("message/list")
        Observable<BaseResponse<List<SystemMsgBean>>> getMessages(@Query("msgType") int msgType,
                                                                 @Query("page") int page,
                                                                 @Query("pageSize") int pageSize);
    }

    /**
     * volatile makes the instance written under the lock visible to threads that read it in
     * service() without locking.
     */
    private static volatile MsgService service;

    /**
     * Double-checked locking: the unlocked null test skips the lock once the service exists. The
     * second test, inside the lock, stops two threads that both saw null from each creating a
     * service.
     */
    private static MsgService service() {
        if (service == null) {
            synchronized (MsgRepository.class) {
                if (service == null) {
                    service = RetrofitFactory.create(TradeConstants.BASE_URL).create(MsgService.class);
                }
            }
        }
        return service;
    }

    public Observable<List<MsgTypeBean>> getMsgTypes() {
        return RetrofitFactory.unwrap(service().getMsgTypes());
    }

    /**
     * The arguments go unchanged into the msgType, page and pageSize query parameters.
     */
    public Observable<List<SystemMsgBean>> getMessages(int msgType, int page, int pageSize) {
        return RetrofitFactory.unwrap(service().getMessages(msgType, page, pageSize));
    }
}
