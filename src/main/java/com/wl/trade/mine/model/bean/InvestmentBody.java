/*
 * Wraps one page's rating list; lists stays null until set, so check it before iterating.
 */
package com.wl.trade.mine.model.bean;

import java.util.List;

/**
 * One page of investment bank ratings.
 */
public class InvestmentBody {

    private List<InvestmentBank> lists;

    public InvestmentBody() {
    }

    public List<InvestmentBank> getLists() {
        return lists;
    }

    public void setLists(List<InvestmentBank> lists) {
        this.lists = lists;
    }
}
