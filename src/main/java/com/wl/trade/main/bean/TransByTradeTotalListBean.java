/*
 * Jackson holder with value equality over all three fields, so two rows built separately compare
 * equal and hash alike, which lets list comparisons and hash sets treat them as the same row.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * One legend row of the trade totals chart: its name, volume as text and the colour of its slice. Rows
 * with the same values are equal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransByTradeTotalListBean {
    private String name;
    private String volume;
    /**
     * Boxed so an absent colour stays null; equals compares it by value through Objects.equals,
     * not by reference.
     */
    private Integer colors;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TransByTradeTotalListBean)) {
            return false;
        }
        TransByTradeTotalListBean other = (TransByTradeTotalListBean) o;
        // Objects.equals treats two nulls as equal, so rows that lack the same fields still match,
        // e.g. name Buy with volume and colour both null equals another such row.
        return Objects.equals(name, other.name) && Objects.equals(volume, other.volume)
                && Objects.equals(colors, other.colors);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal rows always give the same
        // hash.
        return Objects.hash(name, volume, colors);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public Integer getColors() {
        return colors;
    }

    public void setColors(Integer colors) {
        this.colors = colors;
    }

}
