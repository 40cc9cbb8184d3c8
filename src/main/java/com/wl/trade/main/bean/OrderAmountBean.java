/*
 * Holds eight ready-made amount texts, four for buying and four for selling, plus their unit.
 * Jackson fills them through the setters from JSON properties named like the getters, and skips
 * unknown properties instead of failing the read.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The quick amount choices of the order screen (all, half, a third, a quarter of what can be bought or
 * sold), as text, with the unit name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAmountBean {
    /**
     * Unit name shared by all eight amounts; a missing property leaves it null.
     */
    private String unit;
    /**
     * Buy choices run from all down to a quarter. As text they can be shown as they arrive, but
     * they must be parsed before any arithmetic, and each one is null when the reply leaves it
     * out.
     */
    private String buyAll;
    private String buyHalf;
    private String buyThird;
    private String buyQuarter;
    /**
     * Sell choices follow the same order of fractions as the buy ones. Each value is set on its
     * own, and nothing ties a sell value to its buy value.
     */
    private String sellAll;
    private String sellHalf;
    private String sellThird;
    private String sellQuarter;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBuyAll() {
        return buyAll;
    }

    public void setBuyAll(String buyAll) {
        this.buyAll = buyAll;
    }

    public String getBuyHalf() {
        return buyHalf;
    }

    public void setBuyHalf(String buyHalf) {
        this.buyHalf = buyHalf;
    }

    public String getBuyThird() {
        return buyThird;
    }

    public void setBuyThird(String buyThird) {
        this.buyThird = buyThird;
    }

    public String getBuyQuarter() {
        return buyQuarter;
    }

    public void setBuyQuarter(String buyQuarter) {
        this.buyQuarter = buyQuarter;
    }

    public String getSellAll() {
        return sellAll;
    }

    public void setSellAll(String sellAll) {
        this.sellAll = sellAll;
    }

    public String getSellHalf() {
        return sellHalf;
    }

    public void setSellHalf(String sellHalf) {
        this.sellHalf = sellHalf;
    }

    public String getSellThird() {
        return sellThird;
    }

    public void setSellThird(String sellThird) {
        this.sellThird = sellThird;
    }

    public String getSellQuarter() {
        return sellQuarter;
    }

    public void setSellQuarter(String sellQuarter) {
        this.sellQuarter = sellQuarter;
    }

}
