package com.westock.common.baseclass;

/**
 * What every screen offers its presenter: a waiting dialog while a request runs.
 */
public interface IBaseView {
    void showWaiting(String message, boolean cancelable);

    void dismissWaiting();
}
