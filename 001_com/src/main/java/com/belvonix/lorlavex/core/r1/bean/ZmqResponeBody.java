/*
 * Holds a result flag, false until set, and a description string Des, null until set.
 */
package com.belvonix.lorlavex.core.r1.bean;

public class ZmqResponeBody {
    private String Des;
    private boolean result;

    public String getDes() {
        return Des;
    }

    public boolean isResult() {
        return result;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
