/*
 * Holds one fund-record row as six text fields parsed from snake_case JSON keys. The date, the
 * amounts and the currency code are not converted.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One cash movement of the fund record: date (yyyyMMdd), business name, amount (negative when money
 * left the account), balance after it, remark and currency ("0" RMB, "1" USD, "2" HKD).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FundRecord {
    private String init_date;
    private String business_name;
    /**
     * Text that includes its sign, so a debit arrives as something like "-500.00" and parses to
     * -500.0. With a balance of 1200.00 before it, post_balance would then read "700.00".
     */
    private String occur_balance;
    private String post_balance;
    private String locale_remark;
    /**
     * Uses the digit codes, whereas FundInfoBean.money_type may hold either names or codes, so
     * code that maps currencies across both beans has to handle both forms.
     */
    private String money_type;

    public String getInit_date() {
        return init_date;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getOccur_balance() {
        return occur_balance;
    }

    public void setOccur_balance(String occur_balance) {
        this.occur_balance = occur_balance;
    }

    public String getPost_balance() {
        return post_balance;
    }

    public void setPost_balance(String post_balance) {
        this.post_balance = post_balance;
    }

    public String getLocale_remark() {
        return locale_remark;
    }

    public void setLocale_remark(String locale_remark) {
        this.locale_remark = locale_remark;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

}
