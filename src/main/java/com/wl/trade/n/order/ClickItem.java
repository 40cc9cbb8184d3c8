/*
 * Empty type whose constructor takes a title and a click listener.
 */
package com.wl.trade.n.order;

import android.view.View;

public class ClickItem {
    public ClickItem(String title, View.OnClickListener ck) {
    }
}
