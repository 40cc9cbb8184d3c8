/*
 * Holds the parsed entrust details under the JSON key list. A reply without that key leaves the
 * list null, and an empty array gives an empty list.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the entrust information request: the entrust details it holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntrustInfoBody {
    private List<EntrustInfo> list;

    public List<EntrustInfo> getList() {
        return list;
    }

    public void setList(List<EntrustInfo> list) {
        this.list = list;
    }

}
