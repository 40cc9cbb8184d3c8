/*
 * Callbacks for a market data screen: an index snapshot, progress on and off, an IPO list, Hong
 * Kong rankings, and errors carried as a Throwable.
 */
package com.wl.trade.main.view;

import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.MarketRankHKBean;

import java.util.List;

public interface MarketDataView {
    void showIndex(MarketIndexBean marketIndexBean);

    void showProgress();

    void hideProgress();

    void showIpoList(List<IpoInfoBean> stkInfos);

    void showError(Throwable ex);

    void showHkRank(MarketRankHKBean marketRankHKBean);
}
