/*
 * Holds a PC name and a reconnect flag.
 */
package com.belvonix.lorlavex.core.bean.network;

public class PCCommandParamBean {

    private String PcName;
    /**
     * An int rather than a boolean; it reads 0 until setIsReconnect runs.
     */
    private int IsReconnect;

    public int getIsReconnect() {
        return IsReconnect;
    }

    public String getPcName() {
        return PcName;
    }

    public void setIsReconnect(int IsReconnect) {
        this.IsReconnect = IsReconnect;
    }

    public void setPcName(String PcName) {
        this.PcName = PcName;
    }
}
