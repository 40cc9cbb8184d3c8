package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the HK currency exchange rate request. The exchange screen hands it to its view as it is;
 * no caller reads a field yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RateBean {
}
