/*
 * Plain data holder of four strings for one rating row.
 */
package com.wl.trade.mine.model.bean;

/**
 * One investment bank's rating of a stock: the bank, its rating (evaRank), its target price and
 * when it was entered ("yyyy.MM.dd HH:mm").
 */
public class InvestmentBank {

    private String bankName;
    private String evaRank;
    private String aimPrice;
    /**
     * Kept as text. With the fixed "yyyy.MM.dd HH:mm" format, string order matches time order; any
     * other format must be parsed before sorting.
     */
    private String entryTime;

    public InvestmentBank() {
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEvaRank() {
        return evaRank;
    }

    public void setEvaRank(String evaRank) {
        this.evaRank = evaRank;
    }

    public String getAimPrice() {
        return aimPrice;
    }

    public void setAimPrice(String aimPrice) {
        this.aimPrice = aimPrice;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }
}
