/*
 * Binds the notice reply with Jackson into a list of DataBean, skipping unknown keys at both
 * levels; the list is null when data is absent.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the notice request: the notices to show (type 1 is the IPO trading notice, shown as a line
 * and a dialog).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeInfoListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One notice: its kind and its text (may hold HTML). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * A primitive int, so a notice without a type key reads as 0 and never matches a check for
         * type 1.
         */
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
