/*
 * Carries one target IP string as a Serializable object, so it can be written to and read back
 * from a byte stream.
 */
package com.belvonix.lorlavex.core.bean;

import java.io.Serializable;

public class ProcessSharedData implements Serializable{

    private static final long serialVersionUID = 2486985709694780388L;
    private String targetIP;

    public String getTargetIP() {
        return targetIP;
    }

    public void setTargetIP(String targetIP) {
        this.targetIP = targetIP;
    }
}
