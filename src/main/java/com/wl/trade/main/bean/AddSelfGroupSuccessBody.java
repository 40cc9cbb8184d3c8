/*
 * Jackson maps the add-group reply onto this holder through its getter and setter, and skips any
 * reply property other than groupId instead of failing.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the "add watch-list group" request: the id the server gave the new group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddSelfGroupSuccessBody {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
