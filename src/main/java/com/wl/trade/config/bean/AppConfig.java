/*
 * Mutable bean that a JSON converter fills through the setters. Fields the server leaves out keep
 * Java defaults, 0 for ints and null for strings. A switch that is absent therefore reads as 0,
 * which is not on, since only 1 means on. Readers parse the string fields themselves.
 */
package com.wl.trade.config.bean;

/**
 * The app configuration the server hands out: feature switches (1 on), tab lists as strings and
 * the service advisor lists as JSON array text.
 */
public class AppConfig {

    /**
     * An int can't be absent, so a missing switch can't be told apart from one sent as 0.
     */
    private int openUsQuotationFilter;
    /**
     * Stays null when the answer omits it, so readers check before splitting the text.
     */
    private String quotationTabListStr;
    private String fundHomePageTabList;
    private int securitiesRegulatorDateState;
    private int financeIPOStatus;
    /**
     * JSON array text, not parsed here; it may be null or empty, and a reader must handle both
     * before parsing.
     */
    private String serviceAdvisor;
    private String homeServiceAdvisor;

    /**
     * AppConfigResult calls this for its default and fallback configuration, so a new instance
     * must stay valid with all fields unset.
     */
    public AppConfig() {
    }

    public int getOpenUsQuotationFilter() {
        return openUsQuotationFilter;
    }

    public void setOpenUsQuotationFilter(int openUsQuotationFilter) {
        this.openUsQuotationFilter = openUsQuotationFilter;
    }

    public String getQuotationTabListStr() {
        return quotationTabListStr;
    }

    public void setQuotationTabListStr(String quotationTabListStr) {
        this.quotationTabListStr = quotationTabListStr;
    }

    public String getFundHomePageTabList() {
        return fundHomePageTabList;
    }

    public void setFundHomePageTabList(String fundHomePageTabList) {
        this.fundHomePageTabList = fundHomePageTabList;
    }

    public int getSecuritiesRegulatorDateState() {
        return securitiesRegulatorDateState;
    }

    public void setSecuritiesRegulatorDateState(int securitiesRegulatorDateState) {
        this.securitiesRegulatorDateState = securitiesRegulatorDateState;
    }

    public int getFinanceIPOStatus() {
        return financeIPOStatus;
    }

    public void setFinanceIPOStatus(int financeIPOStatus) {
        this.financeIPOStatus = financeIPOStatus;
    }

    public String getServiceAdvisor() {
        return serviceAdvisor;
    }

    public void setServiceAdvisor(String serviceAdvisor) {
        this.serviceAdvisor = serviceAdvisor;
    }

    public String getHomeServiceAdvisor() {
        return homeServiceAdvisor;
    }

    public void setHomeServiceAdvisor(String homeServiceAdvisor) {
        this.homeServiceAdvisor = homeServiceAdvisor;
    }
    // Web pages named by the configuration: the open-account gift and the certification page.
    private String openAmountGift;
    /**
     * A page address taken as given; null when the configuration doesn't name one.
     */
    private String certificationUrl;

    public String getOpenAmountGift() {
        return openAmountGift;
    }

    public void setOpenAmountGift(String openAmountGift) {
        this.openAmountGift = openAmountGift;
    }

    public String getCertificationUrl() {
        return certificationUrl;
    }

    public void setCertificationUrl(String certificationUrl) {
        this.certificationUrl = certificationUrl;
    }
}
