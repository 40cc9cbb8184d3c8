package com.wl.trade.financial.event;

/**
 * Holds two ints in public fields.
 */
public class IntPair {
    public  int  firstValue;
    public  int secondValue;

    /** The second value comes first: new IntPair(11, 2) has secondValue 11 and firstValue 2. */
    public IntPair(int secondValue, int firstValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
