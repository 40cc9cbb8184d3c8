/*
 * Both default methods only end the pull-to-refresh, so a screen that implements just the three
 * abstract methods still stops its refresh animation after every load, whether it succeeded or
 * failed. An override of showData or showLoadError drops that call unless the override makes it
 * itself.
 */
package com.westock.common.baseclass;

/**
 * What every screen offers its presenter: a waiting dialog while a request runs, and the end of a
 * pull-to-refresh once the request is done.
 */
public interface IBaseView {
    void showWaiting(String message, boolean cancelable);

    void dismissWaiting();

    /** Ends the refresh animation of the screen's pull-to-refresh, if it shows one. */
    void resetRefreshStatus();

    /**
     * A loaded result for screens that show the data the presenter hands over as it is (list
     * screens override this); other screens only end their refresh.
     */
    default void showData(Object data) {
        resetRefreshStatus();
    }

    /** A failed load: screens that show an error state override this; others only end their refresh. */
    default void showLoadError(Throwable e) {
        resetRefreshStatus();
    }
}
