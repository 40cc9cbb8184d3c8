/*
 * Response wrapper whose result list holds one FundCashPositionSummaryResultBean per currency. The
 * list is null until set, so callers must check before reading an entry.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The cash fund position totals, one entry per currency.
 */
public class FundCashPositionSummaryBean {

    private List<FundCashPositionSummaryResultBean> result;

    public FundCashPositionSummaryBean() {
    }

    public List<FundCashPositionSummaryResultBean> getResult() {
        return result;
    }

    public void setResult(List<FundCashPositionSummaryResultBean> result) {
        this.result = result;
    }
}
