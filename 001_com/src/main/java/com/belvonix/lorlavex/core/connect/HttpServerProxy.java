/*
 * Gives the process a single HttpMonitor that forwards stopMonitoring, startMonitoring and
 * addListener unchanged to the object returned by SimpleHttpServer.getInstance. That object is
 * fetched once, in the constructor.
 */
package com.belvonix.lorlavex.core.connect;

import android.content.Context;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.callback.HttpMonitorListener;
import com.belvonix.lorlavex.core.device.HttpMonitor;
import com.belvonix.lorlavex.network.httpServer.SimpleHttpServer;

public class HttpServerProxy implements HttpMonitor {

    private static HttpServerProxy instance;
    Context context;

    private HttpMonitor delegate;

    private HttpServerProxy(Context context) {
        this.context = context;
        NoloApplicationLike.getAppAgency();
        initDelegate();
    }

    /**
     * Double-checked creation: the first caller's context builds the proxy and its delegate. Every
     * later call returns that same proxy and ignores its argument.
     */
    public static HttpServerProxy getInstance(Context context) {
        if (instance == null){
            synchronized (HttpServerProxy.class){
                if (instance == null)
                    instance = new HttpServerProxy(context);
            }
        }
        return instance;
    }

    private void initDelegate() {
        delegate = SimpleHttpServer.getInstance(context);
    }


    @Override
    public void stopMonitoring() {
        delegate.stopMonitoring();
    }

    @Override
    public void startMonitoring() {
        delegate.startMonitoring();
    }

    @Override
    public void addListener(HttpMonitorListener listener) {
        delegate.addListener(listener);
    }
}
