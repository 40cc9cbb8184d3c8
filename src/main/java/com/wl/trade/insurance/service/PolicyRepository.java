/*
 * Requests the policy list from the trade service, applies ApiTransformers.handleResult, and then
 * maps the PolicyBody to its list. When the body is null or its list is empty, a new empty list is
 * returned instead, so subscribers receive a list, never null.
 */
package com.wl.trade.insurance.service;

import com.westock.common.utils.CollectionUtils;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.insurance.model.bean.PolicyBean;
import com.wl.trade.insurance.model.bean.PolicyBody;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.BaseRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PolicyRepository extends BaseRepository {


  public Observable<List<PolicyBean>> fetchPolicies() {

    return BariteRetrofit
        .getInstance()
        .getTradeService()
        .getPolicyList()
        .compose(ApiTransformers.handleResult())
        .map(new Func1<PolicyBody, List<PolicyBean>>() {
          @Override
          public List<PolicyBean> call(PolicyBody policyBean) {
            // A null body and an empty list both become a fresh empty ArrayList.
            if (policyBean == null || CollectionUtils.isEmpty(policyBean.getList()))
              return new ArrayList<>();
            return policyBean.getList();
          }
        });

  }

}
