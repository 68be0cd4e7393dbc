/* Stand-in for the Weibo SDK error, com.sina.weibo.sdk.auth.WbConnectErrorMessage (not served). */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
