/*
 * Plain holder for one pending order, carrying a quantity, a price kept as text, and a direction
 * where 1 means buy and any other value means sell; PendingOrderView reads these to draw its tags.
 */
package com.wl.trade.main.chart.tag;

public class PendingOrder {

    private int volume; // 数量
    private String price; // 价格
    private int direction; // 方向，1：买入，其他：卖出

    public int getVolume() {
        return volume;
    }

    public String getPrice() {
        return price;
    }

    public int getDirection() {
        return direction;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
