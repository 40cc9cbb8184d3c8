/*
 * Pages arrive as a plain Object, so the implementer knows their type only from its presenter.
 */
package com.westock.common.baseclass;

/**
 * A paged list screen: each loaded page, or the error that stopped it.
 */
public interface BaseListView {
    void onLoadData(Object page);

    void onLoadError(Throwable e);
}
