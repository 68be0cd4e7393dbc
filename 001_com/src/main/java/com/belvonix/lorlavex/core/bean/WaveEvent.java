/*
 * Serializable event carrying an int message code, fixed by the constructor until setMessage
 * changes it, and a data IP that stays null until set.
 */
package com.belvonix.lorlavex.core.bean;

import java.io.Serializable;

public class WaveEvent implements Serializable {
    /**
     * 2001 and 2002 are the two codes defined here, but the constructor takes any int, so other
     * codes are not rejected.
     */
    public static final int EVENT_TAG_START_FLOW_WAVE_1 = 2001;
    public static final int EVENT_TAG_START_FLOW_WAVE_2 = 2002;
    private static final long serialVersionUID = 5269422622119623955L;

    private int message;
    private String dataIP;

    public WaveEvent(int message) {
        this.message = message;
    }

    public String getDataIP() {
        return dataIP;
    }

    public int getMessage() {
        return message;
    }

    public void setDataIP(String dataIP) {
        this.dataIP = dataIP;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
