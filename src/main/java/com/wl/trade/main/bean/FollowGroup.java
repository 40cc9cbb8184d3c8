/*
 * Carries a watch-list group with public fields and matching accessors. Values can be read or
 * written either way, and both routes touch the same field.
 */
package com.wl.trade.main.bean;

import java.io.Serializable;

/**
 * A watch-list group as the server sends it: its id, its name and its kind (flag: the built-in groups
 * use 1, the user's own groups 2 or 3). groupType tells the built-in groups apart (1 all, 2 Hong
 * Kong, 3 US).
 */
public class FollowGroup implements Serializable {
    /**
     * None of the four fields is transient, so Java serialization writes all of them. An int left
     * unset reads 0, a value none of the listed flag or groupType kinds uses.
     */
    public int group_id;
    public String group_name;
    public int flag;
    public int groupType;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
