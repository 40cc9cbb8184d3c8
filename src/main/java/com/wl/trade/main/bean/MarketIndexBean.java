/*
 * Binds the overview with Jackson into two lists, idxs of IndexBean and induLabs of
 * ConceptIndustryBean. Unknown keys are skipped, and a list whose key is absent stays null rather
 * than empty.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Market overview reply (also pushed as JSON with event 402): the main indexes and the
 * concept/industry boards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketIndexBean {
    private List<IndexBean> idxs;
    private List<ConceptIndustryBean> induLabs;

    public List<IndexBean> getIdxs() {
        return idxs;
    }

    public void setIdxs(List<IndexBean> idxs) {
        this.idxs = idxs;
    }

    public List<ConceptIndustryBean> getInduLabs() {
        return induLabs;
    }

    public void setInduLabs(List<ConceptIndustryBean> induLabs) {
        this.induLabs = induLabs;
    }

}
