/*
 * Describes a request by type, optionally narrowed by market, symbol and flags. Each constructor
 * calls the next shorter one and then sets one more field. Fields that are not passed keep Java
 * defaults, so new QuoteRequest(2, 1) leaves symbol null and flags 0.
 */
package com.wl.trade.main.event;

public class QuoteRequest {
    private int type;
    private int market;
    private String symbol;
    private int flags;

    public QuoteRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public int getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    public QuoteRequest(int type, int market) {
        this(type);
        this.market = market;
    }

    public QuoteRequest(int type, int market, String symbol) {
        this(type, market);
        this.symbol = symbol;
    }

    public QuoteRequest(int type, int market, String symbol, int flags) {
        this(type, market, symbol);
        this.flags = flags;
    }
}
