/*
 * Sets up scanning for one Activity. It builds a ScanResultStore, hands it with the callback to a
 * WifiBroadcastReceiver, and registers that receiver on the Activity using a filter from
 * MiuiPermissionUtils. Later calls forward the store, or the Activity as it is at that moment, to
 * the store or to MiuiPermissionUtils. release undoes the registration made by initialize.
 */
package com.belvonix.wifiscan.manager;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.belvonix.wifiscan.broadcast.WifiBroadcastReceiver;
import com.belvonix.wifiscan.callback.WifiScanCallback;
import com.belvonix.wifiscan.scan.WifiScanner;
import com.belvonix.wifiscan.store.ScanResultStore;

import java.lang.ref.WeakReference;
import java.util.List;

public class WifiScanManager {

    /**
     * Held weakly so this manager does not keep the Activity alive, and every use calls get()
     * again.
     */
    private WeakReference<Activity> activityRef;
    private WifiScanner resultStore;
    private WifiBroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private WifiScanCallback listener;

    public WifiScanManager(Activity activity, WifiScanCallback callback) {
        initialize(activity, callback);
    }

    public void initialize(Activity activity, WifiScanCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.resultStore = new ScanResultStore();
        this.receiver = new WifiBroadcastReceiver(resultStore, callback);
        this.intentFilter = MiuiPermissionUtils.createIntentFilter();

        // Registration is skipped if the Activity is already gone, but the listener is still
        // stored.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().registerReceiver(receiver, intentFilter);
        }

        this.listener = callback;
    }

    public int getResultCount() {
        return resultStore.getResultCount();
    }

    public void clearResults() {
        resultStore.clearResults();
    }

    public void setScanEnabled(boolean enabled) {
        WifiScanner scanner = this.resultStore;
        if (scanner != null) {
            // Passes the Activity as it is now, which is null once it has been collected.
            scanner.setScanEnabled(activityRef.get(), enabled);
        }
    }

    public void handleResults(List<ScanResult> scanResults, String userName, boolean isSuccess) {
        MiuiPermissionUtils.handleScanResults(activityRef.get(), resultStore, scanResults, userName, isSuccess, listener);
    }

    public boolean checkConnection(WifiInfo connectionInfo) {
        return MiuiPermissionUtils.checkConnection(activityRef.get(), connectionInfo);
    }

    /**
     * Unregisters the receiver through the Activity taken from the weak reference.
     */
    public void release() {
        activityRef.get().unregisterReceiver(receiver);
    }
}
