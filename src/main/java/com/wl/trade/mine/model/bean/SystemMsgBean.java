/*
 * Plain data holder for one message in a category's list, as returned by
 * MsgRepository.getMessages.
 */
package com.wl.trade.mine.model.bean;

/**
 * One system or trade message. For trade messages msgContent holds a TradeMsgBean as JSON.
 */
public class SystemMsgBean {

    private String msgTitle;
    /**
     * For messages other than trade messages this holds plain text, so code must know a message is
     * a trade message before parsing this as TradeMsgBean JSON.
     */
    private String msgContent;
    private String msgLinkUrl;
    private String createTime;
    /**
     * A boolean defaults to false, so a message without a read flag counts as unread.
     */
    private boolean read;

    public SystemMsgBean() {
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgLinkUrl() {
        return msgLinkUrl;
    }

    public void setMsgLinkUrl(String msgLinkUrl) {
        this.msgLinkUrl = msgLinkUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
