/*
 * Supplies BookDiffCallback with the values a bid row shows.
 */
package com.wl.trade.common.diff;

import com.wl.trade.main.bean.BidBean;

import java.util.List;

/** The bid side of the book, compared level by level. */
public class BidDiffCallback extends BookDiffCallback<BidBean> {

    public BidDiffCallback(List<BidBean> oldList, List<BidBean> newList) {
        super(oldList, newList);
    }

    @Override
    String[] shown(BidBean level) {
        // The same shape as the ask side; a changed price, quantity, number or sign rebinds the
        // row.
        return new String[]{level.getBid(), level.getBidQty(), level.getNum(), level.getSign()};
    }
}
