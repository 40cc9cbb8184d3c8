/*
 * Submits a redemption of fund shares by building a JSON request, encrypting it whole with
 * JsonEncryptor and posting it. Unlike the list and detail repositories here, it does not extend
 * BaseRepository.
 */
package com.wl.trade.financial.api;

import com.wl.trade.financial.helper.net.FinancialRetrofit;
import com.wl.trade.financial.model.bean.FinancialRedeemOrder;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.JsonEncryptor;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.SearchResultFragment;
import com.wl.trade.main.util.TradeTimeUtils;

import com.westock.common.utils.JsonUtils;

import org.json.JSONObject;

import rx.Observable;

public class FinancialRedeemRepository {

    /**
     * Continuing requests reuse the stored "REQ-ID", defaulting to 0; others create a new id. The
     * envelope is opened by responseTransformer, not by a separate result mapper.
     */
    public Observable<FinancialRedeemOrder> redeemFinancial(String hsFundAccount, String positionId, String redeemShare, boolean isContinue) {
        // Every value is captured when the Observable is built, not when it is subscribed, so
        // resubscribing resends the same reqId and token.
        JSONObject param = new JSONObject();
        if (isContinue) {
            JsonUtils.putLong(param, "reqId", PreferenceUtils.getPreferences().getLong("REQ-ID", 0));
        } else {
            JsonUtils.put(param, "reqId", SearchResultFragment.createReqId());
        }
        // Token and customer account come from TradeTimeUtils rather than from the caller.
        JsonUtils.put(param, "token", TradeTimeUtils.getToken());
        JsonUtils.put(param, "hsCustAccount", TradeTimeUtils.getCustAccount());
        JsonUtils.put(param, "hsFundAccount", hsFundAccount);
        JsonUtils.put(param, "positionId", positionId);
        JsonUtils.put(param, "redeemShare", redeemShare);

        // The whole object, token included, is encrypted and sent as the single request argument.
        return FinancialRetrofit.SINGLETON.getService().redeemFund(JsonEncryptor.encrypt(param))
                .compose(ApiTransformers.<FinancialRedeemOrder>responseTransformer());
    }
}
