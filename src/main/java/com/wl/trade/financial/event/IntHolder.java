/*
 * Mutable box around one public int, so a value can be shared and changed by reference.
 */
package com.wl.trade.financial.event;

public class IntHolder {

    public int value;
}
