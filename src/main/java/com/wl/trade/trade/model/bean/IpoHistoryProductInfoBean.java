/*
 * Holds the parsed list of finished products, each a ResultBean whose fields are all strings left
 * unparsed, so formatting and number parsing fall to whoever displays them.
 */
package com.wl.trade.trade.model.bean;

import java.util.List;

/**
 * The user's finished IPO strategy products.
 */
public class IpoHistoryProductInfoBean {

    /**
     * Null until setResult runs; the constructor creates no list, so readers check for null before
     * iterating.
     */
    private List<ResultBean> result;

    public IpoHistoryProductInfoBean() {
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One finished product: its name, closing date, total return (numeric string) and exit note.
     */
    public static class ResultBean {

        private String productName;
        private String endDate;
        /**
         * Kept as text, as received; turning it into a number, and handling an empty or malformed
         * value, is left to the reader.
         */
        private String sumPerformance;
        private String describe;

        public ResultBean() {
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getSumPerformance() {
            return sumPerformance;
        }

        public void setSumPerformance(String sumPerformance) {
            this.sumPerformance = sumPerformance;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
