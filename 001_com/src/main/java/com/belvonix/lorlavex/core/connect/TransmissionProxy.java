/*
 * Gives the process one TransmissionChannel that forwards every call to
 * UdpDataChannel.getInstance(context), chosen once at construction. Each method first checks the
 * delegate. When it is null, the call returns without effect, or isConnected returns false,
 * instead of throwing. Only the context passed to the first getInstance call is ever used.
 */
package com.belvonix.lorlavex.core.connect;

import android.content.Context;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.callback.TransmissionListener;
import com.belvonix.lorlavex.core.command.UdpDataChannel;
import com.belvonix.lorlavex.core.device.TransmissionChannel;

public class TransmissionProxy implements TransmissionChannel {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed proxy
     * to other threads.
     */
    private static volatile TransmissionProxy instance;
    Context context;

    /**
     * Set only in initDelegate; the null checks in every method guard the case where that lookup
     * returned null.
     */
    TransmissionChannel delegate;

    private TransmissionProxy(Context context) {
        this.context = context;
        NoloApplicationLike.getAppAgency();
        initDelegate();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a proxy.
     */
    public static TransmissionProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (TransmissionProxy.class) {
                if (instance == null) {
                    instance = new TransmissionProxy(context);
                }
            }
        }
        return instance;
    }

    private void initDelegate() {
        //目前使用的是UDP
        delegate = UdpDataChannel.getInstance(context);
    }

    @Override
    public void disconnect() {
        if (delegate == null) {
            return;
        }
        delegate.disconnect();
    }

    @Override
    public void startReading() {
        if (delegate == null) {
            return;
        }
        delegate.startReading();
    }

    @Override
    public void onConnected(String ip, int port) {
        if (delegate == null) {
            return;
        }
        delegate.onConnected(ip, port);
    }

    @Override
    public void onDisConnected(String ip, int port) {
        if (delegate == null) {
            return;
        }
        delegate.onDisConnected(ip, port);
    }

    @Override
    public void onDisConnected() {
        if (delegate == null) {
            return;
        }
        delegate.onDisConnected();
    }

    @Override
    public void setTransmissionListener(TransmissionListener listener) {
        if (delegate == null) {
            return;
        }
        delegate.setTransmissionListener(listener);
    }

    @Override
    public void connectDevice(String ip) {
        if (delegate == null) {
            return;
        }
        delegate.connectDevice(ip);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (delegate == null) {
            return;
        }
        delegate.setEnabled(enabled);
    }

    /**
     * Reports false when there is no delegate, so callers treat a missing channel as not
     * connected.
     */
    @Override
    public boolean isConnected() {
        if (delegate == null) {
            return false;
        }
        return delegate.isConnected();
    }

    /**
     * The byte array goes to the delegate as given; the proxy neither checks nor copies it.
     */
    @Override
    public void sendData(byte[] data) {
        if (delegate == null) {
            return;
        }
        delegate.sendData(data);
    }
}
