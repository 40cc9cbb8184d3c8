/*
 * Reads the same request's reply as PositionBeanBody, but into Position elements; a reply without
 * list leaves the list null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the client stock information request read as the position list of the trade screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PositionBody {
    private List<Position> list;

    public List<Position> getList() {
        return list;
    }

    public void setList(List<Position> list) {
        this.list = list;
    }

}
