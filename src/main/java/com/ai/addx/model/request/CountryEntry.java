/*
 * Request body holding a single country string, kept apart from BaseEntry's countryNo.
 */
package com.ai.addx.model.request;

public class CountryEntry extends BaseEntry {
    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
