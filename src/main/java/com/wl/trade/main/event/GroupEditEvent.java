/*
 * Holds its three values as final fields set once by the constructor. The action is text, so
 * receivers compare it with ACTION_REMOVED or ACTION_CREATED using equals.
 */
package com.wl.trade.main.event;

/**
 * A watch-list group was edited: action "0" removed the group groupId, action "1" created it
 * with the name groupName. The watch-list pages update their group tabs from it.
 */
public class GroupEditEvent {
    /**
     * The constructor does not check the action, so any other text matches neither constant.
     */
    public static final String ACTION_REMOVED = "0";
    public static final String ACTION_CREATED = "1";

    private final String groupId;
    private final String groupName;
    private final String action;

    public GroupEditEvent(String groupId, String groupName, String action) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.action = action;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAction() {
        return action;
    }
}
