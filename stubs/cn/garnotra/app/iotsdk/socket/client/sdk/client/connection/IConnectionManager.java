package cn.garnotra.app.iotsdk.socket.client.sdk.client.connection;

import cn.garnotra.app.iotsdk.core.iocore.interfaces.ISendable;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.OkSocketOptions;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.action.SocketActionAdapter;

/**
 * Stand-in for the socket client library's connection (the library is not served).
 */
public interface IConnectionManager {
    void registerReceiver(SocketActionAdapter receiver);

    void unRegisterReceiver(SocketActionAdapter receiver);

    OkSocketOptions getOption();

    void option(OkSocketOptions options);

    void connect();

    /** Closes the socket; a connection closed this way tells its receivers nothing more. */
    void disconnect();

    void send(ISendable data);

    PulseManager getPulseManager();
}
