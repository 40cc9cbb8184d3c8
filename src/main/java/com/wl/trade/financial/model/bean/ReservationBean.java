/*
 * Declares no fields; only its type reaches FundApplyView.fetchReservationSuccess.
 */
package com.wl.trade.financial.model.bean;

/**
 * The answer to a fund reservation request. No caller reads a field of it yet.
 */
public class ReservationBean {
    public ReservationBean() {
    }
}
