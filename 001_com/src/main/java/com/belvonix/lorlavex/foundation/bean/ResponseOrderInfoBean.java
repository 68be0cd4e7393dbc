/*
 * Plain data holder for an order response: response code, integer amount, order id, nhversion and
 * pay_priv_key. Each field has a getter and setter with no validation or conversion.
 */
package com.belvonix.lorlavex.foundation.bean;

public class ResponseOrderInfoBean {
    private String responseCode;
    /**
     * Being an int, amount reads 0 when never set, while the String fields stay null.
     */
    private int amount;
    private String pay_priv_key;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    private String orderid;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getNhversion() {
        return nhversion;
    }

    public void setNhversion(String nhversion) {
        this.nhversion = nhversion;
    }

    private String nhversion;

    public String getPay_priv_key() {
        return pay_priv_key;
    }

    public void setPay_priv_key(String pay_priv_key) {
        this.pay_priv_key = pay_priv_key;
    }
}
