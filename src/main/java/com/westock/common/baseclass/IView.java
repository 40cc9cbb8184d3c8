/*
 * Results arrive as a plain Object, and errors have two separate callbacks, onDataError and
 * showError.
 */
package com.westock.common.baseclass;

/**
 * A fund screen fed by its presenter: a loaded result, a page of order records, or an error.
 */
public interface IView {
    void onDataLoaded(Object data);

    void onDataError(Throwable e);

    void onOrderRecordsSuccess(Object records);

    void showError(Throwable e);
}
