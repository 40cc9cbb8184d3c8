/*
 * Carries an int code and, optionally, a count and a name. The one-argument constructor leaves
 * count at 0 and name null, so readers must handle those defaults.
 */
package com.wl.trade.main.event;

public class QuoteHolder {
    private int code;
    private int count;
    private String name;

    public QuoteHolder(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public QuoteHolder(int code, int count, String name) {
        this.code = code;
        this.count = count;
        this.name = name;
    }
}
