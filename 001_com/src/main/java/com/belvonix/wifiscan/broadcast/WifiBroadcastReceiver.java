package com.belvonix.wifiscan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvonix.wifiscan.callback.WifiScanCallback;
import com.belvonix.wifiscan.scan.WifiScanner;
import com.belvonix.wifiscan.store.ScanResultStore;

import java.util.List;

/**
 * Hands scan results to the callback while the scanner is scanning, and starts the next round
 * until MAX_SCAN_TIMES rounds were fetched; the last round is flagged. A Wi-Fi link that comes
 * up is reported with its WifiInfo.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
    public static final int MAX_SCAN_TIMES = 10;

    private final WifiScanner scanner;
    private final WifiScanCallback callback;

    public WifiBroadcastReceiver(WifiScanner scanner, WifiScanCallback callback) {
        this.scanner = scanner;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            if (scanner.getScanState() != ScanResultStore.STATE_SCANNING) {
                return;
            }
            List<ScanResult> results = scanner.getScanResults(context);
            boolean isLastTime = scanner.getResultCount() >= MAX_SCAN_TIMES;
            if (isLastTime) {
                scanner.stopScan();
            } else {
                // The scanner keeps the WifiManager it was started with.
                scanner.startScan(null, true);
            }
            callback.resultSuc(results, isLastTime);
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    callback.connectedWifiCallback(wifiInfo);
                }
            }
        }
    }
}
