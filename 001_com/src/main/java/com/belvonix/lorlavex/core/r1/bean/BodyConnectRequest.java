/*
 * Holds the ip and port that a PC's connect request body carries, both kept as text.
 */
package com.belvonix.lorlavex.core.r1.bean;

/**
 * PC 发起连接（0001）的 body：{"ip","port"}
 */
public class BodyConnectRequest {
    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
