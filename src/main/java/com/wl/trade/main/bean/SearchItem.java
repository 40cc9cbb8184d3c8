/*
 * Holds three text fields bound from id, name and stkType. Here stkType is text, while
 * StockBaseBean keeps a field of the same name as an int, so copying a value across needs parsing.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One stock search result (also kept in the browse history): asset id, name and the security sub type
 * code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchItem {
    private String id;
    private String name;
    private String stkType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStkType() {
        return stkType;
    }

    public void setStkType(String stkType) {
        this.stkType = stkType;
    }

}
