/*
 * A single list field filled through setItems and null until then; it shares its row type,
 * EtfPositionedInfoBean, with the top-ten industries bean.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * An ETF's ten largest holdings, carried by EtfDetailInfoEvent.
 */
public class EtfDetailTopTenHoldBean {
    /** The holdings, largest share first. */
    private List<EtfPositionedInfoBean> items;

    public EtfDetailTopTenHoldBean() {
    }

    public List<EtfPositionedInfoBean> getItems() {
        return items;
    }

    public void setItems(List<EtfPositionedInfoBean> items) {
        this.items = items;
    }
}
