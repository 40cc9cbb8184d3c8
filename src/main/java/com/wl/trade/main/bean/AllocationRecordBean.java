/*
 * Jackson fills this row from a reply through its setters and skips unknown properties. Share
 * counts and the time stay text for display.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One release of frozen shares: the stock, how many shares were released and how many still wait, the
 * kind of release (1 natural, 2 by investment, 3 by earning) and the time ("yyyy-MM-dd HH:mm:ss").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllocationRecordBean {
    private String stockName;
    private String stockCode;
    /**
     * The released and waiting counts are kept as text exactly as sent; parse them before adding
     * or comparing.
     */
    private String allocatedNum;
    private String waitingNum;
    /**
     * A missing releaseType stays 0, which matches none of the known kinds.
     */
    private int releaseType;
    /**
     * Kept as text; "yyyy-MM-dd HH:mm:ss" strings sort in the same order as the times they name.
     */
    private String createTime;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getAllocatedNum() {
        return allocatedNum;
    }

    public void setAllocatedNum(String allocatedNum) {
        this.allocatedNum = allocatedNum;
    }

    public String getWaitingNum() {
        return waitingNum;
    }

    public void setWaitingNum(String waitingNum) {
        this.waitingNum = waitingNum;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
