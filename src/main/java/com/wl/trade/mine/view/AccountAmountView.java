/*
 * Callback contract for a screen that shows an account amount result and ad pictures, and is asked
 * to request the ads.
 */
package com.wl.trade.mine.view;

import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.mine.model.bean.AccountAmountResult;
import com.westock.common.baseclass.IBaseView;

import java.util.List;

public interface AccountAmountView extends IBaseView {
    void showAccountAmount(AccountAmountResult accountAmountResult);

    void requestAds();

    void onAdPics(List<Ad> ads);
}
