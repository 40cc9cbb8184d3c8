/*
 * Carries one page of orders together with two counters; the list and each counter are filled
 * independently from the same reply.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the entrust (order) queries: one page of orders with the counts of open and of dealt or
 * cancelled orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderBody {
    private List<Order> list;
    /**
     * Both counters are ints, so a reply without them reads as 0, which looks the same as having
     * no orders of that kind. Jackson takes the property name undeal_count from the getter,
     * matching the field.
     */
    private int undeal_count;
    private int deal_cancel_count;

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public int getUndeal_count() {
        return undeal_count;
    }

    public void setUndeal_count(int undeal_count) {
        this.undeal_count = undeal_count;
    }

    public int getDeal_cancel_count() {
        return deal_cancel_count;
    }

    public void setDeal_cancel_count(int deal_cancel_count) {
        this.deal_cancel_count = deal_cancel_count;
    }

}
