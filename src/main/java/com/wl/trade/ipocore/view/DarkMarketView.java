package com.wl.trade.ipocore.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.DarkCalendarListBean;
import com.wl.trade.main.bean.DarkQuoteListBean;

/**
 * The grey-market (dark pool) trading screen as its presenter (DarkMarketActivityPresenter) sees
 * it: the quotes list and the calendar, each either with entries or empty.
 */
public interface DarkMarketView extends IBaseView {

    /** A page of grey-market quotes arrived. */
    void onDarkQuoteList(DarkQuoteListBean darkQuoteListBean);

    /** No quotes to show (an empty list or a failed request). */
    void onDarkQuoteEmpty();

    /** The grey-market calendar arrived. */
    void onDarkCalendarList(DarkCalendarListBean data);

    /** No calendar entries to show (an empty list or a failed request). */
    void onDarkCalendarEmpty();
}
