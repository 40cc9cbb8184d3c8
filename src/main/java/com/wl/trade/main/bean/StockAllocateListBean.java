/*
 * Wraps the allocation records under records. RecordsBean is static nested so Jackson can create
 * each record on its own, and both levels skip unknown keys.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the frozen-stock allocation list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockAllocateListBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One allocation record: the frozen stock, the allocation order number and time, how many shares
     * are to be allocated and frozen, and the state (0 waiting, 1 allocating, 2 allocated, 3 none
     * needed).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecordsBean {
        private String stockOrderNo;
        private String stockCode;
        private String stockName;
        /**
         * The counts are ints and default to 0 when missing; nothing here checks allocateTotalNum
         * against frozenNum.
         */
        private int allocateTotalNum;
        private int frozenNum;
        /**
         * A missing status reads as 0, the same as waiting, so an incomplete record looks like one
         * not yet allocated. Values above 3 have no meaning assigned here.
         */
        private int status;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String createTime;

        public String getStockOrderNo() {
            return stockOrderNo;
        }

        public void setStockOrderNo(String stockOrderNo) {
            this.stockOrderNo = stockOrderNo;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public int getAllocateTotalNum() {
            return allocateTotalNum;
        }

        public void setAllocateTotalNum(int allocateTotalNum) {
            this.allocateTotalNum = allocateTotalNum;
        }

        public int getFrozenNum() {
            return frozenNum;
        }

        public void setFrozenNum(int frozenNum) {
            this.frozenNum = frozenNum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

    }
}
