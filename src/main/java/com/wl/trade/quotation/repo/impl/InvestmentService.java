/*
 * Reads grade details and a paged list of investment banks from the miniapp Retrofit service. Each
 * response passes through ApiTransformers.responseTransformer, which unwraps the payload type
 * named in its type argument before any further mapping.
 */
package com.wl.trade.quotation.repo.impl;

import com.westock.common.utils.CollectionUtils;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.mine.model.bean.GradeDetail;
import com.wl.trade.mine.model.bean.InvestmentBank;
import com.wl.trade.mine.model.bean.InvestmentBody;
import com.wl.trade.miniapp.net.MiniappRetrofit;

import java.util.ArrayList;
import java.util.List;

public class InvestmentService {

    public rx.Observable<GradeDetail> getGradeDetail(String assetId){
        return MiniappRetrofit.SINGLETON.getService().getStockDetail(assetId)
                .compose(ApiTransformers.<GradeDetail>responseTransformer());
    }

    /**
     * The service call receives size before page, the reverse of this method's own parameter
     * order.
     */
    public rx.Observable<List<InvestmentBank>> getInvestmentBanks(String accessToken, int page , int size){
        return MiniappRetrofit.SINGLETON.getService().getInvestmentBankLists(accessToken , size , page)
                .compose(ApiTransformers.<InvestmentBody>responseTransformer())
                .map(new rx.functions.Func1<InvestmentBody, List<InvestmentBank>>() {
                    @Override
                    public List<InvestmentBank> call(InvestmentBody investmentBody) {
                        // A null body, or a body with a missing or empty list, becomes a new empty
                        // list, so subscribers always get a list rather than null.
                        if (investmentBody != null && !CollectionUtils.isEmpty(investmentBody.getLists())){
                            return investmentBody.getLists();
                        }
                        return new ArrayList<>();
                    }
                });
    }
}
