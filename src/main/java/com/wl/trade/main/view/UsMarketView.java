/*
 * Callbacks for the US market screen: an index snapshot, a progress signal, errors and US
 * rankings, with no matching hideProgress.
 */
package com.wl.trade.main.view;

import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.MarketRankUSBean;

public interface UsMarketView {
    void showIndex(MarketIndexBean marketIndexBean);

    void showProgress();

    void showError(Throwable ex);

    void showUsRank(MarketRankUSBean marketRankUSBean);
}
