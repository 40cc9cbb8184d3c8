/*
 * Contract for quote panel data of one stock: the older panel with a gear count, and the newer
 * panel by market and id.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.NewPanelBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;

public interface PanelService {
    rx.Observable<PanelBean> getPanel(MarketType marketType, int gearCount, String stockId);
    rx.Observable<NewPanelBean> getNewPanel(MarketType marketType, String stockId);
}
