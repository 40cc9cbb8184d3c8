/*
 * Carries no data, so receivers act on its arrival alone and any two instances are alike.
 */
package com.wl.trade.common.event;

/**
 * Posted (sticky) when the signed-in user or trade account changes, so screens that show account
 * data reload it.
 */
public class AccountChangedEvent {

    public AccountChangedEvent() {
    }
}
