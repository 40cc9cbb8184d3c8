/*
 * A single success callback that carries the new name; no failure callback is declared.
 */
package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;

/**
 * The screen that renames a watch-list group: told the new name once the server took it.
 */
public interface RenameView extends IBaseView {
    void onRenameSuccess(String newGroupName);
}
