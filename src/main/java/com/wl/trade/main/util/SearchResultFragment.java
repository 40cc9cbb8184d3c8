/*
 * Has no state and cannot be constructed; its single method hands out ids from
 * WebNavigator.generateReqId.
 */
package com.wl.trade.main.util;

/**
 * The request ids of the fund order repositories, under the name they import; the ids are those
 * of {@link WebNavigator#generateReqId()}.
 */
public final class SearchResultFragment {

    private SearchResultFragment() {
    }

    public static long createReqId() {
        return WebNavigator.generateReqId();
    }
}
