/*
 * One callback serves both actions, and the action code decides which of groupId and groupName is
 * meaningful.
 */
package com.wl.trade.mine.view;

/**
 * Told when a group action the user confirmed may go ahead: action 1 adds the group named
 * groupName, action 2 deletes the group groupId.
 */
public interface OnGroupActionListener {

    void onInputConfirmed(int action, int groupId, String groupName);
}
