/*
 * Plain mutable holder read and written through getters and setters; the three-argument
 * constructor fills every field at once, while the empty one leaves orderType null, id 0 and
 * select false.
 */
package com.wl.trade.trade.model.bean;

/**
 * One order type offered when an order is modified: its display name, its number and whether it
 * is the one currently chosen in the picker.
 */
public class CurrencyOrderTypeBean {

    private String orderType;
    private int id;
    /**
     * A per-item flag only; nothing here clears it on the other items of a list.
     */
    private boolean select;

    public CurrencyOrderTypeBean() {
    }

    public CurrencyOrderTypeBean(String orderType, int id, boolean select) {
        this.orderType = orderType;
        this.id = id;
        this.select = select;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
