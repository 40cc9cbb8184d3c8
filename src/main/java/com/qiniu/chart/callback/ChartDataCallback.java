/*
 * Reports each chart load's outcome from ChartController: onSuccess with code 0 and the loaded
 * data, or onFaild with a code, message and null data.
 */
package com.qiniu.chart.callback;

/**
 * Result callback of a chart data load (ChartController.attachView): success with the loaded
 * data, or failure with the server's code and message (code 1000 carries a message to show).
 */
public interface ChartDataCallback {

    void onSuccess(int code, String msg, Object... data);

    void onFaild(int code, String msg, Object data);
}
