package com.wl.trade.widget.stockChartViewAll.quota.style;

/**
 * Style of the description line of the second sub chart of the stock chart module. Its indicator
 * colours are the index list of the main chart config at the time it is made; it has no settings
 * of its own.
 */
public class SecondSubIndexStyle {
}
