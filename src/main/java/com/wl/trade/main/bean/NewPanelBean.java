/*
 * Binds the statistics half of one quote panel from JSON with Jackson, skipping unknown keys; the
 * nested extendedField object becomes an ExtendedField, which is also lenient. One bean carries
 * the fields of every security kind (stock, index, warrant and ETF), and a reply fills only those
 * it sends, so the rest stay null. Every figure is kept as the server's text, so screens show it
 * as sent or parse it themselves.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Statistics part of a quote panel (the "new" panel): day range and average, breadth counts of an
 * index, turnover rate, the warrant terms, and the extended ETF/stock figures in extendedField. Values
 * are the server's text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewPanelBean {
    /**
     * The id the figures belong to. Comparing it with the shown security is the only way this bean
     * offers to tell which security a reply is for.
     */
    private String assetId;
    private String high;
    private String low;
    /**
     * Like every price here, null when absent, and Double.parseDouble on null throws
     * NullPointerException, so readers check before parsing.
     */
    private String prevClose;
    private String avgPrice;
    private String turnRate;
    /**
     * The rise, fall and flat counts come as three separate texts, and a reply without them leaves
     * all three null. A sum such as up 300 + down 200 + even 50 = 550 needs each one parsed first.
     */
    private String upNums;
    private String downNums;
    private String evenNums;
    /** warrant recovery (call) price */
    private String putstrikePrice;
    /**
     * The warrant terms from here to lastTransactionDate are independent texts that stay null when
     * the server leaves them out; nothing here keeps them consistent with one another.
     */
    private String warrantPremiumRate;
    private String lever;
    private String exercisePrice;
    private String conversionRatio;
    private String breakEvenPoint;
    /**
     * The expiry and last transaction dates are kept as the server's text, not parsed, so any date
     * arithmetic must first parse them in the server's format.
     */
    private String expiryDate;
    private String lastTransactionDate;
    /**
     * Null when the reply has no extendedField object, so readers must check it before calling its
     * getters.
     */
    private ExtendedField extendedField;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getPrevClose() {
        return prevClose;
    }

    public void setPrevClose(String prevClose) {
        this.prevClose = prevClose;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getTurnRate() {
        return turnRate;
    }

    public void setTurnRate(String turnRate) {
        this.turnRate = turnRate;
    }

    public String getUpNums() {
        return upNums;
    }

    public void setUpNums(String upNums) {
        this.upNums = upNums;
    }

    public String getDownNums() {
        return downNums;
    }

    public void setDownNums(String downNums) {
        this.downNums = downNums;
    }

    public String getEvenNums() {
        return evenNums;
    }

    public void setEvenNums(String evenNums) {
        this.evenNums = evenNums;
    }

    public String getPutstrikePrice() {
        return putstrikePrice;
    }

    public void setPutstrikePrice(String putstrikePrice) {
        this.putstrikePrice = putstrikePrice;
    }

    public String getWarrantPremiumRate() {
        return warrantPremiumRate;
    }

    public void setWarrantPremiumRate(String warrantPremiumRate) {
        this.warrantPremiumRate = warrantPremiumRate;
    }

    public String getLever() {
        return lever;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public String getExercisePrice() {
        return exercisePrice;
    }

    public void setExercisePrice(String exercisePrice) {
        this.exercisePrice = exercisePrice;
    }

    public String getConversionRatio() {
        return conversionRatio;
    }

    public void setConversionRatio(String conversionRatio) {
        this.conversionRatio = conversionRatio;
    }

    public String getBreakEvenPoint() {
        return breakEvenPoint;
    }

    public void setBreakEvenPoint(String breakEvenPoint) {
        this.breakEvenPoint = breakEvenPoint;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public ExtendedField getExtendedField() {
        return extendedField;
    }

    public void setExtendedField(ExtendedField extendedField) {
        this.extendedField = extendedField;
    }

    /**
     * Extended figures: 52-week and record highs/lows, bid/ask and volume ratios, fund size and class
     * ("1" stock, "2" currency, "3" commodity, "4" forward, "5" fixed rate, "6" multiple assets),
     * trading currency, premium, shares, net value per share and dividend yield.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExtendedField {
        /**
         * The 52-week and all-time highs and lows are four separate texts, and none is compared
         * with the others here.
         */
        private String week52High;
        private String week52Low;
        private String historyHigh;
        private String historyLow;
        /**
         * The bid/ask and volume ratios arrive already computed by the server as text; nothing in
         * this bean recomputes them.
         */
        private String bidAskRate;
        private String volumeRate;
        private String totalAsset;
        /**
         * Kept as a String like every field, so codes such as "1" must be matched with equals, not
         * ==. The field is null when the server omits it.
         */
        private String underlying;
        /**
         * The currency is a text code as sent; this bean converts none of the other amounts.
         */
        private String tradingCurrency;
        private String premium;
        /**
         * Shares, per-share value and dividend yield are plain texts with no units attached here,
         * so the reader decides scaling and formatting.
         */
        private String totalShares;
        private String ffEpsReported;
        private String dividendRateTtm;

        public String getWeek52High() {
            return week52High;
        }

        public void setWeek52High(String week52High) {
            this.week52High = week52High;
        }

        public String getWeek52Low() {
            return week52Low;
        }

        public void setWeek52Low(String week52Low) {
            this.week52Low = week52Low;
        }

        public String getHistoryHigh() {
            return historyHigh;
        }

        public void setHistoryHigh(String historyHigh) {
            this.historyHigh = historyHigh;
        }

        public String getHistoryLow() {
            return historyLow;
        }

        public void setHistoryLow(String historyLow) {
            this.historyLow = historyLow;
        }

        public String getBidAskRate() {
            return bidAskRate;
        }

        public void setBidAskRate(String bidAskRate) {
            this.bidAskRate = bidAskRate;
        }

        public String getVolumeRate() {
            return volumeRate;
        }

        public void setVolumeRate(String volumeRate) {
            this.volumeRate = volumeRate;
        }

        public String getTotalAsset() {
            return totalAsset;
        }

        public void setTotalAsset(String totalAsset) {
            this.totalAsset = totalAsset;
        }

        public String getUnderlying() {
            return underlying;
        }

        public void setUnderlying(String underlying) {
            this.underlying = underlying;
        }

        public String getTradingCurrency() {
            return tradingCurrency;
        }

        public void setTradingCurrency(String tradingCurrency) {
            this.tradingCurrency = tradingCurrency;
        }

        public String getPremium() {
            return premium;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public String getTotalShares() {
            return totalShares;
        }

        public void setTotalShares(String totalShares) {
            this.totalShares = totalShares;
        }

        public String getFfEpsReported() {
            return ffEpsReported;
        }

        public void setFfEpsReported(String ffEpsReported) {
            this.ffEpsReported = ffEpsReported;
        }

        public String getDividendRateTtm() {
            return dividendRateTtm;
        }

        public void setDividendRateTtm(String dividendRateTtm) {
            this.dividendRateTtm = dividendRateTtm;
        }

    }
}
