/*
 * Carries an asset id together with that asset's pending orders. The constructor puts an empty
 * list in place of null, so getOrders never returns null.
 */
package com.wl.trade.quotation.event;

import com.wl.trade.main.chart.tag.PendingOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The open (not yet dealt) orders of one stock, as the stock's order list has just loaded them:
 * the chart screens of that stock draw each as a price line with its side and quantity.
 */
public class OrderEventX {

    private final String assetId;
    private final List<PendingOrder> orders;

    public OrderEventX(String assetId, List<PendingOrder> orders) {
        this.assetId = assetId;
        // The given list is kept as is, not copied, so later changes the sender makes through it
        // show up in getOrders.
        this.orders = orders == null ? new ArrayList<PendingOrder>() : orders;
    }

    /** The stock the orders are for, as the order list was given it ("00700.HK"). */
    public String getAssetId() {
        return assetId;
    }

    /** The open orders; empty when the stock has none. */
    public List<PendingOrder> getOrders() {
        return orders;
    }
}
