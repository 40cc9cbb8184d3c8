/*
 * A plain data holder for one IPO, with only getters and setters and no logic. Every field is
 * null, or false, until set. Text fields keep the server's format, so callers parse numbers and
 * dates themselves and must allow for null or empty values.
 */
package com.wl.trade.ipo.model.bean;

/**
 * One IPO (HK new share). subStockStatus "030" means open for application and "041" grey-market
 * trading. Amounts, rates and counts are numeric strings; times are "yyyy-MM-dd HH:mm:ss" and
 * dates "yyyy-MM-dd".
 */
public class IpoInfoBean {

    /**
     * Kept as text, so a code such as "00123" keeps its leading zeros.
     */
    private String stockCode;
    private String stockName;
    /**
     * Compared as text against codes such as "030"; a numeric type would lose the leading zero.
     */
    private String subStockStatus;
    /**
     * The currency of the amounts, as a code string.
     */
    private String moneyType;
    /** application deadline */
    private String cutofftime;
    /** deadline for financed (margin) applications */
    private String financingCutofftime;
    /**
     * A "yyyy-MM-dd" date string; it must be parsed before it can be compared as a date.
     */
    private String closeDate;
    private String depositDate;
    /** the largest amount that can be applied for */
    private String maxamountSf;
    /**
     * A rate kept as text; parse it before any arithmetic.
     */
    private String depositRate;
    private String interestRate;
    /**
     * The only primitive field, so it reads false rather than null until set. Its getter uses the
     * get prefix even though it is a boolean.
     */
    private boolean supportFinancing;
    /** financing amount the broker still has, "0" when used up */
    private String compFinancingSurplus;
    /** financing ratio, 0.9 for 90 % */
    private String financingRate;
    /** shares won in the ballot */
    private String quantityAllotted;
    /**
     * The balance, as a numeric string.
     */
    private String finalBalance;

    /**
     * The no-argument constructor lets the bean be created empty and filled through its setters.
     */
    public IpoInfoBean() {
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getSubStockStatus() {
        return subStockStatus;
    }

    public void setSubStockStatus(String subStockStatus) {
        this.subStockStatus = subStockStatus;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getCutofftime() {
        return cutofftime;
    }

    public void setCutofftime(String cutofftime) {
        this.cutofftime = cutofftime;
    }

    public String getFinancingCutofftime() {
        return financingCutofftime;
    }

    public void setFinancingCutofftime(String financingCutofftime) {
        this.financingCutofftime = financingCutofftime;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(String depositDate) {
        this.depositDate = depositDate;
    }

    public String getMaxamountSf() {
        return maxamountSf;
    }

    public void setMaxamountSf(String maxamountSf) {
        this.maxamountSf = maxamountSf;
    }

    public String getDepositRate() {
        return depositRate;
    }

    public void setDepositRate(String depositRate) {
        this.depositRate = depositRate;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public boolean getSupportFinancing() {
        return supportFinancing;
    }

    public void setSupportFinancing(boolean supportFinancing) {
        this.supportFinancing = supportFinancing;
    }

    public String getCompFinancingSurplus() {
        return compFinancingSurplus;
    }

    public void setCompFinancingSurplus(String compFinancingSurplus) {
        this.compFinancingSurplus = compFinancingSurplus;
    }

    public String getFinancingRate() {
        return financingRate;
    }

    public void setFinancingRate(String financingRate) {
        this.financingRate = financingRate;
    }

    public String getQuantityAllotted() {
        return quantityAllotted;
    }

    public void setQuantityAllotted(String quantityAllotted) {
        this.quantityAllotted = quantityAllotted;
    }

    public String getFinalBalance() {
        return finalBalance;
    }

    public void setFinalBalance(String finalBalance) {
        this.finalBalance = finalBalance;
    }

    // ---- offer terms and the user's application, read by the detail and application screens ----

    /** offer price, or its range "low-high" */
    private String issuePrice;

    /** shares in one lot */
    private String lotSize;

    /** money for one lot (entry fee) */
    private String minApplyAmount;

    /** date the ballot results are out */
    private String ballotDate;

    /** first trading day */
    private String listingDate;

    /** fee of a cash application */
    private String cashHandlingFee;

    /** fee of a financed application */
    private String financingHandlingFee;

    /** least interest charged on a financed application */
    private String minInterest;

    /** shares the user has applied for, "0" or empty when none */
    private String appliedQuantity;

    /**
     * May hold a single price or a "low-high" range, so it cannot always be parsed as one number.
     */
    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    /**
     * Shares per lot, as text.
     */
    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    /**
     * The money for one lot, as text.
     */
    public String getMinApplyAmount() {
        return minApplyAmount;
    }

    public void setMinApplyAmount(String minApplyAmount) {
        this.minApplyAmount = minApplyAmount;
    }

    /**
     * A "yyyy-MM-dd" date string.
     */
    public String getBallotDate() {
        return ballotDate;
    }

    public void setBallotDate(String ballotDate) {
        this.ballotDate = ballotDate;
    }

    /**
     * A "yyyy-MM-dd" date string.
     */
    public String getListingDate() {
        return listingDate;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public String getCashHandlingFee() {
        return cashHandlingFee;
    }

    public void setCashHandlingFee(String cashHandlingFee) {
        this.cashHandlingFee = cashHandlingFee;
    }

    /**
     * The fee for a financed application; the cash fee is a separate field.
     */
    public String getFinancingHandlingFee() {
        return financingHandlingFee;
    }

    public void setFinancingHandlingFee(String financingHandlingFee) {
        this.financingHandlingFee = financingHandlingFee;
    }

    public String getMinInterest() {
        return minInterest;
    }

    public void setMinInterest(String minInterest) {
        this.minInterest = minInterest;
    }

    /**
     * "0", empty and null all mean no application, so a check for an existing application must
     * treat the three alike.
     */
    public String getAppliedQuantity() {
        return appliedQuantity;
    }

    public void setAppliedQuantity(String appliedQuantity) {
        this.appliedQuantity = appliedQuantity;
    }
}
