/*
 * Supplies BookDiffCallback with the values an ask row shows.
 */
package com.wl.trade.common.diff;

import com.wl.trade.main.bean.AskBean;

import java.util.List;

/** The ask side of the book, compared level by level. */
public class AskDiffCallback extends BookDiffCallback<AskBean> {

    public AskDiffCallback(List<AskBean> oldList, List<AskBean> newList) {
        super(oldList, newList);
    }

    @Override
    String[] shown(AskBean level) {
        // Every value in this array is compared, so a value added here makes changes to it rebind
        // the row.
        return new String[]{level.getAsk(), level.getAskQty(), level.getNum(), level.getSign()};
    }
}
