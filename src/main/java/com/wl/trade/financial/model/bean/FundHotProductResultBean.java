/*
 * Describes the hot products page on two levels: result holds one ResultBean per block, and each
 * block's list holds its ListBean products. Every field is a string or a list with a getter and
 * setter and no logic. The ListBean fields match FinancialProductBaseInfo one for one, and the
 * block's customType is the one extra field that type carries. A block can therefore be flattened
 * into list rows: one header row carrying the customType, then one row per product.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The "hot products" page: the product blocks (classifications), each with its products.
 */
public class FundHotProductResultBean {

    /**
     * Null until set; nothing here sorts or filters the blocks.
     */
    private List<ResultBean> result;

    public FundHotProductResultBean() {
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One block of products: its name, its slogan and its custom type ("9" has no "more" page).
     */
    public static class ResultBean {

        private String classifyName;
        private String publicityCopy;
        /**
         * Compared as a string, so "9" must match exactly; a null custom type matches no value.
         */
        private String customType;
        /**
         * Null until set, so a block without products must be handled before iterating.
         */
        private List<ListBean> list;

        public ResultBean() {
        }

        public String getClassifyName() {
            return classifyName;
        }

        public void setClassifyName(String classifyName) {
            this.classifyName = classifyName;
        }

        public String getPublicityCopy() {
            return publicityCopy;
        }

        public void setPublicityCopy(String publicityCopy) {
            this.publicityCopy = publicityCopy;
        }

        public String getCustomType() {
            return customType;
        }

        public void setCustomType(String customType) {
            this.customType = customType;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * One product of a block. fundType "1" is an ordinary fund, "2" a cash fund; performance is the
     * return rate over period as a numeric string.
     */
    public static class ListBean {

        private String productId;
        private String productName;
        private String currency;
        private String advertisement;
        /**
         * Passed on as received; nothing here interprets it.
         */
        private String incomeIndicatorsId;
        /**
         * Numeric string, so formatting or sign checks need parsing, and a null or empty value
         * must be handled by the caller.
         */
        private String performance;
        /**
         * The span that performance covers, kept as the server's text.
         */
        private String period;
        /**
         * Compared as text; a value other than "1" or "2" fits neither kind.
         */
        private String fundType;

        public ListBean() {
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
        }

        public String getIncomeIndicatorsId() {
            return incomeIndicatorsId;
        }

        public void setIncomeIndicatorsId(String incomeIndicatorsId) {
            this.incomeIndicatorsId = incomeIndicatorsId;
        }

        public String getPerformance() {
            return performance;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getFundType() {
            return fundType;
        }

        public void setFundType(String fundType) {
            this.fundType = fundType;
        }
    }
}
