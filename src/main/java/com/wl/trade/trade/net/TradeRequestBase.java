/*
 * A trade request base that keeps all of RequestBase's behaviour but points getBaseUrl at
 * TradeConstants.BASE_URL, so its subclasses reach the trade server.
 */
package com.wl.trade.trade.net;

import android.content.Context;

import com.wl.trade.main.RequestBase;
import com.wl.trade.main.constant.TradeConstants;

/**
 * 交易网络请求基类
 *
 * @param <T> 返回结果类型
 */
public abstract class TradeRequestBase<T> extends RequestBase<T> {

    public TradeRequestBase(Context context) {
        super(context);
    }

    public TradeRequestBase(Context context, Listener listener) {
        super(context, listener);
    }

    /**
     * The argument order differs from the super call, which takes the cache flag before the
     * listener.
     */
    public TradeRequestBase(Context context, Listener listener, boolean netCacheIgnore) {
        super(context, netCacheIgnore, listener);
    }

    @Override
    public String getBaseUrl() {
        return TradeConstants.BASE_URL;
    }
}
