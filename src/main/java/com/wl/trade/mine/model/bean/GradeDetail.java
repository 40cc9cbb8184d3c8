package com.wl.trade.mine.model.bean;

/**
 * A stock's rating summary from the investment banks. No caller reads a field of it yet.
 */
public class GradeDetail {
    public GradeDetail() {
    }
}
