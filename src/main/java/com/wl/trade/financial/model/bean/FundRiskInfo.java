/*
 * Pairs the user's rating with the ceiling of product risk the user may buy, each behind a getter
 * and setter.
 */
package com.wl.trade.financial.model.bean;

/**
 * The user's risk assessment: the user's rating (0 when not yet assessed) and the highest product
 * risk rating the user may buy, both as numeric strings.
 */
public class FundRiskInfo {

    /**
     * Kept as strings, so comparing a rating with a product's level needs parsing first; null when
     * the payload omits it.
     */
    private String userRiskRating;
    private String maxProductRiskRating;

    public FundRiskInfo() {
    }

    public String getUserRiskRating() {
        return userRiskRating;
    }

    public void setUserRiskRating(String userRiskRating) {
        this.userRiskRating = userRiskRating;
    }

    public String getMaxProductRiskRating() {
        return maxProductRiskRating;
    }

    public void setMaxProductRiskRating(String maxProductRiskRating) {
        this.maxProductRiskRating = maxProductRiskRating;
    }
}
