/*
 * A plain data holder for the home table: a list of rows, each holding two strings, the stock and
 * its status text. The list and both strings are null until set.
 */
package com.wl.trade.ipo.model.bean;

import java.util.List;

/**
 * The newest IPOs shown in the home page's table.
 */
public class IpoNewestTableBean {

    private List<ListBean> list;

    public IpoNewestTableBean() {
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row: the stock and its IPO status text.
     */
    public static class ListBean {

        private String stock;
        /**
         * Status text ready to show, not a status code.
         */
        private String status;

        public ListBean() {
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
