/*
 * Holds every Hong Kong ranking as a raw table rather than typed rows. Jackson binds each JSON key
 * to a list of string lists, matching it through the underscore setter names such as
 * setMainboard_chgpct. The names must stay as they are, since renaming a setter or field changes
 * the JSON key Jackson looks for, and that ranking then stays null. Unknown keys are skipped.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The Hong Kong market rankings: each list is the rows of one ranking, a row being [asset id, name,
 * ...] as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketRankHKBean {
    /**
     * Rows keep the server's column order, so a reader picks values by position, e.g. row.get(0)
     * is the asset id and row.get(1) the name. A row shorter than the index a reader asks for
     * throws IndexOutOfBoundsException.
     */
    private List<List<String>> mainboard_chgpct;
    private List<List<String>> gem_chgpct;
    /**
     * The cbbc and warrant rankings come in two keys each, _turnover and _chgpct, bound to
     * separate lists that may differ in length and order.
     */
    private List<List<String>> cbbc_turnover;
    private List<List<String>> cbbc_chgpct;
    private List<List<String>> warrant_turnover;
    private List<List<String>> warrant_chgpct;
    private List<List<String>> hkstocks_chgpct;
    private List<List<String>> bluechips_chgpct;
    private List<List<String>> redchips_chgpct;
    /**
     * etf has no suffix, unlike every other key here, and binds to its own list.
     */
    private List<List<String>> etf;

    public List<List<String>> getMainboard_chgpct() {
        return mainboard_chgpct;
    }

    public void setMainboard_chgpct(List<List<String>> mainboard_chgpct) {
        this.mainboard_chgpct = mainboard_chgpct;
    }

    public List<List<String>> getGem_chgpct() {
        return gem_chgpct;
    }

    public void setGem_chgpct(List<List<String>> gem_chgpct) {
        this.gem_chgpct = gem_chgpct;
    }

    public List<List<String>> getCbbc_turnover() {
        return cbbc_turnover;
    }

    public void setCbbc_turnover(List<List<String>> cbbc_turnover) {
        this.cbbc_turnover = cbbc_turnover;
    }

    public List<List<String>> getCbbc_chgpct() {
        return cbbc_chgpct;
    }

    public void setCbbc_chgpct(List<List<String>> cbbc_chgpct) {
        this.cbbc_chgpct = cbbc_chgpct;
    }

    public List<List<String>> getWarrant_turnover() {
        return warrant_turnover;
    }

    public void setWarrant_turnover(List<List<String>> warrant_turnover) {
        this.warrant_turnover = warrant_turnover;
    }

    public List<List<String>> getWarrant_chgpct() {
        return warrant_chgpct;
    }

    public void setWarrant_chgpct(List<List<String>> warrant_chgpct) {
        this.warrant_chgpct = warrant_chgpct;
    }

    public List<List<String>> getHkstocks_chgpct() {
        return hkstocks_chgpct;
    }

    public void setHkstocks_chgpct(List<List<String>> hkstocks_chgpct) {
        this.hkstocks_chgpct = hkstocks_chgpct;
    }

    public List<List<String>> getBluechips_chgpct() {
        return bluechips_chgpct;
    }

    public void setBluechips_chgpct(List<List<String>> bluechips_chgpct) {
        this.bluechips_chgpct = bluechips_chgpct;
    }

    public List<List<String>> getRedchips_chgpct() {
        return redchips_chgpct;
    }

    public void setRedchips_chgpct(List<List<String>> redchips_chgpct) {
        this.redchips_chgpct = redchips_chgpct;
    }

    public List<List<String>> getEtf() {
        return etf;
    }

    public void setEtf(List<List<String>> etf) {
        this.etf = etf;
    }

}
