/*
 * Wraps the dark-pool orders under the property result; if the reply has no such property, the
 * list stays null rather than empty.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the dark-pool entrust list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDarkBody {
    private List<OrderDarkResultBean> result;

    public List<OrderDarkResultBean> getResult() {
        return result;
    }

    public void setResult(List<OrderDarkResultBean> result) {
        this.result = result;
    }

}
