package cn.garnotra.app.iotsdk.socket.client.sdk.client;

/**
 * Stand-in for the socket client library's server address (the library is not served).
 */
public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
