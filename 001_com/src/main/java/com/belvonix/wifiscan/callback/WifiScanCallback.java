/*
 * Receives scan results, flagged manual or not, the connected network's info, and filter failures.
 */
package com.belvonix.wifiscan.callback;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

/**
 * wifi搜索的回调方法
 */

public interface WifiScanCallback {
    void resultSuc(List<ScanResult> wifiList, boolean isManual);

    void connectedWifiCallback(WifiInfo wifiInfo);

    void filterFailure();
}
