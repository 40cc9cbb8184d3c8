/*
 * Callback contract that delivers a loaded list of country codes, or reports that the list came
 * back empty.
 */
package com.wl.trade.mine.view;

import com.wl.trade.mine.model.bean.CountryCodeBean;
import com.westock.common.baseclass.IBaseView;

import java.util.List;

public interface CountryCodeView extends IBaseView {

    void onCountryCodeList(List<CountryCodeBean> list);

    void onCountryCodeListEmpty();
}
