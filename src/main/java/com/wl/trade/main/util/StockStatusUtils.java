/*
 * Turns the server's status codes and the market clock into display texts. The one-argument
 * getStatusText maps the special codes. The four-argument form prefers those, then decides by
 * trading day, by the clock of the exchange's time zone and by the session checks of
 * TradeTimeUtils.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.app.CommonApp;
import com.wl.trade.R;
import com.wl.trade.main.constant.MarketType;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The trading status texts of a security. Status codes of the quotation server: "0" trading
 * normally, "1" halted, "2" delisted, "6" dark (grey market) quote, "7" in the dark session.
 */
public class StockStatusUtils {

    /** The text of a status code; "" for normal trading or an unknown code. */
    public static String getStatusText(String status) {
        Context context = CommonApp.getApplication();
        // Null, "0" and unknown codes all give the empty string.
        if (status == null) {
            return "";
        }
        // Surrounding spaces are trimmed, so " 1 " counts as halted.
        switch (status.trim()) {
            case "1":
                return context.getString(R.string.stock_status_halt);
            case "2":
                return context.getString(R.string.stock_status_delist);
            case "6":
                return context.getString(R.string.stock_status_dark);
            case "7":
                return context.getString(R.string.stock_status_darking);
            default:
                return "";
        }
    }

    /**
     * The session text of a security now: its special status if it has one, else before opening,
     * trading or closed by the market's hours ("1" in isTradeDay marks a trading day).
     */
    public static String getStatusText(String isTradeDay, MarketType marketType, String subStatus, Context context) {
        Context c = context != null ? context : CommonApp.getApplication();
        String special = getStatusText(subStatus);
        if (!TextUtils.isEmpty(special)) {
            return special;
        }
        // Anything but exactly "1", null included, counts as a non-trading day and gets the same
        // text as after the close.
        if (!"1".equals(isTradeDay)) {
            return c.getString(R.string.status_after_opening);
        }
        boolean us = marketType == MarketType.US;
        // The clock is read in the exchange's own zone, so the device's time zone does not matter.
        // 9:30 counts as the open for both markets.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(us ? "America/New_York" : "Asia/Hong_Kong"));
        // Minutes since midnight: 9:30 is 570 and 16:00 is 960.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minutes < 9 * 60 + 30) {
            return c.getString(R.string.status_before_opening);
        }
        boolean open = us ? TradeTimeUtils.isUsTradeTime() : TradeTimeUtils.isTradeTime();
        if (open) {
            return c.getString(R.string.status_opening);
        }
        // If the session check is false between 570 and 960 minutes, the opening text is still
        // returned. From 960 on, the after-close text is returned.
        return minutes >= 16 * 60 ? c.getString(R.string.status_after_opening) : c.getString(R.string.status_opening);
    }

    /** Same as {@link #getStatusText(String, MarketType, String, Context)}. */
    public static String getTradeStatusText(String isTradeDay, MarketType marketType, String subStatus, Context context) {
        return getStatusText(isTradeDay, marketType, subStatus, context);
    }
}
