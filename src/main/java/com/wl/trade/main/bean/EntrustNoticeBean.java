/*
 * Collects display strings that are already formatted for an order or cancel confirmation, plus
 * the MarketType and asset id that identify the stock. Nothing here formats, validates or computes
 * anything. Whoever builds the notice sets each text through its setter, and the reader gets the
 * same text back unchanged. Unknown keys are skipped when it is parsed from JSON.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.wl.trade.main.constant.MarketType;

/**
 * What an order confirmation (or cancel confirmation) dialog shows: title, kind ("buy", "sell",
 * "revert"), the stock, and the price, amounts and sum already formatted with their units.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntrustNoticeBean {
    private String title;
    private String type;
    private String stockName;
    private String assetId;
    /**
     * The only field typed as something other than String. Being an enum, it can be compared with
     * == and used in a switch, unlike the text fields around it.
     */
    private MarketType marketType;
    /**
     * The price is already joined with its unit, ready to show as one string. There is no separate
     * numeric price here to reformat.
     */
    private String priceWithUnitName;
    /**
     * Stays null unless the builder sets it, so whatever shows it must allow for null.
     */
    private String outMarketPriceTip;
    private String orderAmount;
    private String allAmountWithUnitName;
    /**
     * The unit name is kept on its own beside the texts that already include it. A bare number can
     * then be shown with the same unit without parsing the joined strings.
     */
    private String amountUnitName;
    private String leftAmount;
    private String cashEnableAmount;
    private String sumWithUnitName;
    /**
     * Plain text with no check, unlike FundAccountBean, where isCashAccount tests its own
     * cash_account_type field.
     */
    private String fundAccountType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public MarketType getMarketType() {
        return marketType;
    }

    public void setMarketType(MarketType marketType) {
        this.marketType = marketType;
    }

    public String getPriceWithUnitName() {
        return priceWithUnitName;
    }

    public void setPriceWithUnitName(String priceWithUnitName) {
        this.priceWithUnitName = priceWithUnitName;
    }

    public String getOutMarketPriceTip() {
        return outMarketPriceTip;
    }

    public void setOutMarketPriceTip(String outMarketPriceTip) {
        this.outMarketPriceTip = outMarketPriceTip;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getAllAmountWithUnitName() {
        return allAmountWithUnitName;
    }

    public void setAllAmountWithUnitName(String allAmountWithUnitName) {
        this.allAmountWithUnitName = allAmountWithUnitName;
    }

    public String getAmountUnitName() {
        return amountUnitName;
    }

    public void setAmountUnitName(String amountUnitName) {
        this.amountUnitName = amountUnitName;
    }

    public String getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(String leftAmount) {
        this.leftAmount = leftAmount;
    }

    public String getCashEnableAmount() {
        return cashEnableAmount;
    }

    public void setCashEnableAmount(String cashEnableAmount) {
        this.cashEnableAmount = cashEnableAmount;
    }

    public String getSumWithUnitName() {
        return sumWithUnitName;
    }

    public void setSumWithUnitName(String sumWithUnitName) {
        this.sumWithUnitName = sumWithUnitName;
    }

    public String getFundAccountType() {
        return fundAccountType;
    }

    public void setFundAccountType(String fundAccountType) {
        this.fundAccountType = fundAccountType;
    }

}
