/*
 * Holds one fee's name and amount as text, so a fee list can be shown without parsing. Both values
 * stay null when their keys are absent.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One fee line of a trade: the fee's name and amount as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FareBean {
    private String name;
    private String fare;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

}
