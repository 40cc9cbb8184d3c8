/*
 * Holds nothing; its type alone tells listeners to reload the groups.
 */
package com.wl.trade.common.event;

/**
 * Posted after a watch-list group was created, renamed or removed, so the screens listing the
 * groups load them again.
 */
public class GroupChangedEvent {

    public GroupChangedEvent() {
    }
}
