/*
 * Answers connectivity questions. ConnectivityManager's active NetworkInfo gives availability and
 * connection; WifiManager's WifiInfo and DhcpInfo give frequency, SSID and gateway. Every public
 * method goes through a private lookup or reads the Wi-Fi service directly, either of which can
 * yield null when the service is missing. Every method maps that null to false or "".
 */
package com.belvonix.lorlavex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvonix.lorlavex.core.utils.IpUtils;

/**
 * State of the active network and of the Wi-Fi link.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Available only means the network could be set up; isNetworkConnected is the check for a
        // live link.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network is checked, so a connected Wi-Fi that is not the active network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The Wi-Fi link frequency in MHz as text ("2412", "5180"), "" when there is no Wi-Fi link. */
    public static String getWifiFrequency(Context context) {
        WifiInfo info = getWifiInfo(context);
        // A frequency of 0 or below, as reported without a link, maps to "".
        return info == null || info.getFrequency() <= 0 ? "" : String.valueOf(info.getFrequency());
    }

    /** The SSID of the Wi-Fi network without its quotes, "" when there is none. */
    public static String getWifiSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        // The system reports SSIDs in quotes, so "\"home\"" becomes "home"; quotes inside the name
        // are stripped too.
        return info.getSSID().replace("\"", "");
    }

    /** The Wi-Fi gateway as "a.b.c.d", "" when there is none. */
    public static String getGatewayAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        // A gateway of 0 means there is no DHCP gateway; any other value is turned into text by
        // IpUtils.intToIp.
        return dhcp == null || dhcp.gateway == 0 ? "" : IpUtils.intToIp(dhcp.gateway);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }
}
