/*
 * Loads the list of country and region codes through BariteRetrofit and passes it to the attached
 * CountryCodeView on the main thread, telling the view separately when the list is empty.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.mine.model.bean.CountryCodeBean;
import com.wl.trade.mine.view.CountryCodeView;

import java.util.List;

/**
 * 国家/地区代码
 */
public class CountryCodePresenter extends BasePresenter<CountryCodeView> {

    /**
     * The subscription is registered through the base presenter's addSubscription. A failure only
     * prints the stack trace, so the view gets no callback in that case.
     */
    public void loadCountryCodes(final Context context) {
        addSubscription(BariteRetrofit.getInstance().getCountryCodes()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CountryCodeBean>>(context, true) {
                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(List<CountryCodeBean> countryCodeBeens) {
                        // Returns without effect when no view is attached by the time the response
                        // arrives.
                        if (CountryCodePresenter.this.view == null) {
                            return;
                        }
                        if (CollectionUtils.isEmpty(countryCodeBeens)) {
                            CountryCodePresenter.this.view.onCountryCodeListEmpty();
                        } else {
                            CountryCodePresenter.this.view.onCountryCodeList(countryCodeBeens);
                        }
                    }
                }));
    }
}
