package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the entrust detail request. No screen reads its fields yet: the repository passes it on as
 * it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetails {
}
