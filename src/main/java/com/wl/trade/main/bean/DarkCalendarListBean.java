package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the dark-pool (grey market) calendar: its entries, which the calendar list shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DarkCalendarListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** One entry of the grey-market calendar. No caller reads a field of it yet. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResultBean {
    }
}
