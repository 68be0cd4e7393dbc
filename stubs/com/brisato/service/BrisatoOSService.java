/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.service;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrisatoOSService extends BrisatoService {
    private final List<IServerApiReadyListener> serverApiListeners = new CopyOnWriteArrayList<>();
    private final List<ISysSleepApiReadyListener> sleepApiListeners = new CopyOnWriteArrayList<>();
    private String channelCode = "";

    public interface IServerApiReadyListener {
        void onServerApiReady(boolean isReady);
    }

    public interface ISysSleepApiReadyListener {
        void onSysSleepApiReady(boolean isReady);
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void addServerApiReadyListener(IServerApiReadyListener l) {
        serverApiListeners.add(l);
    }

    public void removeServerApiReadyListener(IServerApiReadyListener l) {
        serverApiListeners.remove(l);
    }

    public void addSysSleepApiReadyListener(ISysSleepApiReadyListener l) {
        sleepApiListeners.add(l);
    }

    public void removeSysSleepApiReadyListener(ISysSleepApiReadyListener l) {
        sleepApiListeners.remove(l);
    }
}
