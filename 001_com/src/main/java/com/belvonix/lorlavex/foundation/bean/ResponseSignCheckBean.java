/*
 * Data holder for a sign-check response: a response code, nhversion and a nested NHUserCoinBean
 * record, each with plain getters and setters. The nested class is static, so it can be created on
 * its own without an outer instance.
 */
package com.belvonix.lorlavex.foundation.bean;

public class ResponseSignCheckBean {

    private String responseCode;

    /**
     * These accessors use the capitalised field name NHUserCoin, so their names differ in case
     * from the other getters and setters.
     */
    public NHUserCoinBean getNHUserCoin() {
        return NHUserCoin;
    }

    public void setNHUserCoin(NHUserCoinBean NHUserCoin) {
        this.NHUserCoin = NHUserCoin;
    }

    private NHUserCoinBean NHUserCoin;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getNhversion() {
        return nhversion;
    }

    public void setNhversion(String nhversion) {
        this.nhversion = nhversion;
    }

    private String nhversion;

    /**
     * Holds one coin-order record. No field has an initialiser, so omitted numbers read 0 and
     * omitted strings read null.
     */
    public static class  NHUserCoinBean{

        private String coinorderid;
        private int amount;
        private String ordernumber;
        private int nolocoin;
        private String userid;
        /**
         * Stored as a long, so values above the int limit of 2147483647 fit without overflow.
         */
        private long createdtime;
        /**
         * A raw int with no constants or range checks here; any value the setter receives is kept
         * as is.
         */
        private int status;

        public String getCoinorderid() {
            return coinorderid;
        }

        public void setCoinorderid(String coinorderid) {
            this.coinorderid = coinorderid;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public int getNolocoin() {
            return nolocoin;
        }

        public void setNolocoin(int nolocoin) {
            this.nolocoin = nolocoin;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public long getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(long createdtime) {
            this.createdtime = createdtime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
