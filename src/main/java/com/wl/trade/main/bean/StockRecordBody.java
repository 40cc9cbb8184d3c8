/*
 * Jackson wrapper around the records of one page; a reply without the list key leaves list null,
 * so callers check before iterating.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the stock record (stock movements) request: the records of the page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockRecordBody {
    private List<StockRecord> list;

    public List<StockRecord> getList() {
        return list;
    }

    public void setList(List<StockRecord> list) {
        this.list = list;
    }

}
