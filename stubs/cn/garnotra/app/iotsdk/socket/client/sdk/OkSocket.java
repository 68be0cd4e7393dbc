/*
 * Opens a TCP connection whose connect() starts a reader thread: it connects with a 10-second
 * timeout and tells registered receivers of success or failure. It then loops, reading a header of
 * the protocol's length and a body of the length read from it (negative lengths give an empty
 * body), and reports each frame. Sends queue on one writer thread and are reported as pulses or
 * writes. A read error after a connection, unless disconnect() came first, closes it and reports a
 * disconnection; sends after closing are dropped.
 */
package cn.garnotra.app.iotsdk.socket.client.sdk;

import cn.garnotra.app.iotsdk.core.iocore.interfaces.IPulseSendable;
import cn.garnotra.app.iotsdk.core.iocore.interfaces.ISendable;
import cn.garnotra.app.iotsdk.core.pojo.OriginalData;
import cn.garnotra.app.iotsdk.core.protocol.IReaderProtocol;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.ConnectionInfo;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.OkSocketOptions;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.action.SocketActionAdapter;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.connection.IConnectionManager;
import cn.garnotra.app.iotsdk.socket.client.sdk.client.connection.PulseManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the TCP socket client library the IoT SDK uses (not served by any registry): one
 * plain socket per connection. A reader thread cuts the stream into frames with the caller's
 * IReaderProtocol (big-endian) and writes go out in order on one writer thread; receivers hear of
 * each event on the thread that saw it.
 */
public class OkSocket {
    public static IConnectionManager open(ConnectionInfo info) {
        return new Connection(info);
    }

    private static class Connection implements IConnectionManager {
        private final ConnectionInfo info;
        private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        private final PulseManager pulseManager = new PulseManager(this);
        private volatile OkSocketOptions options = new OkSocketOptions();
        private final Socket socket = new Socket();
        private volatile boolean closed;

        Connection(ConnectionInfo info) {
            this.info = info;
        }

        @Override
        public void registerReceiver(SocketActionAdapter receiver) {
            receivers.add(receiver);
        }

        @Override
        public void unRegisterReceiver(SocketActionAdapter receiver) {
            receivers.remove(receiver);
        }

        @Override
        public OkSocketOptions getOption() {
            return options;
        }

        @Override
        public void option(OkSocketOptions options) {
            this.options = options;
        }

        @Override
        public void connect() {
            new Thread(this::read, "OkSocket-" + info.getIp()).start();
        }

        private void read() {
            try {
                socket.connect(new InetSocketAddress(info.getIp(), info.getPort()), 10000);
            } catch (IOException e) {
                for (SocketActionAdapter r : receivers) r.onSocketConnectionFailed(info, "action_connection_failed", e);
                return;
            }
            for (SocketActionAdapter r : receivers) r.onSocketConnectionSuccess(info, "action_connection_success");
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    IReaderProtocol protocol = options.getReaderProtocol();
                    byte[] head = new byte[protocol.getHeaderLength()];
                    in.readFully(head);
                    byte[] body = new byte[Math.max(0, protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN))];
                    in.readFully(body);
                    for (SocketActionAdapter r : receivers) r.onSocketReadResponse(info, "action_read_response", new OriginalData(head, body));
                }
            } catch (IOException e) {
                if (!closed) {
                    close();
                    for (SocketActionAdapter r : receivers) r.onSocketDisconnection(info, "action_disconnection", e);
                }
            }
        }

        @Override
        public void disconnect() {
            closed = true;
            close();
        }

        private void close() {
            pulseManager.dead();
            writer.shutdown();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void send(final ISendable data) {
            if (writer.isShutdown()) return;
            writer.execute(() -> {
                try {
                    socket.getOutputStream().write(data.parse());
                    for (SocketActionAdapter r : receivers) {
                        if (data instanceof IPulseSendable) r.onPulseSend(info, (IPulseSendable) data);
                        else r.onSocketWriteResponse(info, "action_write_response", data);
                    }
                } catch (IOException ignored) {
                    // the reader thread reports the broken connection
                }
            });
        }

        @Override
        public PulseManager getPulseManager() {
            return pulseManager;
        }
    }
}
