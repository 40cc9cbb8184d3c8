/*
 * Mutable bean with a getter and setter per field and no logic. The two limits are numeric
 * strings, one per currency, so a caller picks the one that matches the fund's currency and parses
 * it.
 */
package com.wl.trade.financial.model.bean;

/**
 * Redemption limits of a cash fund: the most one account may redeem in a day (HKD and USD) and
 * whether redemption money can be advanced ("make up") before the trade is confirmed.
 */
public class FundCashRiskConfigResult {

    /**
     * A missing value leaves this false, which means no advance.
     */
    private boolean makeUpEnable;
    /**
     * The HKD limit; the USD limit is held separately in the next field.
     */
    private String dayAccountMaxRedemption;
    private String dayAccountUsdMaxRedemption;

    public FundCashRiskConfigResult() {
    }

    public boolean getMakeUpEnable() {
        return makeUpEnable;
    }

    public void setMakeUpEnable(boolean makeUpEnable) {
        this.makeUpEnable = makeUpEnable;
    }

    public String getDayAccountMaxRedemption() {
        return dayAccountMaxRedemption;
    }

    public void setDayAccountMaxRedemption(String dayAccountMaxRedemption) {
        this.dayAccountMaxRedemption = dayAccountMaxRedemption;
    }

    public String getDayAccountUsdMaxRedemption() {
        return dayAccountUsdMaxRedemption;
    }

    public void setDayAccountUsdMaxRedemption(String dayAccountUsdMaxRedemption) {
        this.dayAccountUsdMaxRedemption = dayAccountUsdMaxRedemption;
    }
}
