/*
 * Read-only country record: id, name, code, sortname, language and currency strings. Four of them
 * match the arguments of AppInfoHolder.saveCountryInfo: language, sortname, country id and
 * currency.
 */
package com.belvonix.lorlavex.bean;

/**
 * The "country" object of /country/queryCountryInfo.
 */
public class CountryInfo {
    private String countryid;
    private String name;
    private String code;
    private String sortname;
    private String language;
    private String currency;

    public String getCountryid() {
        return countryid;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getSortname() {
        return sortname;
    }

    public String getLanguage() {
        return language;
    }

    public String getCurrency() {
        return currency;
    }
}
