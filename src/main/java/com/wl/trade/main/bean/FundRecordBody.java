/*
 * Holds one page of fund records under the JSON key list. The list is null when the key is absent
 * and empty for an empty array.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the fund record (cash movements) request: the records of the page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FundRecordBody {
    private List<FundRecord> list;

    public List<FundRecord> getList() {
        return list;
    }

    public void setList(List<FundRecord> list) {
        this.list = list;
    }

}
