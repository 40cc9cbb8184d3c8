/*
 * Holds the parsed grey-market quote list: the outer object carries only a list of ResultBean
 * rows, and each row is a set of text fields read and replaced through plain accessors. Both
 * levels skip unknown JSON keys, so extra server fields never fail the parse.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the dark-pool (grey market) quote list: the stocks trading there.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DarkQuoteListBean {
    /**
     * Stays null until a reply sets it. A reply whose result key is missing leaves it null rather
     * than empty, so iterating it needs a null test first.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One grey-market stock: id, name, security type, and the latest price and change percent (updated
     * from quote pushes).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResultBean {
        /**
         * Static nesting lets Jackson build rows without an outer DarkQuoteListBean instance.
         * Every value is kept as the server's text, so sorting or comparing by price needs a parse
         * first.
         */
        private String assetId;
        private String stkName;
        private String stype;
        private String price;
        private String changePct;

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getStkName() {
            return stkName;
        }

        public void setStkName(String stkName) {
            this.stkName = stkName;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getChangePct() {
            return changePct;
        }

        public void setChangePct(String changePct) {
            this.changePct = changePct;
        }

    }
}
