/*
 * Holds the connection details inside a query result: channel, SSID, its password, a result string
 * and a type, all kept as strings. Both the outer and the nested class implement Serializable.
 */
package com.belvonix.lorlavex.core.r1.bean;

import java.io.Serializable;

public class ResponseQueryWifiInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the field layout is unchanged.
     */
    private static final long serialVersionUID = -3478834456708580098L;
    private ConnectedInfoBean connectedInfo;

    public ConnectedInfoBean getConnectedInfo() {
        return connectedInfo;
    }

    public void setConnectedInfo(ConnectedInfoBean connectedInfo) {
        this.connectedInfo = connectedInfo;
    }

    /**
     * This class must be Serializable too, because the outer class holds it as a field. Without
     * that, serializing a ResponseQueryWifiInfo with a non-null connectedInfo would throw
     * NotSerializableException.
     */
    public static class ConnectedInfoBean implements Serializable {
        private static final long serialVersionUID = 5015605271068680120L;
        private String currentChannel;
        private String currentSSID;
        private String currentSSIDPwd;
        private String result;
        private String type;

        public String getCurrentChannel() {
            return currentChannel;
        }

        public String getCurrentSSID() {
            return currentSSID;
        }

        public String getCurrentSSIDPwd() {
            return currentSSIDPwd;
        }

        public String getResult() {
            return result;
        }

        public String getType() {
            return type;
        }

        public void setCurrentChannel(String currentChannel) {
            this.currentChannel = currentChannel;
        }

        public void setCurrentSSID(String currentSSID) {
            this.currentSSID = currentSSID;
        }

        public void setCurrentSSIDPwd(String currentSSIDPwd) {
            this.currentSSIDPwd = currentSSIDPwd;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
