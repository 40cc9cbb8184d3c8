/*
 * Results come in untyped, as one Object or one list, and each kind has its own error callback.
 */
package com.westock.common.baseclass;

/**
 * A screen fed with one result or one list by its presenter, each with its own error callback.
 */
public interface BaseView {
    void onDataLoaded(Object data);

    void onDataError(Throwable e);

    void onListLoaded(java.util.List<?> list);

    void onListError(Throwable e);
}
