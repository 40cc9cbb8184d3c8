package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of the private fund order records. Callers read the list as a field.
 */
public class FinancialOrder {

    public List<Object> data;

    public FinancialOrder() {
    }
}
