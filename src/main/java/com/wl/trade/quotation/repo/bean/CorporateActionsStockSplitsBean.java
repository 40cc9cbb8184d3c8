/*
 * A two-level mutable holder: the outer bean describes the event, and parallel, a nested
 * ParallelBean, describes the temporary trading that goes with it. Both are filled through
 * no-argument constructors and setters, so parallel stays null unless set and a reader checks it
 * before reading its fields. Every value, ratios and periods included, is text; nothing here
 * parses or computes.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * One stock split (or consolidation) event of a company, with its parallel trading arrangement.
 * Dates are "yyyy-MM-dd".
 */
public class CorporateActionsStockSplitsBean {

    private String symbol;
    private String reportDate;
    private String splitType;
    /**
     * Kept as received; nothing here turns it into numbers.
     */
    private String splitRatio;
    /**
     * Progress as display text, not a code.
     */
    private String eventProgress;
    /**
     * Null until setParallel is called.
     */
    private ParallelBean parallel;

    public CorporateActionsStockSplitsBean() {
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getSplitType() {
        return splitType;
    }

    public void setSplitType(String splitType) {
        this.splitType = splitType;
    }

    public String getSplitRatio() {
        return splitRatio;
    }

    public void setSplitRatio(String splitRatio) {
        this.splitRatio = splitRatio;
    }

    public String getEventProgress() {
        return eventProgress;
    }

    public void setEventProgress(String eventProgress) {
        this.eventProgress = eventProgress;
    }

    public ParallelBean getParallel() {
        return parallel;
    }

    public void setParallel(ParallelBean parallel) {
        this.parallel = parallel;
    }

    /**
     * The parallel trading of the split: the temporary counter and its periods.
     */
    public static class ParallelBean {

        /**
         * Name of the temporary counter; relateSymbol and relateSymbolName name the counter it
         * relates to.
         */
        private String symbolName;
        private String startDate;
        private String endDate;
        /**
         * Status as display text rather than a code, so no mapping is needed to show it.
         */
        private String statusStr;
        private String relateSymbol;
        private String relateSymbolName;
        /**
         * Both periods are held as text and are not derived from startDate or endDate here, so the
         * four values are shown as received.
         */
        private String suspensionPeriod;
        private String parallelPeriod;

        public ParallelBean() {
        }

        public String getSymbolName() {
            return symbolName;
        }

        public void setSymbolName(String symbolName) {
            this.symbolName = symbolName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getRelateSymbol() {
            return relateSymbol;
        }

        public void setRelateSymbol(String relateSymbol) {
            this.relateSymbol = relateSymbol;
        }

        public String getRelateSymbolName() {
            return relateSymbolName;
        }

        public void setRelateSymbolName(String relateSymbolName) {
            this.relateSymbolName = relateSymbolName;
        }

        public String getSuspensionPeriod() {
            return suspensionPeriod;
        }

        public void setSuspensionPeriod(String suspensionPeriod) {
            this.suspensionPeriod = suspensionPeriod;
        }

        public String getParallelPeriod() {
            return parallelPeriod;
        }

        public void setParallelPeriod(String parallelPeriod) {
            this.parallelPeriod = parallelPeriod;
        }
    }
}
