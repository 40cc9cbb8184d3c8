/*
 * Holds one insurance policy as a plain data holder whose field names match the listed keys. The
 * applicant, the insured person, the product, the currency, the payment terms, the total insured
 * amount and a logo link are all kept as unparsed strings. Per-period contributions are nested as
 * a list of ContributionBean. A list of these beans arrives at
 * InsuranceListActivity.onPolicyListSuccess and is handed to the adapter.
 */
package com.wl.trade.insurance.model.bean;

import java.util.List;

public class PolicyBean {
    /**
     * applicant_name : string
     * company_product_name : string
     * contributionList : [{"currency":"string","payment_period":"string","periods_number":"string","total_contribution_amount":"string"}]
     * currency : string
     * logo_url : string
     * payment_frequency : string
     * payment_year : string
     * porpsed_insured_name : string
     * total_insured_amount : string
     */

    private String applicant_name;
    private String company_product_name;
    /**
     * This is the currency of the policy as a whole; each ContributionBean also carries its own
     * currency, and nothing here checks that the two match.
     */
    private String currency;
    private String logo_url;
    private String payment_frequency;
    private String payment_year;
    private String porpsed_insured_name;
    /**
     * The total insured amount is a string, so any formatting or arithmetic happens outside this
     * bean.
     */
    private String total_insured_amount;
    /**
     * This field has no initializer, so it stays null until setContributionList is called or the
     * data fills it.
     */
    private List<ContributionBean> contributionList;

    public String getApplicant_name() {
        return applicant_name;
    }

    public String getCompany_product_name() {
        return company_product_name;
    }

    /**
     * Returns the stored list reference itself, so changes made through it change this bean; it
     * can be null.
     */
    public List<ContributionBean> getContributionList() {
        return contributionList;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getPayment_frequency() {
        return payment_frequency;
    }

    public String getPayment_year() {
        return payment_year;
    }

    public String getPorpsed_insured_name() {
        return porpsed_insured_name;
    }

    public String getTotal_insured_amount() {
        return total_insured_amount;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public void setCompany_product_name(String company_product_name) {
        this.company_product_name = company_product_name;
    }

    public void setContributionList(List<ContributionBean> contributionList) {
        this.contributionList = contributionList;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setPayment_frequency(String payment_frequency) {
        this.payment_frequency = payment_frequency;
    }

    public void setPayment_year(String payment_year) {
        this.payment_year = payment_year;
    }

    public void setPorpsed_insured_name(String porpsed_insured_name) {
        this.porpsed_insured_name = porpsed_insured_name;
    }

    public void setTotal_insured_amount(String total_insured_amount) {
        this.total_insured_amount = total_insured_amount;
    }
}
