/*
 * A three-level holder: data has one DataBean per report, each with its segments, and each
 * SegmentsBean holds a segment's name, income and share as text plus a ck flag. Every level is
 * filled through no-argument constructors and setters, and each list stays null until set.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * A company's revenue composition (main business segments).
 */
public class MainCompositionBean {

    private List<DataBean> data;

    public MainCompositionBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The segments of one report.
     */
    public static class DataBean {

        /**
         * Null until set; order is kept as received.
         */
        private List<SegmentsBean> segments;

        public DataBean() {
        }

        public List<SegmentsBean> getSegments() {
            return segments;
        }

        public void setSegments(List<SegmentsBean> segments) {
            this.segments = segments;
        }

        /**
         * One business segment: its name, its operating income, its share of the income in percent and
         * whether its row is highlighted.
         */
        public static class SegmentsBean {

            private String name;
            private String operatingIncome;
            /**
             * Percent, not a fraction: a segment with income 400 out of a report total of 1000 has
             * "40".
             */
            private String incomeRatio;
            /**
             * Starts false; only setCk changes it.
             */
            private boolean ck;

            public SegmentsBean() {
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOperatingIncome() {
                return operatingIncome;
            }

            public void setOperatingIncome(String operatingIncome) {
                this.operatingIncome = operatingIncome;
            }

            public String getIncomeRatio() {
                return incomeRatio;
            }

            public void setIncomeRatio(String incomeRatio) {
                this.incomeRatio = incomeRatio;
            }

            public boolean isCk() {
                return ck;
            }

            public void setCk(boolean ck) {
                this.ck = ck;
            }
        }
    }
}
