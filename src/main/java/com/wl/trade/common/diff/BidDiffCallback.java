package com.wl.trade.common.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.wl.trade.main.bean.BidBean;

import java.util.List;

/**
 * Compares two bid books level by level (a row is the level at its position), so a quote
 * push redraws only the levels whose price, quantity or order count changed.
 */
public class BidDiffCallback extends DiffUtil.Callback {

    private final List<BidBean> oldList;
    private final List<BidBean> newList;

    public BidDiffCallback(List<BidBean> oldList, List<BidBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItemPosition == newItemPosition;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BidBean a = oldList.get(oldItemPosition);
        BidBean b = newList.get(newItemPosition);
        return equal(a.getBid(), b.getBid()) && equal(a.getBidQty(), b.getBidQty())
                && equal(a.getNum(), b.getNum()) && equal(a.getSign(), b.getSign());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
