package com.wl.trade.financial.model.bean;

/**
 * The detail of a public fund product. No caller reads a field of it yet.
 */
public class FundPublicDetailResult {
    public FundPublicDetailResult() {
    }
}
