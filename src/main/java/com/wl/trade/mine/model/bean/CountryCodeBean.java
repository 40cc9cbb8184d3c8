/*
 * A list row for a sectioned adapter. SectionEntity supplies the header flag and text, and this
 * class adds the country name and calling code that non-header rows show.
 */
package com.wl.trade.mine.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the country (phone region) code list: either a letter header (isHeader, header from
 * SectionEntity) or a country with its calling code.
 */
public class CountryCodeBean extends SectionEntity<Object> {

    private String country;
    private String code;

    /** A country row; Gson/Jackson fill the fields, header rows set isHeader and header. */
    public CountryCodeBean() {
        // null is passed as SectionEntity's item; the data of a country row lives in country and
        // code instead.
        super(null);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
