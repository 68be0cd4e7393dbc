/*
 * Stand-in for the BLE manager library's BluetoothScanManager (obfuscated name b_2; not served):
 * cycle scanning on Android's BluetoothLeScanner. c() starts the cycle: a scan window of the
 * options' scan period, onScanOver, a pause of the between-scan period, again, until d().
 * a(true) marks the app as in the background, which uses the background periods.
 */
package com.blakequ.bluetooth_manager_lib.c;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d_2 scanOverListener;
    private com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.d_2 scanCallback;
    private boolean background;
    private boolean cycling;
    private BluetoothLeScanner scanner;

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanCallback != null) scanCallback.a(callbackType, new ScanResultCompat(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            List<ScanResultCompat> list = new ArrayList<>();
            for (ScanResult result : results) list.add(new ScanResultCompat(result));
            if (scanCallback != null) scanCallback.a(list);
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (scanCallback != null) scanCallback.a(errorCode);
        }
    };

    private final Runnable startWindow = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = com.blakequ.bluetooth_manager_lib.util.a_2.a(context).a();
            scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                if (scanCallback != null) scanCallback.a(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
                cycling = false;
                return;
            }
            scanner.startScan(leCallback);
            com.blakequ.bluetooth_manager_lib.b_2 options = com.blakequ.bluetooth_manager_lib.a_2.options;
            handler.postDelayed(endWindow, background ? options.backgroundScanPeriod : options.foregroundScanPeriod);
        }
    };

    private final Runnable endWindow = new Runnable() {
        @Override
        public void run() {
            if (scanner != null) scanner.stopScan(leCallback);
            if (scanOverListener != null) scanOverListener.onScanOver();
            if (cycling) {
                com.blakequ.bluetooth_manager_lib.b_2 options = com.blakequ.bluetooth_manager_lib.a_2.options;
                handler.postDelayed(startWindow, background ? options.backgroundBetweenScanPeriod : options.foregroundBetweenScanPeriod);
            }
        }
    };

    public b_2(Context context) {
        this.context = context;
    }

    /** Whether the app is in the background. */
    public void a(boolean isBackground) {
        background = isBackground;
    }

    public void a(d_2 listener) {
        scanOverListener = listener;
    }

    public void a(com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.d_2 callback) {
        scanCallback = callback;
    }

    /** Starts cycle scanning. */
    public void c() {
        if (cycling) return;
        cycling = true;
        handler.post(startWindow);
    }

    public boolean b() {
        return cycling;
    }

    /** Stops cycle scanning. */
    public void d() {
        cycling = false;
        handler.removeCallbacks(startWindow);
        handler.removeCallbacks(endWindow);
        if (scanner != null) scanner.stopScan(leCallback);
        scanner = null;
    }
}
