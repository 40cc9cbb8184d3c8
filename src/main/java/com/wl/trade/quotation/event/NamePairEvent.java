/*
 * Holds two strings set only at construction; with no setters they stay fixed, and nulls are kept
 * as given.
 */
package com.wl.trade.quotation.event;

public class NamePairEvent {

    private String first;
    private String second;

    public NamePairEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

}
