/*
 * Holds the US rankings as raw tables: Jackson binds each underscore-named JSON key to a list of
 * string lists, matching it through setters such as setNasdaq_chgpct, and skips unknown keys.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The US market rankings: each list is the rows of one ranking, a row being [asset id, name, ...] as
 * text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketRankUSBean {
    /**
     * Each row keeps the server's columns by position, e.g. row.get(0) is the asset id and
     * row.get(1) the name. Every later column is text too and must be parsed before use.
     */
    private List<List<String>> etf;
    /**
     * A key missing from the reply leaves its list null, so a reader must check each ranking
     * before iterating.
     */
    private List<List<String>> chinastk_chgpct;
    private List<List<String>> starstk_chgpct;
    private List<List<String>> newyork_chgpct;
    private List<List<String>> nasdaq_chgpct;
    private List<List<String>> america_chgpct;

    public List<List<String>> getEtf() {
        return etf;
    }

    public void setEtf(List<List<String>> etf) {
        this.etf = etf;
    }

    public List<List<String>> getChinastk_chgpct() {
        return chinastk_chgpct;
    }

    public void setChinastk_chgpct(List<List<String>> chinastk_chgpct) {
        this.chinastk_chgpct = chinastk_chgpct;
    }

    public List<List<String>> getStarstk_chgpct() {
        return starstk_chgpct;
    }

    public void setStarstk_chgpct(List<List<String>> starstk_chgpct) {
        this.starstk_chgpct = starstk_chgpct;
    }

    public List<List<String>> getNewyork_chgpct() {
        return newyork_chgpct;
    }

    public void setNewyork_chgpct(List<List<String>> newyork_chgpct) {
        this.newyork_chgpct = newyork_chgpct;
    }

    public List<List<String>> getNasdaq_chgpct() {
        return nasdaq_chgpct;
    }

    public void setNasdaq_chgpct(List<List<String>> nasdaq_chgpct) {
        this.nasdaq_chgpct = nasdaq_chgpct;
    }

    public List<List<String>> getAmerica_chgpct() {
        return america_chgpct;
    }

    public void setAmerica_chgpct(List<List<String>> america_chgpct) {
        this.america_chgpct = america_chgpct;
    }

}
