/*
 * Data-free marker type; the class itself is the whole message.
 */
package com.wl.trade.main.event;

public class RefreshEvent {

}
