/*
 * Submits a fund subscription order. The caller's account, product, amount, currency, rate and
 * dividend type join the session token and customer account in one JSON object. JsonEncryptor
 * encrypts that object before subscribeIfast posts it.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.SearchResultFragment;
import com.wl.trade.main.util.TradeTimeUtils;

import com.westock.common.utils.JsonUtils;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class FundSubscribeOrderRepository extends BaseRepository {

    public Observable<FundApplyOrder> submitSubscribeOrder(String hsFundAccount, String productCode, String subscribeAmount,
                                                  String currency, String subscribeTaxRate, String dividendType, boolean isContinue) {
        JSONObject param = new JSONObject();
        // Continuing reuses the stored "REQ-ID" (0 if none is stored); otherwise createReqId
        // supplies a new id.
        if (isContinue) {
            JsonUtils.putLong(param, "reqId", PreferenceUtils.getPreferences().getLong("REQ-ID", 0));
        } else {
            JsonUtils.put(param, "reqId", SearchResultFragment.createReqId());
        }
        JsonUtils.put(param, "token", TradeTimeUtils.getToken());
        JsonUtils.put(param, "hsCustAccount", TradeTimeUtils.getCustAccount());
        JsonUtils.put(param, "hsFundAccount", hsFundAccount);
        // productCode travels under the key "productId".
        JsonUtils.put(param, "productId", productCode);
        JsonUtils.put(param, "subscribeAmount", subscribeAmount);
        JsonUtils.put(param, "dividendType", dividendType);
        JsonUtils.put(param, "currency", currency);
        // subscribeTaxRate travels under the key "rate".
        JsonUtils.put(param, "rate", subscribeTaxRate);

        // JsonResultMapper runs before observeOn, so unwrapping happens on the thread the service
        // emits on; the switch to the main thread comes after unwrapping and before
        // defaultTransformer.
        return FinancialRetrofit.SINGLETON.getService().subscribeIfast(JsonEncryptor.encrypt(param))
                .map(new ApiTransformers.JsonResultMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiTransformers.defaultTransformer());
    }
}
