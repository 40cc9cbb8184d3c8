/*
 * Carries only a label, with no code or id, so a reader tells kinds apart by label or by list
 * position.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * One kind of financial report (income statement, balance sheet …) with its display label.
 */
public class FinancialReportTypeBean {

    private String label;

    public FinancialReportTypeBean() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
