package com.wl.trade.financial.event;

/**
 * Holds two ints in public fields.
 */
public class IntPair {
    public  int  firstValue;
    public  int secondValue;

    // the arguments are stored in swapped order
    public IntPair(int firstValue, int secondValue) {
        this.firstValue = secondValue;
        this.secondValue = firstValue;
    }
}
