/*
 * Holds a message body and its message type as two separate strings, with no checks or defaults,
 * so both start null.
 */
package com.belvonix.lorlavex.core.bean.IPC;

public class ExchangeBean {
    private String content;
    private String msgtype;

    public String getContent() {
        return content;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }
}
