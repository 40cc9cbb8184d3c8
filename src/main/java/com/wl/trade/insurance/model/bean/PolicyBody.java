/*
 * Wraps a list of PolicyBean, which is null until setList is called.
 */
package com.wl.trade.insurance.model.bean;

import java.util.List;

public class PolicyBody {

    private List<PolicyBean> list;

    public List<PolicyBean> getList() {
        return list;
    }

    public void setList(List<PolicyBean> list) {
        this.list = list;
    }
}
