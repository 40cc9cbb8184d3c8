/*
 * Holds listing detail values, mostly as text, with one double and one boolean among them. Every
 * accessor reads or writes its field directly, with no parsing or checks. The two primitive fields
 * default to 0.0 and false when never set, so an absent value cannot be told apart from a real
 * zero or false, while every String field reads as null until set.
 */
package com.wl.trade.quotation.model.bean;

public class HotTopicDetailBean
{

    /**
     * Cutoff, result and trade dates are Strings in whatever format they were set; any date
     * comparison needs parsing first.
     */
    private String cutoffDate;
    /**
     * A primitive double: never null, reads 0.0 until set, and subject to binary floating-point
     * rounding, so 0.1 is not stored exactly.
     */
    private double depositRate;
    private String disorderNum;
    /**
     * A primitive boolean, false until set; its getter uses the get prefix rather than is.
     */
    private boolean freeHandlingChargeShow;
    private String ipoType;
    private String margin;
    private String orderNum;
    private String otherShow;
    private String overBuy;
    private String resultDate;
    private String stockCode;
    /**
     * Holds JSON as a raw String; nothing in this class parses it, so callers decode it and handle
     * null or malformed text themselves.
     */
    private String stockDescJson;
    private String stockName;
    private String stockStatus;
    private String tradeDate;
    /**
     * Stored as a String, not a boolean, so callers compare its text rather than test it as a
     * flag, and it reads null until set.
     */
    private String isRatingsShow;

    public String getCutoffDate()
    {
        return cutoffDate;
    }

    public double getDepositRate()
    {
        return depositRate;
    }

    public String getDisorderNum()
    {
        return disorderNum;
    }

    public boolean getFreeHandlingChargeShow()
    {
        return freeHandlingChargeShow;
    }

    public String getIpoType()
    {
        return ipoType;
    }

    public String getMargin()
    {
        return margin;
    }

    public String getOrderNum()
    {
        return orderNum;
    }

    public String getOtherShow()
    {
        return otherShow;
    }

    public String getOverBuy()
    {
        return overBuy;
    }

    public String getResultDate()
    {
        return resultDate;
    }

    public String getStockCode()
    {
        return stockCode;
    }

    public String getStockDescJson()
    {
        return stockDescJson;
    }

    public String getStockName()
    {
        return stockName;
    }

    public String getStockStatus()
    {
        return stockStatus;
    }

    public String getTradeDate()
    {
        return tradeDate;
    }

    public String getIsRatingsShow()
    {
        return isRatingsShow;
    }

    public void setCutoffDate(String cutoffDate)
    {
        this.cutoffDate = cutoffDate;
    }

    public void setDepositRate(double depositRate)
    {
        this.depositRate = depositRate;
    }

    public void setDisorderNum(String disorderNum)
    {
        this.disorderNum = disorderNum;
    }

    public void setFreeHandlingChargeShow(boolean freeHandlingChargeShow)
    {
        this.freeHandlingChargeShow = freeHandlingChargeShow;
    }

    public void setIpoType(String ipoType)
    {
        this.ipoType = ipoType;
    }

    public void setMargin(String margin)
    {
        this.margin = margin;
    }

    public void setOrderNum(String orderNum)
    {
        this.orderNum = orderNum;
    }

    public void setOtherShow(String otherShow)
    {
        this.otherShow = otherShow;
    }

    public void setOverBuy(String overBuy)
    {
        this.overBuy = overBuy;
    }

    public void setResultDate(String resultDate)
    {
        this.resultDate = resultDate;
    }

    public void setStockCode(String stockCode)
    {
        this.stockCode = stockCode;
    }

    public void setStockDescJson(String stockDescJson)
    {
        this.stockDescJson = stockDescJson;
    }

    public void setStockName(String stockName)
    {
        this.stockName = stockName;
    }

    public void setStockStatus(String stockStatus)
    {
        this.stockStatus = stockStatus;
    }

    public void setTradeDate(String tradeDate)
    {
        this.tradeDate = tradeDate;
    }

    public void setIsRatingsShow(String isRatingsShow)
    {
        this.isRatingsShow = isRatingsShow;
    }
}
