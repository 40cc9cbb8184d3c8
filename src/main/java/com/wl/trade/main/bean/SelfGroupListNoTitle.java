/*
 * Lists the groups under result. Each group is a static nested ResultBean, so Jackson can build it
 * on its own, and unknown keys are skipped at both levels.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The user's watch-list groups as the "add to group" dialog lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfGroupListNoTitle {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** One watch-list group: its id and name. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResultBean {
        /**
         * groupId is an int, so a group sent without an id reads as 0 and can't be told from a
         * group whose id really is 0.
         */
        private int groupId;
        private String groupName;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

    }
}
