package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of the private fund bonus (dividend) records. Callers read the list as a field.
 */
public class FinancialBonus {

    public List<Object> data;

    public FinancialBonus() {
    }
}
