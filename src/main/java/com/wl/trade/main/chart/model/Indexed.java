package com.wl.trade.main.chart.model;

/**
 * 拥有索引的对象
 */
public interface Indexed {

    /**
     * 获取索引
     *
     * @return 索引值
     */
    int getIndex();
}
