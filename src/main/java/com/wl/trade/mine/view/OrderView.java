/*
 * Callback contract for an order list screen: orders of a given type, an empty state, paging by
 * offset and total, and refresh and loading signals.
 */
package com.wl.trade.mine.view;

import com.wl.trade.main.bean.Order;

import java.util.List;

public interface OrderView {
    void showOrders(String type, List<Order>data);

    void showEmpty();

    void showPage(int offset, int total);

    void onRefreshDone();

    void showLoading();
}
