/*
 * Fetches a page of information items through the RetrofitClient singleton and unwraps the list
 * from the API envelope, so subscribers receive the list alone; request failures pass through
 * unchanged.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.InformationService;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.main.bean.InformationApiBean;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.constant.MarketType;

import java.util.List;

public class InformationServiceImpl implements InformationService {

    @Override
    public rx.Observable<List<InformationBean>> getInformationList(int gearCount, MarketType marketType, String stockCode,int page, String keyword) {
            return RetrofitClient.getInstance().getInformationList( gearCount,  marketType,  stockCode,page,  keyword).map(new rx.functions.Func1<InformationApiBean, List<InformationBean>>() {
                @Override
                public List<InformationBean> call(InformationApiBean informationApiBean) {
                    // Emits whatever getList returns, with no filtering of empty lists.
                    return informationApiBean.getList();
                }
            });
    }

}
