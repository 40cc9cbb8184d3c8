/*
 * Wraps the single text field that Jackson reads from an entrust detail, error_message, through
 * its snake_case accessors. The field stays null when the reply omits it.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Details of one entrust; the order list reads the server's reason when an order failed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntrustInfo {
    private String error_message;

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

}
