/*
 * Marker with no data, posted sticky by AdCache after it saves or clears the dialog ad record.
 */
package com.wl.trade.main.event;

public class AdChangedEvent {
}
