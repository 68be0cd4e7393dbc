package com.belvonix.wifiscan.store;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.belvonix.wifiscan.scan.WifiScanner;

import java.util.List;

/**
 * Scanner on the system WifiManager. It counts the scan rounds whose results were fetched, so the
 * caller can tell how often it has scanned since the last clearResults.
 */
public class ScanResultStore implements WifiScanner {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;

    private WifiManager wifiManager;
    private int scanState = STATE_IDLE;
    private int resultCount = 0;

    /**
     * Starts a system scan. Without force, a scan already running is left alone. After the first
     * start, activity may be null: the WifiManager taken then is kept.
     */
    @Override
    public void startScan(Activity activity, boolean force) {
        if (activity != null) {
            wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiManager == null || (scanState == STATE_SCANNING && !force)) {
            return;
        }
        scanState = STATE_SCANNING;
        wifiManager.startScan();
    }

    @Override
    public void stopScan() {
        scanState = STATE_IDLE;
    }

    /**
     * Each fetch counts one scan round.
     */
    @Override
    public List<ScanResult> getScanResults(Context context) {
        resultCount++;
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager.getScanResults();
    }

    @Override
    public int getScanState() {
        return scanState;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    /**
     * Stops scanning and forgets the rounds counted so far.
     */
    @Override
    public void clearResults() {
        stopScan();
        resultCount = 0;
    }

    @Override
    public void setScanEnabled(Activity activity, boolean enabled) {
        if (enabled) {
            startScan(activity, true);
        } else {
            stopScan();
        }
    }
}
