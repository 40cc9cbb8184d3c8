/*
 * Immutable message holding the group to switch to; the group is stored as given, with no null
 * check.
 */
package com.wl.trade.common.event;

import com.wl.trade.main.bean.FollowGroup;

/**
 * Asks the main screen to show the watch list on the given group.
 */
public class QuoteSwitchEvent {
    private final FollowGroup group;

    public QuoteSwitchEvent(FollowGroup group) {
        this.group = group;
    }

    public FollowGroup getGroup() {
        return group;
    }
}
