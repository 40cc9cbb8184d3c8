package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The conditions (types) the trade statistics can be filtered by. The screens receive it but read no
 * field of it yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeStatisticTypeBean {
}
