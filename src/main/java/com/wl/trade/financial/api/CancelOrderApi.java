/*
 * Cancels a fund order: it puts a fresh request id, the order type and the order number into a
 * JSON object, encrypts it, and posts it through the shared financial Retrofit service. The reply
 * goes through the JSON result mapper and the ioToMain transformer before subscribers see it.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.WebNavigator;
import com.westock.common.utils.JsonUtils;

import org.json.JSONObject;

public class CancelOrderApi extends BaseRepository {


    /**
     * Each call makes a new request id; orderType and orderNo are sent exactly as given, with no
     * check for null or empty values.
     */
    public rx.Observable<Object> cancelPublicOrder(String orderType, String orderNo) {

        JSONObject obj = new JSONObject();
        JsonUtils.put(obj, "reqId", WebNavigator.generateReqId());
        JsonUtils.put(obj, "orderType", orderType);
        JsonUtils.put(obj, "orderNo", orderNo);

        return FinancialRetrofit.SINGLETON.getService().cancelIfastOrder(JsonEncryptor.encrypt(obj))
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.<Object>ioToMain());
    }
}
