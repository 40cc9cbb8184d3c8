package com.wl.trade.mine.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.FollowGroup;

import java.util.List;

/**
 * The watch-list group editing page as GroupEditPresenter answers it: the groups loaded, a group
 * created or deleted on the server, and the group order saved before a pending add or delete.
 */
public interface GroupEditView extends IBaseView, OnGroupActionListener {

    /** The user's groups, in the server's order. */
    void onGroupsLoaded(List<FollowGroup> groups);

    /** The groups could not be loaded. */
    void showErrorState();

    /** The server created the group under this id. */
    void onGroupCreated(String groupId, String groupName);

    /** The group with this id was deleted on the server. */
    void onGroupChanged(int groupId);
}
