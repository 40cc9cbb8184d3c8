/*
 * Fetches paged lists of IPOs and of intention IPOs from the security service and reduces each
 * response to its data list. Both methods follow the same path: page numbers go out as strings,
 * the response transformer yields the bean, and a map step replaces a null bean or empty data with
 * a new empty list.
 */
package com.wl.trade.ipo.net;

import com.westock.common.utils.CollectionUtils;
import com.wl.trade.ipo.model.bean.IntentionIpoInfoApiBean;
import com.wl.trade.ipo.model.bean.IpoInfoApiBean;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.net.header.SecurityRetrofit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class IpoListApi {
    public Observable<List<IntentionIpoInfoApiBean.DataBean>> getIntentionIpoList(int pageNo, int pageSize) {
        // pageNo + "" turns the ints into decimal strings, e.g. 2 and 20 become "2" and "20",
        // because the service method takes strings.
        return SecurityRetrofit.getInstance().getService().fetchIntentionIpoList(pageNo + "", pageSize + "").compose(ApiTransformers.responseTransformer()).map(new Func1<IntentionIpoInfoApiBean, List<IntentionIpoInfoApiBean.DataBean>>() {
            @Override
            public List<IntentionIpoInfoApiBean.DataBean> call(IntentionIpoInfoApiBean intentionIpoInfoApiBean) {
                // Subscribers therefore always get a non-null list, and a non-empty data list is
                // passed on just as the bean holds it.
                if(intentionIpoInfoApiBean != null && !CollectionUtils.isEmpty(intentionIpoInfoApiBean.getData())) {
                    return intentionIpoInfoApiBean.getData();
                } else {
                    return new ArrayList<>();
                }
            }
        });
    }

    public Observable<List<IpoInfoBean>> getIpoList(int pageNo, int pageSize) {
        return SecurityRetrofit.getInstance().getService().fetchIpoList(pageNo + "", pageSize + "").compose(ApiTransformers.responseTransformer()).map(new Func1<IpoInfoApiBean, List<IpoInfoBean>>() {
            @Override
            public List<IpoInfoBean> call(IpoInfoApiBean ipoInfoApiBean) {
                if(ipoInfoApiBean != null && !CollectionUtils.isEmpty(ipoInfoApiBean.getData())) {
                    return ipoInfoApiBean.getData();
                } else {
                    return new ArrayList<>();
                }
            }
        });
    }
}
