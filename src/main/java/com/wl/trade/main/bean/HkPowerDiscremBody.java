package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the HK market data power discount query. No caller reads a field of it yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HkPowerDiscremBody {
}
