/*
 * Loads the two parts of the policy screen on their own: the ads for code "1005" and the policy
 * list. Each subscription is passed to addSubscription. Results go to the attached view, which is
 * null-checked in every callback before use. AdModel and PolicyRepository are created on first use
 * and reused on later calls.
 */
package com.wl.trade.insurance.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.insurance.model.bean.PolicyBean;
import com.wl.trade.insurance.service.PolicyRepository;
import com.wl.trade.insurance.view.PolicyView;
import com.wl.trade.main.model.AdModel;
import com.wl.trade.main.model.bean.Ad;

import java.util.List;

public class PolicyListPresenter extends BasePresenter<PolicyView> {

    /**
     * Created on the first loadPolicies call and reused after that.
     */
    private PolicyRepository policyRepository;
    private AdModel adModel;

    public void loadAds(Context context) {
        // Created on the first loadAds call and reused after that.
        if (adModel == null)
            adModel = new AdModel();

        // No schedulers are set here, so the thread callbacks run on depends on what getAd
        // returns.
        addSubscription(adModel.getAd("1005").subscribe(new ApiSubscriber<List<Ad>>(context) {

            @Override
            public void onFailure(Throwable e) {
                // super runs first so the subscriber's own failure handling still happens, and
                // then the view is told there are no ads.
                super.onFailure(e);
                if (view != null)
                    view.onNoAds();
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                if (view == null)
                    return;
                // An empty ad list is reported through onNoAds, the same callback used for
                // failures.
                if (!CollectionUtils.isEmpty(ads))
                    view.onAds(ads);
                else
                    view.onNoAds();
            }
        }));
    }

    public void loadPolicies(Context context) {
        if (policyRepository == null)
            policyRepository = new PolicyRepository();

        // The fetch runs on the io scheduler and callbacks come back on the Android main thread,
        // so view methods run on the UI thread.
        addSubscription(policyRepository.fetchPolicies()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<PolicyBean>>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // The waiting indicator and refresh state are cleared on failure just as
                        // on success, so they reset whatever the result.
                        if (view != null) {
                            view.dismissWaiting();
                            view.resetRefreshStatus();
                            view.onPolicyListFailed();
                        }
                    }

                    @Override
                    public void onSuccess(List<PolicyBean> policyBeans) {
                        if (view != null) {
                            view.dismissWaiting();
                            view.resetRefreshStatus();
                            // The repository already returns an empty list for a null body or an
                            // empty list, so that case ends in onPolicyListEmpty.
                            if (CollectionUtils.isEmpty(policyBeans))
                                view.onPolicyListEmpty();
                            else
                                view.onPolicyListSuccess(policyBeans);
                        }
                    }
                }));
    }

}
