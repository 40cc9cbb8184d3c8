/*
 * Carries one int, stored from the constructor argument named isEnabled.
 */
package com.wl.trade.quotation.event;

public class NumberEvent {
    private int number = 0;

    public NumberEvent(int isEnabled) {
        this.number = isEnabled;
    }

    public int getNumber() {
        return number;
    }
}
