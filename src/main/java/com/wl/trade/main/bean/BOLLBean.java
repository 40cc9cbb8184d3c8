package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One point of the BOLL indicator as the quotation server sends it in a list. No screen reads its
 * values yet, so it holds no fields; unknown JSON properties are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BOLLBean {
}
