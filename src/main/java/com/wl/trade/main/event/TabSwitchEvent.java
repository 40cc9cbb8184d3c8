/*
 * A single method, getTimeout, hands the receiver the page code listed above.
 */
package com.wl.trade.main.event;

/**
 * Asks the main screen to switch to the page that the code names (304 the market, 305 the trade
 * tab, 306 the fund market, 310 the IPO page). TimeoutHolder carries the same codes as an event
 * of its own type.
 */
public interface TabSwitchEvent {
    int getTimeout();
}
