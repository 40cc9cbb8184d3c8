/*
 * Holds one page of past orders under the JSON key list. A missing key leaves the list null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the order history request: the orders of the page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HisEntrustBody {
    private List<HisEntrust> list;

    public List<HisEntrust> getList() {
        return list;
    }

    public void setList(List<HisEntrust> list) {
        this.list = list;
    }

}
