/*
 * Jackson fills the list from the reply's list array; it is null, not empty, when that key is
 * absent.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the information list request: the items of the page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationApiBean {
    private List<InformationBean> list;

    public List<InformationBean> getList() {
        return list;
    }

    public void setList(List<InformationBean> list) {
        this.list = list;
    }

}
