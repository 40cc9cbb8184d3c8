/*
 * Marks an item that has an index, adding nothing beyond Indexed.
 */
package com.wl.trade.main.chart.model;

public interface IndexedItem extends Indexed {
}
