/*
 * Holds one contribution entry of an insurance policy: a currency, a payment period, a number of
 * periods and a total contribution amount. Instances sit in PolicyBean's contributionList. The
 * field names match the keys listed in the comment below.
 */
package com.wl.trade.insurance.model.bean;

public class ContributionBean {
    /**
     * currency : string
     * payment_period : string
     * periods_number : string
     * total_contribution_amount : string
     */

    private String currency;
    /**
     * All four values are stored as strings, so no amount or count is parsed or checked here;
     * callers must convert them themselves.
     */
    private String payment_period;
    private String periods_number;
    private String total_contribution_amount;

    public String getCurrency() {
        return currency;
    }

    public String getPayment_period() {
        return payment_period;
    }

    public String getPeriods_number() {
        return periods_number;
    }

    public String getTotal_contribution_amount() {
        return total_contribution_amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayment_period(String payment_period) {
        this.payment_period = payment_period;
    }

    public void setPeriods_number(String periods_number) {
        this.periods_number = periods_number;
    }

    public void setTotal_contribution_amount(String total_contribution_amount) {
        this.total_contribution_amount = total_contribution_amount;
    }
}
