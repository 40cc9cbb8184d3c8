package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the dark-pool order history request. No caller reads a field of it yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DarkHistoryEntrust {
}
