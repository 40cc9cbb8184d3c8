/*
 * Plain data holder: two summary strings and a list of Chip rows, each a price with its share. All
 * numbers arrive as strings, so parsing them, and handling empty or non-numeric text, is left to
 * the caller.
 */
package com.wl.trade.mine.model.bean;

import java.util.List;

/**
 * A stock's chip (cost) distribution on a date: the average cost of all shares held, the share
 * of them held at a profit at the price asked about, and how the holdings spread over the prices.
 */
public class ChipDistributionBean {

    /** Average cost of the shares held. */
    private String avgCost;
    /** Share of the holdings at a profit, in percent. */
    private String profitRatio;
    /** The holdings per price, highest price first. */
    private List<Chip> chips;

    public ChipDistributionBean() {
    }

    public String getAvgCost() {
        return avgCost;
    }

    public void setAvgCost(String avgCost) {
        this.avgCost = avgCost;
    }

    public String getProfitRatio() {
        return profitRatio;
    }

    public void setProfitRatio(String profitRatio) {
        this.profitRatio = profitRatio;
    }

    /**
     * Returns the stored list itself, which is null until set; changing it changes the bean.
     */
    public List<Chip> getChips() {
        return chips;
    }

    public void setChips(List<Chip> chips) {
        this.chips = chips;
    }

    /** The holdings at one price: the price and their share of all holdings, in percent. */
    public static class Chip {
        /**
         * Both are text, so no rounding or parsing happens in this class.
         */
        private String price;
        private String ratio;

        public Chip() {
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}
