/*
 * Bundles a list of FollowGroup entries with one single FollowGroup. Both are kept as the
 * references passed in, so changes made through either side to the same list are shared.
 */
package com.wl.trade.main.event;

import com.wl.trade.main.bean.FollowGroup;

import java.util.List;

public class FollowGroupHolder {
    private List<FollowGroup> groups;
    private FollowGroup group;

    public FollowGroupHolder(List<FollowGroup> groups, FollowGroup group) {
        this.groups = groups;
        this.group = group;
    }

    public FollowGroup getGroup() {
        return group;
    }

    public List<FollowGroup> getGroups() {
        return groups;
    }
}
