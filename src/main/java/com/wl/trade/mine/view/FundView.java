/*
 * Callback contract for a fund screen: loading and progress control, error reporting, a rate, and
 * fund info lists grouped under string keys in a map.
 */
package com.wl.trade.mine.view;

import com.wl.trade.main.bean.FundInfoBean;
import com.wl.trade.main.bean.RateBean;
import com.westock.common.baseclass.IBaseView;

import java.util.List;
import java.util.Map;

public interface FundView extends IBaseView {
    void showLoading();

    void hideLoading();

    void showError(int code, String desc);

    void dismissProgress();

    void showRate(RateBean rateBean);

    void showFundList(Map<String, List<FundInfoBean>> map);
}
