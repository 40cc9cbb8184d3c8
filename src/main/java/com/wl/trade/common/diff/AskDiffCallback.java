package com.wl.trade.common.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.wl.trade.main.bean.AskBean;

import java.util.List;

/**
 * Compares two ask books level by level (a row is the level at its position), so a quote
 * push redraws only the levels whose price, quantity or order count changed.
 */
public class AskDiffCallback extends DiffUtil.Callback {

    private final List<AskBean> oldList;
    private final List<AskBean> newList;

    public AskDiffCallback(List<AskBean> oldList, List<AskBean> newList) {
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
        AskBean a = oldList.get(oldItemPosition);
        AskBean b = newList.get(newItemPosition);
        return equal(a.getAsk(), b.getAsk()) && equal(a.getAskQty(), b.getAskQty())
                && equal(a.getNum(), b.getNum()) && equal(a.getSign(), b.getSign());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
