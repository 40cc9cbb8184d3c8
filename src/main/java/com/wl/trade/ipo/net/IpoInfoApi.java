/*
 * Loads one IPO's details by productId through the shared security service, passing the call
 * through ApiTransformers.responseTransformer() to yield an IpoInfoBean.
 */
package com.wl.trade.ipo.net;

import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.net.header.SecurityRetrofit;

import rx.Observable;

public class IpoInfoApi {
    public Observable<IpoInfoBean> getIpoInfo(String productId) {
        return SecurityRetrofit.getInstance().getService().fetchIpoInfo(productId).compose(ApiTransformers.responseTransformer());
    }
}
