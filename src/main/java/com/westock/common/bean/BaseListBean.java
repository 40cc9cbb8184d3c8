/*
 * A Serializable bean filled through its no-argument constructor and setter. getList returns null
 * until setList runs, and CollectionUtils.isEmpty treats that as empty.
 */
package com.westock.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A reply body that carries a list of items.
 */
public class BaseListBean<T> implements Serializable {
    private List<T> list;

    public BaseListBean() {
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
