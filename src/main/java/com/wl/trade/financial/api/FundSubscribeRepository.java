package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.ReservationBean;
import com.wl.trade.financial.model.bean.SubscribeFundSuccessBean;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.SearchResultFragment;
import com.wl.trade.main.util.TradeTimeUtils;

import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

/**
 * Sends the fund purchase flow's requests: a purchase, a reservation built from the same
 * parameters, a confirmation of an existing order, and a reservation-info lookup. The three write
 * calls share one pattern. They put the session token and customer account from TradeTimeUtils,
 * plus the caller's values, into a JSON object. They log it without the token via withoutToken,
 * then encrypt it with JsonEncryptor and post it.
 */
public class FundSubscribeRepository {

    public Observable<SubscribeFundSuccessBean> confirmApplyOrder(String fundAccount, String orderNo) {
        // Confirmation carries no reqId, only the order number to finish.
        JSONObject param = new JSONObject();
        JsonUtils.put(param, "token", TradeTimeUtils.getToken());
        JsonUtils.put(param, "hsCustAccount", TradeTimeUtils.getCustAccount());
        JsonUtils.put(param, "hsFundAccount", fundAccount);
        JsonUtils.put(param, "orderNo", orderNo);
        // The logged copy omits the token; param itself still holds it for the encryption below.
        LogUtils.log("tag_trade_login : send confirmApplyOrder request, paramJson = " + withoutToken(param));

        // observeOn comes before map here, so JsonResultMapper runs on the main thread, unlike
        // FundSubscribeOrderRepository, where it runs first.
        return FinancialRetrofit.SINGLETON.getService().finishPurchase(JsonEncryptor.encrypt(param))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }


    public Observable<SubscribeFundSuccessBean> subscribeFund(String hsFundAccount, String fundId, String subscribeAmount, String subscribeTaxRate, boolean isContinue) {
        JSONObject param = new JSONObject();
        // Continuing reuses the stored "REQ-ID" (0 if absent); otherwise createReqId supplies a
        // new one.
        if (isContinue) {
            JsonUtils.putLong(param, "reqId", PreferenceUtils.getPreferences().getLong("REQ-ID", 0));
        } else {
            JsonUtils.put(param, "reqId", SearchResultFragment.createReqId());
        }
        JsonUtils.put(param, "token", TradeTimeUtils.getToken());
        JsonUtils.put(param, "hsCustAccount", TradeTimeUtils.getCustAccount());
        JsonUtils.put(param, "hsFundAccount", hsFundAccount);
        JsonUtils.put(param, "fundId", fundId);
        JsonUtils.put(param, "subscribeAmount", subscribeAmount);
        // subscribeTaxRate is sent under "planId", not under a rate key.
        JsonUtils.put(param, "planId", subscribeTaxRate);
        // Logged with the confirmApplyOrder text, so searches for that message also match
        // subscribe and reserve requests.
        LogUtils.log("tag_trade_login : send confirmApplyOrder request, paramJson = " + withoutToken(param));

        return FinancialRetrofit.SINGLETON.getService().purchaseFund(JsonEncryptor.encrypt(param))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

    /**
     * Unlike the other calls here, the fund id is sent as a plain argument, with no token and no
     * encryption.
     */
    public Observable<ReservationBean> getReservation(String fundId) {

        return FinancialRetrofit.SINGLETON.getService().fetchReservation(fundId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

    /**
     * Builds the same parameters as subscribeFund but posts them to the reserve call.
     */
    public Observable<SubscribeFundSuccessBean> subscribeFund2(String hsFundAccount, String fundId, String subscribeAmount, String subscribeTaxRate, boolean isContinue) {
        JSONObject param = new JSONObject();
        if (isContinue) {
            JsonUtils.putLong(param, "reqId", PreferenceUtils.getPreferences().getLong("REQ-ID", 0));
        } else {
            JsonUtils.put(param, "reqId", SearchResultFragment.createReqId());
        }
        JsonUtils.put(param, "token", TradeTimeUtils.getToken());
        JsonUtils.put(param, "hsCustAccount", TradeTimeUtils.getCustAccount());
        JsonUtils.put(param, "hsFundAccount", hsFundAccount);
        JsonUtils.put(param, "fundId", fundId);
        JsonUtils.put(param, "subscribeAmount", subscribeAmount);
        // planId again carries subscribeTaxRate, as in subscribeFund.
        JsonUtils.put(param, "planId", subscribeTaxRate);
        LogUtils.log("tag_trade_login : send confirmApplyOrder request, paramJson = " + withoutToken(param));

        return FinancialRetrofit.SINGLETON.getService().reserveFund(JsonEncryptor.encrypt(param))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ApiTransformers.JsonResultMapper())
                .compose(ApiTransformers.defaultTransformer());
    }

    // Request parameters for logging, without the session token.
    private static String withoutToken(JSONObject param) {
        try {
            // Copies by round-tripping through text, so removing the token leaves param intact;
            // param is encrypted and sent afterwards.
            JSONObject copy = new JSONObject(param.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            // On a parse failure, the log shows an empty string after "paramJson = " instead of
            // the parameters.
            return "";
        }
    }
}
