package com.wl.trade.main.chart.model;

/**
 * 根据索引提供数据项
 */
public interface Provider<T> {

    /**
     * 根据一个索引值来获得这个位置的数据项
     *
     * @param index 索引
     * @return 这个索引所在位置的数据项
     */
    T get(int index);
}
