/*
 * Submits a dividend-type choice for a fund holding. The caller's account, product, share amount,
 * dividend type and currency join the session token and customer account in one JSON object.
 * JsonEncryptor encrypts that object before the service's redeemIfast call posts it.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.SearchResultFragment;
import com.wl.trade.main.util.TradeTimeUtils;

import com.westock.common.utils.JsonUtils;

import org.json.JSONObject;

import rx.Observable;

public class FundDividendRepository {

    /**
     * Continuing requests reuse the stored "REQ-ID", defaulting to 0; other requests create a new
     * id. productCode is sent as "productId". responseTransformer opens the envelope, where the other
     * reads use the result mapper.
     */
    public Observable<FundApplyOrder> submitFundDividend(String hsFundAccount, String productCode, String redeemShare,
                                                String dividendType, String currency, boolean isContinue) {

        JSONObject param = new JSONObject();
        // The stored "REQ-ID" is put as a long, while a fresh id goes through put with whatever
        // type createReqId returns.
        if (isContinue) {
            JsonUtils.putLong(param, "reqId", PreferenceUtils.getPreferences().getLong("REQ-ID", 0));
        } else {
            JsonUtils.put(param, "reqId", SearchResultFragment.createReqId());
        }
        // Captured when the Observable is built, so a later resubscription resends this same
        // token.
        JsonUtils.put(param, "token", TradeTimeUtils.getToken());
        JsonUtils.put(param, "hsCustAccount", TradeTimeUtils.getCustAccount());
        JsonUtils.put(param, "hsFundAccount", hsFundAccount);
        JsonUtils.put(param, "productId", productCode);
        JsonUtils.put(param, "redeemShare", redeemShare);
        // dividendType and currency are sent as given, with no check against allowed values here.
        JsonUtils.put(param, "dividendType", dividendType);
        JsonUtils.put(param, "currency", currency);

        return FinancialRetrofit.SINGLETON.getService().redeemIfast(JsonEncryptor.encrypt(param))
                .compose(ApiTransformers.<FundApplyOrder>responseTransformer());
    }
}
