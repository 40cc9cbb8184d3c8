/*
 * A mutable, three-level holder for the account's entrusted products: AccountInfoBean lists one
 * AssetsBean per currency, and each AssetsBean lists its InfoBean products. Amounts and dates are
 * kept as strings, exactly as received, and nothing here parses, sums or checks them. Every list
 * starts null until it is set or filled from the answer, so readers check each level before
 * iterating.
 */
package com.wl.trade.trade.model.bean;

import java.util.List;

/**
 * The account's entrusted assets (IPO strategy products) grouped by currency.
 */
public class AccountInfoBean {

    /**
     * Null until set; readers treat null like an empty list of currencies.
     */
    private List<AssetsBean> assets;

    public AccountInfoBean() {
    }

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    /**
     * The entrusted products held in one currency, with their total net assets.
     */
    public static class AssetsBean {

        private String currency;
        /**
         * A string, so no rounding happens here; nothing checks that it equals the sum of the
         * products' netAssets.
         */
        private String totalNetAssert;
        /**
         * Can be null, in which case a currency shows a total but has no products to list.
         */
        private List<InfoBean> info;

        public AssetsBean() {
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getTotalNetAssert() {
            return totalNetAssert;
        }

        public void setTotalNetAssert(String totalNetAssert) {
            this.totalNetAssert = totalNetAssert;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * One entrusted product (IPO strategy): its name, id, net assets, profit and closing date.
         */
        public static class InfoBean {

            private String chName;
            /**
             * The product's id kept as a string, so ids with leading zeros or letters survive
             * unchanged.
             */
            private String productId;
            /**
             * netAssets and profit are strings; a reader parses them before adding or comparing,
             * because string order differs from numeric order.
             */
            private String netAssets;
            private String profit;
            /**
             * Kept as the received text; any date parsing or formatting is left to the code that
             * shows it.
             */
            private String endDate;

            public InfoBean() {
            }

            public String getChName() {
                return chName;
            }

            public void setChName(String chName) {
                this.chName = chName;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getNetAssets() {
                return netAssets;
            }

            public void setNetAssets(String netAssets) {
                this.netAssets = netAssets;
            }

            public String getProfit() {
                return profit;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }
        }
    }
}
