/*
 * Returns text about the device: Build fields for the model, maker, brand, versions and serial, a
 * user-set name or the model, and the Wi-Fi MAC. The MAC comes from the wlan0 interface first and
 * from WifiManager second. Nothing is cached, so each call reads afresh.
 */
package com.belvonix.lorlavex.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;

/**
 * The device's names, versions and hardware addresses.
 */
public class DeviceUtils {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /** The name the user gave the device, else its model; never null. */
    public static String getDeviceName(Context context) {
        // Read from global settings; when the value is unset it is null or empty, and the model is
        // used instead.
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /** Manufacturer, model and Android version, e.g. "Google Pixel 3 Android 9". */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", "" when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            // When there is no wlan0 interface or it gives no hardware address, the code falls
            // through to WifiManager.
            if (mac != null && mac.length > 0) {
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    // %02x keeps two lowercase digits per byte, and the separator is skipped
                    // before the first byte, so bytes 0x0A, 0xFF give "0a:ff".
                    text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or missing connection info both end as "".
        String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }
}
