/*
 * Plain data holder for one message category, plus a static helper that returns the category icon.
 */
package com.wl.trade.mine.model.bean;

import android.graphics.drawable.Drawable;

import com.wl.trade.R;
import com.wl.trade.main.util.ResourceHelper;

/**
 * One message category with its latest message and unread count. msgType: 3 subscription, 4 trade
 * reminder, 5 account, 6 new-stock news, 7 notice, 8 market; others are "other".
 */
public class MsgTypeBean {

    /**
     * An int, so a missing type arrives as 0, which is not a listed code and therefore counts as
     * "other".
     */
    private int msgType;
    private String msgContent;
    /**
     * Defaults to 0 when the answer leaves it out.
     */
    private int unreadCount;

    public MsgTypeBean() {
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * The icon of a message category. The app ships one message icon, so every category, whatever
     * its type code, shows it.
     */
    public static Drawable getMsgTypeDrawable(String msgType) {
        return ResourceHelper.getDrawable(R.drawable.icon_message);
    }
}
