/*
 * Callbacks for a tip request: an error state or a loaded TipBean.
 */
package com.wl.trade.main.view;

import com.wl.trade.main.bean.TipBean;

public interface TipView {
    void dealErrorStatus();

    void dealTipSuccess(TipBean tipBean);
}
