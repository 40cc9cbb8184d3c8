/*
 * Plain data holders for the mini chart. LinkChartData owns the point list and the limit, and each
 * LinkChartPoint carries a time, a price and an average price, set by constructor or setters.
 * Entry adds nothing to LinkChartPoint, so it can stand wherever a point is expected.
 */
package com.wl.trade.widget.linkchart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a watch-list mini time-share chart: its points in time order and the number of points a
 * full session holds (the x-axis capacity; 0 means as many as there are points).
 */
public class LinkChartData {

    private List<LinkChartPoint> data = new ArrayList<>();
    private int limit;

    public List<LinkChartPoint> getData() {
        return data;
    }

    public void setData(List<LinkChartPoint> data) {
        // A null list becomes a new empty one, so getData never returns null. Any other list is
        // kept by reference, so later changes the caller makes to it show in this object.
        this.data = data == null ? new ArrayList<LinkChartPoint>() : data;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** One point: time (epoch ms), price and average price. */
    public static class LinkChartPoint {
        private long time;
        private float price;
        private float avgPrice;

        public LinkChartPoint() {
        }

        public LinkChartPoint(long time, float price, float avgPrice) {
            this.time = time;
            this.price = price;
            this.avgPrice = avgPrice;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(float avgPrice) {
            this.avgPrice = avgPrice;
        }
    }

    /** A point built from a push, filled through its setters. */
    public static class Entry extends LinkChartPoint {
    }
}
