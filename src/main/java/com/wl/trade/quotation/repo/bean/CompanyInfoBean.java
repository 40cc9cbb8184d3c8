/*
 * A mutable holder filled through the no-argument constructor and setters; a reader picks the HK
 * or the US trio by market, and listingDate serves both.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * A company's profile (F10). HK companies fill companyName, chairman and business; US companies
 * fill company, country and description.
 */
public class CompanyInfoBean {

    /**
     * HK name; US companies fill company instead.
     */
    private String companyName;
    private String company;
    private String chairman;
    /**
     * US counterpart of chairman: CompanyOverviewActivity shows one or the other in the same row.
     */
    private String country;
    private String listingDate;
    private String business;
    /**
     * US counterpart of business; both fill the same row, and an unset field reads as null, which
     * CompanyOverviewActivity shows as "--".
     */
    private String description;

    public CompanyInfoBean() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getListingDate() {
        return listingDate;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
