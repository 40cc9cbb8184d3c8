/*
 * Lists the selectable periods; each entry, filled through setters, pairs a display label with the
 * reportType int and startDate text that identify the period.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * The report periods (annual, interim, quarterly …) a company's financial statements exist for.
 */
public class FinancialReportAnnualReportStageBean {

    /**
     * Null until set; order is kept as received.
     */
    private List<FinancialReportAnnualReportStageDataBean> data;

    public FinancialReportAnnualReportStageBean() {
    }

    public List<FinancialReportAnnualReportStageDataBean> getData() {
        return data;
    }

    public void setData(List<FinancialReportAnnualReportStageDataBean> data) {
        this.data = data;
    }

    /**
     * One report period: its label, its report type code and the start date it selects.
     */
    public static class FinancialReportAnnualReportStageDataBean {

        private String label;
        /**
         * An int, so it reads 0 until set; nothing here maps codes to names.
         */
        private int reportType;
        /**
         * Text, not parsed here.
         */
        private String startDate;

        public FinancialReportAnnualReportStageDataBean() {
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getReportType() {
            return reportType;
        }

        public void setReportType(int reportType) {
            this.reportType = reportType;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }
}
