/*
 * Plain container with public fields and no logic. result stays null until assigned, and
 * tradingCount is 0 unless set.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The summary of the financial positions: the totals per currency and the number of orders that
 * are still being processed. Callers read the fields directly.
 */
public class FinancialPositionMainInfo {

    public List<FinancialTotalPositionInfo> result;
    public int tradingCount;

    public FinancialPositionMainInfo() {
    }
}
