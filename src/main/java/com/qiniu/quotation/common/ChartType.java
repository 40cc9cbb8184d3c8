/*
 * Plain enum with no fields; each constant carries only its identity.
 */
package com.qiniu.quotation.common;

/** Which time-share chart is shown: one or five days, of the Hong Kong or the US market. */
public enum ChartType {
    ONE_DAY,
    FIVE_DAY,
    US_ONE_DAY,
    US_FIVE_DAY
}
