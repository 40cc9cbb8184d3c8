/*
 * Wraps the statement list returned by the server. Each FundBill holds three strings with getters
 * and setters and no logic, so callers must check list for null before iterating.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The user's monthly fund statements (bills) as the fund server lists them: each with its title,
 * the month it covers and the address of its PDF. The list is null when the user has none.
 */
public class FinancialStatementList {

    /**
     * Stays null until setList is called, so callers must test for null as well as for emptiness.
     */
    private List<FundBill> list;

    public FinancialStatementList() {
    }

    public List<FundBill> getList() {
        return list;
    }

    public void setList(List<FundBill> list) {
        this.list = list;
    }

    /** One monthly fund statement. */
    public static class FundBill {
        private String billTitle;
        /** The month the statement covers, as the server writes it (e.g. "2024-05"). */
        private String billMonth;
        /**
         * Kept as the server sent it. Nothing here checks that it is a well-formed address, so
         * opening it must handle a null or malformed value.
         */
        private String billUrl;

        public FundBill() {
        }

        public String getBillTitle() {
            return billTitle;
        }

        public String getBillMonth() {
            return billMonth;
        }

        public String getBillUrl() {
            return billUrl;
        }

        public void setBillTitle(String billTitle) {
            this.billTitle = billTitle;
        }

        public void setBillMonth(String billMonth) {
            this.billMonth = billMonth;
        }

        public void setBillUrl(String billUrl) {
            this.billUrl = billUrl;
        }
    }
}
