/*
 * Jackson holder for the warrant query reply.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply of the warrant query of an underlying stock: how many warrants there are and, unless asked
 * with countOnly, the warrants.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarrantBean {
    /**
     * Count as text, which has to be parsed before it is compared with a number.
     */
    private String total;
    /**
     * Null when the reply omits it, so in that case the count comes from total rather than from
     * the list size.
     */
    private List<Warrant> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<Warrant> getList() {
        return list;
    }

    public void setList(List<Warrant> list) {
        this.list = list;
    }

}
