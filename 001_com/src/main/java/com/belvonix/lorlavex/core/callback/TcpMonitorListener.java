package com.belvonix.lorlavex.core.callback;

import com.koushikdutta.async.f_2;
import com.koushikdutta.async.h;
import com.koushikdutta.async.j;
import com.belvonix.lorlavex.core.bean.PCInfo;

/**
 * Socket events from the async library: data, close, connect, end and writable.
 */
public interface TcpMonitorListener {
    void onDataCallback(j bb, h q);

    void onClosedCallback(Exception ex, PCInfo pcInfo);

    void onConnectCompleted(Exception ex, f_2 socketId);

    void onEndCallback(Exception ex, PCInfo pcInfo);

    void onWriteableCallback();
}
