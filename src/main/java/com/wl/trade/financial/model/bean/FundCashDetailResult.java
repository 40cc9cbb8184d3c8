/*
 * Holds a cash fund's detail as nested beans. The result carries a minimum redemption string and a
 * list of FeePackagesBean, and each package holds its bounds and a list of ItemsBean tiers. All
 * amounts and rates are strings, so any fee calculation parses them outside these classes. Nothing
 * here orders, filters or validates the packages or tiers, so a caller looking for redemption fees
 * must search feePackages for the matching tradeType itself.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The detail of a cash fund product: the smallest amount that can be redeemed and the fee
 * packages (tradeType 2 is redemption), each a list of tiered rates clamped to min/max amounts.
 */
public class FundCashDetailResult {

    /**
     * Numeric string that is null until set, so comparing it with an entered amount must handle
     * its absence.
     */
    private String minimumRedemption;
    private List<FeePackagesBean> feePackages;

    public FundCashDetailResult() {
    }

    public String getMinimumRedemption() {
        return minimumRedemption;
    }

    public void setMinimumRedemption(String minimumRedemption) {
        this.minimumRedemption = minimumRedemption;
    }

    /**
     * Null until set; an absent list means no package can be found for any trade type.
     */
    public List<FeePackagesBean> getFeePackages() {
        return feePackages;
    }

    public void setFeePackages(List<FeePackagesBean> feePackages) {
        this.feePackages = feePackages;
    }

    /**
     * The fee rule for one kind of trade. With no tiers the fee is minAmount; otherwise the rate of
     * the last tier whose startAmount is at or below the amount, clamped to [minAmount, maxAmount].
     */
    public static class FeePackagesBean {

        /**
         * An int, so a package that lacks this value reads as 0, not the redemption value 2.
         */
        private int tradeType;
        private String feeMsg;
        /**
         * Lower clamp of the fee as a numeric string; the caller parses it together with
         * maxAmount.
         */
        private String minAmount;
        private String maxAmount;
        private List<ItemsBean> items;

        public FeePackagesBean() {
        }

        public int getTradeType() {
            return tradeType;
        }

        public void setTradeType(int tradeType) {
            this.tradeType = tradeType;
        }

        public String getFeeMsg() {
            return feeMsg;
        }

        public void setFeeMsg(String feeMsg) {
            this.feeMsg = feeMsg;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }
    }

    /**
     * One tier: the rate that applies from startAmount on.
     */
    public static class ItemsBean {

        /**
         * Lower bound of the tier as a numeric string. Comparing bounds needs parsing, because as
         * text "500" sorts after "1000".
         */
        private String startAmount;
        /**
         * Rate as a numeric string; its scale, whether fraction or percent, is not fixed by this
         * class.
         */
        private String feeRate;

        public ItemsBean() {
        }

        public String getStartAmount() {
            return startAmount;
        }

        public void setStartAmount(String startAmount) {
            this.startAmount = startAmount;
        }

        public String getFeeRate() {
            return feeRate;
        }

        public void setFeeRate(String feeRate) {
            this.feeRate = feeRate;
        }
    }
}
