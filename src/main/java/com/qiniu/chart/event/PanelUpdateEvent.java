/*
 * Immutable EventBus message that wraps one PanelBean, set once by the constructor; receivers must
 * allow for a null panel.
 */
package com.qiniu.chart.event;

import com.wl.trade.main.bean.PanelBean;

/**
 * EventBus event carrying a freshly loaded quote panel (null when the load gave none); the chart
 * screens take the previous close from it as their base price.
 */
public class PanelUpdateEvent {

    public final PanelBean mBean;

    public PanelUpdateEvent(PanelBean bean) {
        this.mBean = bean;
    }
}
