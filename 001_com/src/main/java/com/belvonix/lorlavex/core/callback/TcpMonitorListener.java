/*
 * Callback contract for a TCP link built on AndroidAsync types, covering data, connect completion,
 * end, close and writable events.
 */
package com.belvonix.lorlavex.core.callback;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.belvonix.lorlavex.core.bean.PCInfo;

public interface TcpMonitorListener {
    /**
     * The ByteBufferList holds the bytes just received from the given DataEmitter.
     */
    void onDataCallback(DataEmitter emitter, ByteBufferList bb);

    void onClosedCallback(Exception ex, PCInfo pcInfo);

    void onConnectCompleted(Exception ex, AsyncSocket socketId);

    void onEndCallback(Exception ex, PCInfo pcInfo);

    void onWriteableCallback();
}
