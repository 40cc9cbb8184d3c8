/*
 * Holds a single status code behind a getter and setter.
 */
package com.wl.trade.financial.model.bean;

/**
 * The professional investor (PI) certification state of the user: 0 not certified, 1 passed,
 * 2 rejected, 3 pending, as FinancialMainFragment reads it.
 */
public class PiLegalizeStatusBean {

    /**
     * A primitive int, so a payload without it reads as 0, not certified.
     */
    private int piLegalizeStatus;

    public PiLegalizeStatusBean() {
    }

    public int getPiLegalizeStatus() {
        return piLegalizeStatus;
    }

    public void setPiLegalizeStatus(int piLegalizeStatus) {
        this.piLegalizeStatus = piLegalizeStatus;
    }
}
