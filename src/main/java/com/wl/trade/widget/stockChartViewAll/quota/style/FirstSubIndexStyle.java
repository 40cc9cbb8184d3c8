package com.wl.trade.widget.stockChartViewAll.quota.style;

/**
 * Style of the description line of the first sub chart of the stock chart module. Its indicator
 * periods are the index list of the main chart config at the time it is made; it has no settings
 * of its own.
 */
public class FirstSubIndexStyle {
}
