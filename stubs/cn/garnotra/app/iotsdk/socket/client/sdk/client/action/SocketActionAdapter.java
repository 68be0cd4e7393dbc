package cn.garnotra.app.iotsdk.socket.client.sdk.client.action;

import cn.garnotra.app.iotsdk.core.iocore.interfaces.IPulseSendable;
import cn.garnotra.app.iotsdk.core.iocore.interfaces.ISendable;
import cn.garnotra.app.iotsdk.core.pojo.OriginalData;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.ConnectionInfo;

/**
 * Stand-in for the socket client library's event listener (the library is not served): every event
 * does nothing unless overridden.
 */
public abstract class SocketActionAdapter {
    public void onSocketIOThreadStart(String action) {
    }

    public void onSocketIOThreadShutdown(String action, Exception e) {
    }

    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
    }

    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
    }

    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
    }

    public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
    }
}
