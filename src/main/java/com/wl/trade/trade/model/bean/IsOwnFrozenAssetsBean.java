/*
 * Parsed flag set: entry carries one int per market, read through getUs and getHk.
 */
package com.wl.trade.trade.model.bean;

/**
 * Whether the user has frozen assets in each market, which decides whether the link to them is
 * shown.
 */
public class IsOwnFrozenAssetsBean {

    /**
     * Null until set, so getEntry() needs a null check before its flags are read.
     */
    private EntryBean entry;

    public IsOwnFrozenAssetsBean() {
    }

    public EntryBean getEntry() {
        return entry;
    }

    public void setEntry(EntryBean entry) {
        this.entry = entry;
    }

    /**
     * 1 when the user has frozen assets in the US (us) or HK (hk) market.
     */
    public static class EntryBean {

        /**
         * Primitive ints start at 0, so a market absent from the data reads as not 1, that is,
         * without frozen assets.
         */
        private int us;
        private int hk;

        public EntryBean() {
        }

        public int getUs() {
            return us;
        }

        public void setUs(int us) {
            this.us = us;
        }

        public int getHk() {
            return hk;
        }

        public void setHk(int hk) {
            this.hk = hk;
        }
    }
}
