package com.belvonix.wifiscan.manager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.belvonix.wifiscan.callback.WifiScanCallback;
import com.belvonix.wifiscan.defaults.Defaults;
import com.belvonix.wifiscan.scan.WifiScanner;

import java.util.List;

/**
 * Wi-Fi scan helpers; MIUI (Xiaomi phones) asks the user separately for the Wi-Fi permission.
 */
public class MiuiPermissionUtils {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The broadcasts WifiBroadcastReceiver handles: finished scans and network state changes.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    /**
     * Connects to ssid with Defaults.defaultPassword when the results hold it, and stops scanning.
     * When they don't, a last round (isSuccess) is reported as a filter failure.
     */
    public static void handleScanResults(Activity activity, WifiScanner scanner, List<ScanResult> scanResults, String ssid, boolean isSuccess, WifiScanCallback callback) {
        if (activity == null || scanResults == null) {
            return;
        }
        for (ScanResult result : scanResults) {
            if (ssid.equals(result.SSID)) {
                scanner.stopScan();
                WifiHelper helper = new WifiHelper(activity);
                helper.connectToConfiguration(helper.createConfiguration(ssid, Defaults.defaultPassword, helper.getSecurityType(ssid)));
                return;
            }
        }
        if (isSuccess && callback != null) {
            callback.filterFailure();
        }
    }

    /**
     * True when the active network is a connected Wi-Fi and connectionInfo belongs to a
     * configured network.
     */
    public static boolean checkConnection(Activity activity, WifiInfo connectionInfo) {
        if (activity == null || connectionInfo == null || connectionInfo.getNetworkId() == -1) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }
}
