/*
 * Wraps the search matches under list; if the key is missing, the list is null rather than empty.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the stock search request: the matching stocks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchBody {
    private List<SearchItem> list;

    public List<SearchItem> getList() {
        return list;
    }

    public void setList(List<SearchItem> list) {
        this.list = list;
    }

}
