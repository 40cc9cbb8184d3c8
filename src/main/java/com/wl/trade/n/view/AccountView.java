/*
 * Callbacks an account screen implements to receive account, asset, trade-restriction and IPO
 * results. It also reports whether the screen and its pager fragment are visible, so callers can
 * check before pushing updates.
 */
package com.wl.trade.n.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.ipo.model.bean.TradingIpoBean;
import com.wl.trade.main.bean.ClientTradeRestrictionBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.trade.model.bean.AccountInfoBean;

public interface AccountView extends IBaseView {

    boolean getIsVisible();

    void onCurrentAccountInfo(FundAccountBean data);

    /**
     * Passes the discount type code together with its start date.
     */
    void onHkPowerSuccess(int discremType, String discremStartDate);

    void onNotifyLogout(String extend);

    void onAccountInfo(FundAccountBean result);

    /**
     * The type string is passed alongside the account info result.
     */
    void onAccountInfoSuccess(AccountInfoBean result, String type);

    /**
     * 资产页面数据(证券信息)
     */
    void onAssetInfoData(MineAssetResult result, String extend);

    void onTotalAssetsData(String pf);

    void onTradRestrictionBeanData(ClientTradeRestrictionBean tradRestrictionBean);

    void onTradingIpoBeanData(TradingIpoBean tradingIpoBean);

    boolean getIsViewPagerFragmentVisible();
}
