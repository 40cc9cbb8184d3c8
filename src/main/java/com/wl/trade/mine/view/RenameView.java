package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;

/** A page that renames a watch-list group (RenamePresenter): told the new name once it is saved. */
public interface RenameView extends IBaseView {

    void onRenameSuccess(String newGroupName);
}
