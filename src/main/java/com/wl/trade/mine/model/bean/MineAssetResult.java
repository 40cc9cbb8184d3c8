/*
 * Plain Serializable data holder made of three lists, each entry keyed by moneyType. A caller
 * finds one currency's figures by matching moneyType, not by position. Every nested class must
 * stay Serializable as well, because serializing the outer object walks into the list elements and
 * throws NotSerializableException on any that are not. The fixed serialVersionUID fields let
 * fields be added without breaking reads of objects written by the same class.
 */
package com.wl.trade.mine.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The account's asset overview from the server: one entry per currency for the asset breakdown,
 * the market-value sums and the position profit and loss. Money type "1" is USD, "2" HKD.
 * Serializable because StockTransactionDetails receives it in its Intent.
 */
public class MineAssetResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One AssetListBean per currency. AssetPresenter passes this list to the view as it is, and
     * also builds the share bar from each entry's percent.
     */
    private List<AssetListBean> assetList;
    /**
     * AssetPresenter picks the entry whose moneyType equals its chosen type; if no entry matches,
     * it passes null on.
     */
    private List<AssetSumListBean> assetSumList;
    /**
     * One entry per currency, matched by moneyType like the other two lists.
     */
    private List<ProfitAndLossListBean> profitAndLossList;

    public MineAssetResult() {
    }

    /**
     * The getters return the stored lists themselves, not copies, and each is null until set.
     */
    public List<AssetListBean> getAssetList() {
        return assetList;
    }

    public void setAssetList(List<AssetListBean> assetList) {
        this.assetList = assetList;
    }

    public List<AssetSumListBean> getAssetSumList() {
        return assetSumList;
    }

    public void setAssetSumList(List<AssetSumListBean> assetSumList) {
        this.assetSumList = assetSumList;
    }

    public List<ProfitAndLossListBean> getProfitAndLossList() {
        return profitAndLossList;
    }

    public void setProfitAndLossList(List<ProfitAndLossListBean> profitAndLossList) {
        this.profitAndLossList = profitAndLossList;
    }

    /**
     * The assets held in one currency. Amounts are numeric strings.
     */
    public static class AssetListBean implements Serializable {
        /**
         * Each nested class has its own UID, because Java serialization checks each class
         * separately.
         */
        private static final long serialVersionUID = 1L;

        private String moneyType;
        /**
         * Amounts are kept as text, so no precision is lost to float here; parsing them is up to
         * the reader.
         */
        private String netAsset;
        private String allCash;
        private String cash;
        private String stockAsset;
        private String allFrozenBalance;
        private String debt;
        /** interest accrued this month on the debt */
        private String fineIntegral;
        /** this currency's share of the total assets */
        private String percent;
        private String currDayProfit;
        private String currDayProfitRatio;

        public AssetListBean() {
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getNetAsset() {
            return netAsset;
        }

        public void setNetAsset(String netAsset) {
            this.netAsset = netAsset;
        }

        public String getAllCash() {
            return allCash;
        }

        public void setAllCash(String allCash) {
            this.allCash = allCash;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getStockAsset() {
            return stockAsset;
        }

        public void setStockAsset(String stockAsset) {
            this.stockAsset = stockAsset;
        }

        public String getAllFrozenBalance() {
            return allFrozenBalance;
        }

        public void setAllFrozenBalance(String allFrozenBalance) {
            this.allFrozenBalance = allFrozenBalance;
        }

        public String getDebt() {
            return debt;
        }

        public void setDebt(String debt) {
            this.debt = debt;
        }

        public String getFineIntegral() {
            return fineIntegral;
        }

        public void setFineIntegral(String fineIntegral) {
            this.fineIntegral = fineIntegral;
        }

        /**
         * AssetPresenter parses this with Float.parseFloat. Null, empty or non-numeric text drops
         * the currency from the share bar, and so does a value of 0 or less.
         */
        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getCurrDayProfit() {
            return currDayProfit;
        }

        public void setCurrDayProfit(String currDayProfit) {
            this.currDayProfit = currDayProfit;
        }

        public String getCurrDayProfitRatio() {
            return currDayProfitRatio;
        }

        public void setCurrDayProfitRatio(String currDayProfitRatio) {
            this.currDayProfitRatio = currDayProfitRatio;
        }
    }

    /**
     * The market-value sum in one currency.
     */
    public static class AssetSumListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Compared as exact text with TextUtils.equals in AssetPresenter, so "2" and "02" do not
         * match.
         */
        private String moneyType;
        /**
         * AssetPresenter hands the whole matching entry to the view without parsing this value.
         */
        private String marketValue;

        public AssetSumListBean() {
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }
    }

    /**
     * The position profit and loss in one currency.
     */
    public static class ProfitAndLossListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String moneyType;
        /**
         * A ratio as text; no sign or percent handling happens here.
         */
        private String profitAndLossRatio;

        public ProfitAndLossListBean() {
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getProfitAndLossRatio() {
            return profitAndLossRatio;
        }

        public void setProfitAndLossRatio(String profitAndLossRatio) {
            this.profitAndLossRatio = profitAndLossRatio;
        }
    }
}
