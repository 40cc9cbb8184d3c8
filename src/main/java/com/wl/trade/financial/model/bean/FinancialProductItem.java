/*
 * Row model for a multi-type list adapter. The adapter reads getItemType to choose a layout;
 * header and desc feed header rows, and baseInfo feeds product rows.
 */
package com.wl.trade.financial.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the financial product list. itemType picks the layout: 0 a block header, 2 a
 * product, 3 a cash fund product, 4 and 5 the last cash fund / product row of the cash block.
 */
public class FinancialProductItem implements MultiItemEntity {

    private String header;
    private String desc;
    /**
     * Defaults to 0, the header type, when never set, so a product row built without setItemType
     * is laid out as a header.
     */
    private int itemType;
    private FinancialProductBaseInfo baseInfo;

    public FinancialProductItem() {
    }

    /**
     * Fills only the header texts. itemType stays 0 and baseInfo stays null until set.
     */
    public FinancialProductItem(String header, String desc) {
        this.header = header;
        this.desc = desc;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public FinancialProductBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(FinancialProductBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }
}
