/*
 * Carries one parsed request: method, socket and headers keyed exactly as sent, so lookups are
 * case-sensitive and values keep their trailing CRLF; SimpleHttpServer fills it before calling
 * handlers.
 */
package com.belvonix.lorlavex.network.httpServer;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private String method;
    private Socket socket;
    Map<String, String> headers = new HashMap<>();

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public Socket getSocket() {
        return socket;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public String getMethod() {
        return method;
    }
}
