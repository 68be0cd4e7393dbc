/*
 * Reads a PC request's message type and body; the body is always mapped as a connect request.
 */
package com.belvonix.lorlavex.core.r1.bean;

/**
 * PC 发给手机的 ZMQ 请求：{"version","messageType","body"}
 */
public class QuestR1 {
    private String messageType;
    private BodyConnectRequest body;

    public String getMessageType() {
        return messageType;
    }

    public BodyConnectRequest getBody() {
        return body;
    }
}
