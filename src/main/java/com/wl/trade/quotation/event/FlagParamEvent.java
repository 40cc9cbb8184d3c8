/*
 * Event with no fields; the constructor's flag argument is not stored.
 */
package com.wl.trade.quotation.event;

public class FlagParamEvent
{


    public FlagParamEvent(boolean clickable) {

    }
}
