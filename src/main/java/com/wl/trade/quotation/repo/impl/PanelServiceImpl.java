/*
 * Supplies quote panels for a single stock from the QuotationApi singleton. The older panel reuses
 * the batch panels endpoint with a one-element id list and keeps the first result; the newer panel
 * is passed through unchanged.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.PanelService;
import com.wl.trade.main.bean.NewPanelBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.ArrayList;
import java.util.List;

public class PanelServiceImpl implements PanelService {

    @Override
    public rx.Observable<PanelBean> getPanel(MarketType marketType, int gearCount, String stockId) {
        return requestPanel(marketType, gearCount, stockId);
    }

    @Override
    public rx.Observable<NewPanelBean> getNewPanel(MarketType marketType,  String stockId) {
        return QuotationApi.getInstance().getNewPanel(marketType, stockId);
    }

    private rx.Observable<PanelBean> requestPanel(MarketType marketType, int gearCount, String stockId) {

        // The batch endpoint takes a list, so the single id is wrapped.
        List<String> stockIds = new ArrayList<>();
        stockIds.add(stockId);
        return QuotationApi.getInstance().getPanels(marketType, gearCount, stockIds).map(new rx.functions.Func1<List<PanelBean>, PanelBean>() {
            @Override
            public PanelBean call(List<PanelBean> panelBeans) {
                // A null or empty response yields a blank PanelBean rather than null or an error,
                // so each response produces exactly one item.
                if (panelBeans != null && panelBeans.size() > 0){
                    return panelBeans.get(0);
                }else {
                    return new PanelBean();
                }
            }
        });

    }


}
