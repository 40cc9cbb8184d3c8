/*
 * Fetches the IPO count through the shared security service and passes it through
 * ApiTransformers.responseTransformer() to yield an IpoCountBean.
 */
package com.wl.trade.ipo.net;

import com.wl.trade.ipo.model.bean.IpoCountBean;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.net.header.SecurityRetrofit;

import rx.Observable;

public class IpoCountApi {
    public Observable<IpoCountBean> getIpoCount() {
        return SecurityRetrofit.getInstance().getService().fetchIpoCount().compose(ApiTransformers.responseTransformer());
    }
}
