/*
 * Wraps the target-currency list of one source currency; each ToCurrenciesBean carries code, name
 * and rate as text, plus two independent flags, select and cK, that start false.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * The exchange rates from one currency to the currencies a financial report can be shown in.
 */
public class CurrencyBean {

    /**
     * Null until set; order is kept as received.
     */
    private List<ToCurrenciesBean> toCurrencies;

    public CurrencyBean() {
    }

    public List<ToCurrenciesBean> getToCurrencies() {
        return toCurrencies;
    }

    public void setToCurrencies(List<ToCurrenciesBean> toCurrencies) {
        this.toCurrencies = toCurrencies;
    }

    /**
     * A target currency: its code (shown in English), its localised name, its rate and the picker's
     * flags.
     */
    public static class ToCurrenciesBean {

        private String code;
        private String name;
        private boolean select;
        /**
         * Separate from select: setting one leaves the other as it was.
         */
        private boolean cK;
        /**
         * Text, parsed by the reader; e.g. 100 units of the from currency at rate "7.8" give 780
         * units of this one.
         */
        private String rate;

        public ToCurrenciesBean() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /** How many units of this currency one unit of the "from" currency buys. */
        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        /**
         * Spelled isCK and setCK to match the field cK.
         */
        public boolean isCK() {
            return cK;
        }

        public void setCK(boolean cK) {
            this.cK = cK;
        }
    }
}
