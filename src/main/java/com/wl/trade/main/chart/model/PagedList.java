/*
 * Holds one page of a larger result: the page's items with the total count, the starting offset,
 * the page size and a flag for further pages. Items, total, offset and page size are set through
 * setters.
 */
package com.wl.trade.main.chart.model;

import java.util.List;

/**
 * 分页列表结构
 */
public class PagedList<T> {

    private int total;
    /**
     * Defaults to the first page when no offset is set.
     */
    private int offset = 0;
    private int pageSize;
    /**
     * Starts true, so a new list reports that more pages exist.
     */
    private boolean hasMore = true;
    private List<T> items;

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMessage(String message) {

    }
}
