/*
 * Holds a response code and an agreement object with two addresses, url and policyurl, that the
 * agreement screens can open.
 */
package com.belvonix.lorlavex.bean;

/**
 * Answer of /lorlavex/queryAgreement.
 */
public class AgreementBean {
    private String responseCode;
    private AppagreementBean appagreement;

    public String getResponseCode() {
        return responseCode;
    }

    public AppagreementBean getAppagreement() {
        return appagreement;
    }

    public static class AppagreementBean {
        private String url;
        private String policyurl;

        public String getUrl() {
            return url;
        }

        public String getPolicyurl() {
            return policyurl;
        }
    }
}
