/*
 * Plain bean of public text fields, risk level and both state codes included, so readers compare
 * strings, not numbers; any field the answer omits stays null.
 */
package com.wl.trade.financial.model.bean;

/**
 * The detail of a private fund product: its name and label, risk level, the two state codes
 * FundApplyStatus reads (status and applyStatus) and the currency it is bought in.
 */
public class FinancialDetailResultNew {
    public String fundId;
    public String fundChName;
    public String label;
    public String riskLvl;
    public String status;
    public String applyStatus;
    /** the currency code, "HKD" or "USD" */
    public String currency;

    public FinancialDetailResultNew() {
    }
}
