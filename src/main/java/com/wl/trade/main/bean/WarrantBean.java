package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the warrant query of an underlying stock; asked with countOnly, it carries how many
 * warrants there are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarrantBean {
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
