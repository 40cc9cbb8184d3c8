package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A currency exchange request as the exchange screen hands it to the trade API. No caller sets or
 * reads a field yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeBean {
}
