/*
 * Each setState call names one of five states; what EXTRA means is up to the screen.
 */
package com.westock.common.ui.stateview;

/**
 * A screen that shows one of its states at a time: loading, its content, empty, an error, or an
 * extra state of its own.
 */
public interface IStateView {
    enum ViewState {
        LOADING, SUCCESS, EMPTY, ERROR, EXTRA
    }

    void setState(ViewState state);
}
