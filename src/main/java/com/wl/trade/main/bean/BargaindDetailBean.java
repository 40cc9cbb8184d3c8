/*
 * Jackson binds one fill row from the reply through the setters and skips unknown properties.
 * Every value, numbers included, stays text.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One fill of an order: amount, price, the broker seat it was dealt with, and its date and time
 * (text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BargaindDetailBean {
    /**
     * Amount and price are text as sent; parse them before any sum, such as adding up the fills of
     * a partly filled order.
     */
    private String businessAmount;
    private String businessPrice;
    private String brokerSeatName;
    /**
     * Date and time come as two separate strings; a reader must join them to get a full timestamp.
     */
    private String businessDate;
    private String businessTime;

    public String getBusinessAmount() {
        return businessAmount;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(String businessPrice) {
        this.businessPrice = businessPrice;
    }

    public String getBrokerSeatName() {
        return brokerSeatName;
    }

    public void setBrokerSeatName(String brokerSeatName) {
        this.brokerSeatName = brokerSeatName;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

}
