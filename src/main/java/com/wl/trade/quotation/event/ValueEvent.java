/*
 * Carries one int; the constructor's name and flag arguments are not stored.
 */
package com.wl.trade.quotation.event;

public class ValueEvent {
    private int value ;

    public ValueEvent(String giveName, boolean hasLngLat,int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

}
