package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Overview of the trade statistics. The screens receive it but read no field of it yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransStatisticsBean {
}
