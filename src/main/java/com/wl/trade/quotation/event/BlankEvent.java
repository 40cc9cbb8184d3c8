/*
 * Fieldless event; subscribers can react only to its type.
 */
package com.wl.trade.quotation.event;

public class BlankEvent {

}
