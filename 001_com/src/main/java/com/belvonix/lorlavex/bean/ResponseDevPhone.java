/*
 * Response code plus the phones a headset supports, each phone reduced to one description string
 * to show.
 */
package com.belvonix.lorlavex.bean;

import java.util.List;

/**
 * Answer of /device/queryHelmetPhone: the phones a headset supports.
 */
public class ResponseDevPhone {
    private String responseCode;
    private List<HelmetPhonesBean> helmetPhones;

    public String getResponseCode() {
        return responseCode;
    }

    public List<HelmetPhonesBean> getHelmetPhones() {
        return helmetPhones;
    }

    public static class HelmetPhonesBean {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
