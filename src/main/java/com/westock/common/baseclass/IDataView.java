/*
 * Redeclaring showData without a body removes IBaseView's default, so every implementer must
 * handle the result itself.
 */
package com.westock.common.baseclass;

/**
 * A screen that shows one loaded result as a whole (a page of orders, of bonus records), or the
 * error that stopped the load.
 */
public interface IDataView extends IBaseView {
    @Override
    void showData(Object data);

    void showError(Throwable e);
}
