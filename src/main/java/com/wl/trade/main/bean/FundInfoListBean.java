/*
 * Holds the per-currency fund rows under the JSON key list. A reply without that key leaves the
 * list null rather than empty.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the client fund information request: the fund information of each currency.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FundInfoListBean {
    private List<FundInfoBean> list;

    public List<FundInfoBean> getList() {
        return list;
    }

    public void setList(List<FundInfoBean> list) {
        this.list = list;
    }

}
