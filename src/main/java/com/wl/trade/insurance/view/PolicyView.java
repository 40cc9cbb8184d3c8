/*
 * Callbacks that PolicyListPresenter uses to tell the screen about ads or their absence, and about
 * a loaded, empty or failed policy list.
 */
package com.wl.trade.insurance.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.insurance.model.bean.PolicyBean;
import com.wl.trade.main.model.bean.Ad;

import java.util.List;

public interface PolicyView extends IBaseView {

  void onAds(List<Ad> ads);

  void onNoAds();

  void onPolicyListSuccess(List<PolicyBean> policyBeans);
  void onPolicyListEmpty();
  void onPolicyListFailed();
}
