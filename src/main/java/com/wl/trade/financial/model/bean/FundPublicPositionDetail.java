package com.wl.trade.financial.model.bean;

/**
 * The detail of one public fund position. No caller reads a field of it yet.
 */
public class FundPublicPositionDetail {
    public FundPublicPositionDetail() {
    }
}
