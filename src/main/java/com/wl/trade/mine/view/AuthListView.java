/*
 * A callback pair for loading verification types: a list of CheckTypeBean on success, or a bare
 * error signal that carries no detail.
 */
package com.wl.trade.mine.view;

import com.wl.trade.mine.model.bean.CheckTypeBean;

import java.util.List;

/**
 * Receives the kinds of contact (phone, e-mail) the user can verify with, or the failure to load
 * them.
 */
public interface AuthListView {
    void onAuthListSuccess(List<CheckTypeBean> types);

    void onAuthListError();
}
