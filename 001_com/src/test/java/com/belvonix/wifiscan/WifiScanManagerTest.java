/*
 * Runs WifiScanManager on a Robolectric-built Activity against the shadow WifiManager, whose scan
 * results and configured networks the tests set and read. The first test enables scanning, idles
 * the main looper and expects one callback per round up to WifiBroadcastReceiver.MAX_SCAN_TIMES,
 * with only the last one flagged as last. The second calls handleResults directly and expects a
 * WPA2 network to be added and enabled. Each test ends with release.
 */
package com.belvonix.wifiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belvonix.wifiscan.broadcast.WifiBroadcastReceiver;
import com.belvonix.wifiscan.callback.WifiScanCallback;
import com.belvonix.wifiscan.defaults.Defaults;
import com.belvonix.wifiscan.manager.WifiScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiScanManagerTest {

    /** Scans repeat until the last round, each handing the shadow's result list to the callback. */
    @Test
    public void scanRoundsDeliverTheResultListUntilTheLastRound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanResult router = new ScanResult();
        router.SSID = "R1-router";
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The shadow returns this one-element list every time scan results are read, so each batch
        // should start with the seeded SSID.
        shadowOf(wifiManager).setScanResults(Collections.singletonList(router));
        final List<List<ScanResult>> batches = new ArrayList<>();
        final List<Boolean> lastFlags = new ArrayList<>();
        WifiScanManager manager = new WifiScanManager(activity, new WifiScanCallback() {
            @Override
            public void resultSuc(List<ScanResult> wifiList, boolean isLastTime) {
                batches.add(wifiList);
                lastFlags.add(isLastTime);
            }

            @Override
            public void connectedWifiCallback(WifiInfo wifiInfo) {
            }

            @Override
            public void filterFailure() {
            }
        });

        manager.setScanEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();

        // With a MAX_SCAN_TIMES of, say, 3, lastFlags reads false, false, true. The two flag
        // checks need at least two rounds, since one round's flag cannot be both false and true.
        assertEquals(WifiBroadcastReceiver.MAX_SCAN_TIMES, batches.size());
        assertEquals("R1-router", batches.get(0).get(0).SSID);
        assertFalse(lastFlags.get(0));
        assertTrue(lastFlags.get(lastFlags.size() - 1));
        assertEquals(WifiBroadcastReceiver.MAX_SCAN_TIMES, manager.getResultCount());
        manager.release();
    }

    /** Results that hold the target make the helper join it with the default password. */
    @Test
    public void resultsHoldingTheTargetConnectToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanResult router = new ScanResult();
        router.SSID = "R1-router";
        router.capabilities = "[WPA2-PSK-CCMP][ESS]";
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Collections.singletonList(router));
        // This is a static field, so it is set before handleResults runs and stays set for later
        // tests in the same JVM.
        Defaults.defaultPassword = "secret12";
        WifiScanManager manager = new WifiScanManager(activity, null);

        manager.handleResults(Collections.singletonList(router), "R1-router", false);

        WifiConfiguration joined = wifiManager.getConfiguredNetworks().get(0);
        // WifiConfiguration keeps ASCII SSIDs and keys inside double quotes, hence the escaped
        // quotes in both expected values.
        assertEquals("\"R1-router\"", joined.SSID);
        assertEquals("\"secret12\"", joined.preSharedKey);
        // The Pair's first element is the id of the last enabled network, which must be the id the
        // shadow gave to the added configuration.
        assertEquals(joined.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        manager.release();
    }
}
