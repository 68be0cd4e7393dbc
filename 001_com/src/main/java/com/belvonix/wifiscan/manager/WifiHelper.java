/*
 * Wraps the system WifiManager with helpers that check Wi-Fi state, look up networks in the latest
 * scan list and the saved list, build a WifiConfiguration for open, WEP or WPA networks, and
 * connect to or drop a network. Every SSID comparison is case-insensitive and accepts both the
 * quoted and the bare form, so "Home" matches "\"home\"" or "HOME". The usual order is
 * getSecurityType, then createConfiguration with that code and a password, then
 * connectToConfiguration. The integer codes 1, 2 and 3 produced by the first are the ones the
 * second expects.
 */
package com.belvonix.wifiscan.manager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class WifiHelper {

    /**
     * Obtained once in the constructor, and every method below works through it.
     */
    private WifiManager wifiManager;

    /**
     * Last scan list fetched by isNetworkInRange or findSsid. Each call replaces it, and only
     * those two methods read it.
     */
    private List<ScanResult> scanResults;

    /**
     * 构造器,获取系统的wifi服务
     *
     * @param context 上下文
     */
    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();
    }

    //在已存网络中找出SSID
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        // The first saved network whose SSID matches in quoted or bare form is returned. The
        // result is null when the system gives no list or nothing matches.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration mWifiConfiguration : configuredNetworks) {
            if (mWifiConfiguration.SSID.equalsIgnoreCase("\"" + ssid + "\"") || mWifiConfiguration.SSID.equalsIgnoreCase(ssid)) {
                return mWifiConfiguration;
            }
        }

        return null;
    }

    /**
     * 获取周围网络列表
     *
     * @return 网络列表
     */
    public List getScanResults() {
        return wifiManager.getScanResults();
    }

    /**
     * 获取wifi管理服务
     *
     * @return wifi管理服务
     */
    public WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * Refreshes scanResults from the latest system scan list and reports whether any entry matches
     * ssid. A null list gives false.
     */
    public boolean isNetworkInRange(String ssid) {
        scanResults = getScanResults();
        if (scanResults == null) {
            return false;
        }
        int i;
        for (i = 0; i < scanResults.size(); i++) {

            if (scanResults.get(i).SSID.equalsIgnoreCase("\"" + ssid + "\"")
                    || scanResults.get(i).SSID.equalsIgnoreCase(ssid)) {

                return true;
            }
        }
        return false;

    }

    /**
     * 打开Wi-Fi
     */
    public void enableWifi() {
        // The enable request is sent only when Wi-Fi is off, so calling this while it is already
        // on does nothing.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 连接到指定配置好的网络
     *
     * @param conf 配置信息
     */
    public void connectToConfiguration(WifiConfiguration conf) {
        // Connect to network by disabling all but one network
        int wcgID = wifiManager.addNetwork(conf);
        // addNetwork returns a negative id on failure. In that case no other WifiManager call is
        // made and only the id is logged.
        if (wcgID >= 0) {
            wifiManager.disconnect();
            // Passing true disables every other saved network, so the new one is the only
            // candidate when reconnect runs. The earlier disconnect drops any current link first.
            wifiManager.enableNetwork(wcgID, true);
            wifiManager.saveConfiguration();
            wifiManager.reconnect();
            Log.d("WifiAdmin.JumpActivity", "addNetwork: sucess>" + wcgID);
        } else {
            Log.d("WifiAdmin.JumpActivity", "addNetwork: fail>" + wcgID);
        }

    }

    /**
     * Maps a user-typed SSID to the exact spelling seen in the scan list. With a scan entry
     * "Home", input "home" returns "Home". With no match or a null list the input comes back
     * unchanged.
     */
    public String findSsid(String ssid) {

        Log.e("", ssid + "");
        scanResults = getScanResults();
        if (scanResults == null) {
            return ssid;
        }
        int i;
        for (i = 0; i < scanResults.size(); i++) {

            if (scanResults.get(i).SSID.equalsIgnoreCase("\"" + ssid + "\"")
                    || scanResults.get(i).SSID.equalsIgnoreCase(ssid)) {
                ssid = scanResults.get(i).SSID;
                break;
            }
        }
        return ssid;
    }

    /**
     * 判断是否已经与当前网络建立连接
     *
     * @param networkSSID 网络的SSID
     * @return true-已连接上；false-未连接
     */
    public boolean isConnectedTo(String networkSSID) {
        // WifiInfo can report the SSID wrapped in quotes, which is why both forms are compared. A
        // null WifiInfo gives false.
        boolean networkFound = false;

        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return networkFound;
        }

        if (info.getSSID().equalsIgnoreCase("\"" + networkSSID + "\"")
                || info.getSSID().equalsIgnoreCase(networkSSID)) {
            networkFound = true;
        }

        return networkFound;
    }

    /**
     * 获取wifi的状态
     *
     * @return true-开启；false-关闭
     */
    public boolean isWifiOn() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * 关闭当前连接的网络并用wifimanaber取消这个网络
     *
     * @param wcgID wifi网络的ID
     */
    public void disconnectNetwork(int wcgID) {
        // The saved network is disabled by id first so it is not picked again, then the current
        // link is dropped.
        wifiManager.disableNetwork(wcgID);
        wifiManager.disconnect();
    }

    /**
     * 创建一个wifi配置
     *
     * @param networkSSID 网络的SSID
     * @param password    wifi密码
     * @param securityWEP wifi加密方式
     * @return wifi配置
     */
    public WifiConfiguration createConfiguration(String networkSSID, String password, int securityWEP) {
        // Starts from an empty configuration with every allowed set cleared, so only the bits set
        // by the matching branch below apply. A code other than 1, 2 or 3, such as -1 from
        // getSecurityType, leaves them all empty.
        WifiConfiguration wifiConfig = new WifiConfiguration();

        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();

        // The SSID takes its spelling from the scan list through findSsid and is wrapped in
        // quotes, the form WifiConfiguration uses for a plain-text SSID.
        wifiConfig.SSID = "\"" + findSsid(networkSSID) + "\"";
        //如果之前有类似的配置
        WifiConfiguration tempConfig = findConfiguredNetwork(networkSSID);
        // Any saved network matching this SSID is removed from the system here, before the new
        // configuration is added anywhere. So calling this method alone already drops the old
        // entry.
        if (tempConfig != null) {
            //则清除旧有配置
            wifiManager.removeNetwork(tempConfig.networkId);
        }

        //分为3种情况 1没有密码 2用wep加密 3用wpa加密
        if (securityWEP == 1) {
            // Codes 1, 2 and 3 follow getSecurityType's return values. The branches are separate
            // ifs, but only one can match a given code.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        //wep加密
        if (securityWEP == 2) {
            wifiConfig.hiddenSSID = true;
            // The key goes into slot 0, quoted as an ASCII key, and wepTxKeyIndex 0 selects that
            // same slot.
            wifiConfig.wepKeys[0] = "\"" + password + "\"";
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.wepTxKeyIndex = 0;
        }
        // wpa加密
        if (securityWEP == 3) {
            // Quoting the passphrase marks it as ASCII text rather than a hex key.
            wifiConfig.preSharedKey = "\"" + password + "\"";
            wifiConfig.hiddenSSID = true;
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            // 使用预分享密钥  
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
        }
        return wifiConfig;
    }

    /**
     * 获取加密方式
     *
     * @param networkSSID 网络的SSID
     * @return 3-wpa加密；2-wep加密；1-没有密码；-1-未找到
     */
    public int getSecurityType(String networkSSID) {
        // The first scan entry whose trimmed SSID matches and whose capabilities text is non-empty
        // decides the result. Entries with an empty SSID or empty capabilities are skipped and the
        // search goes on.
        List<ScanResult> list = wifiManager.getScanResults();
        if (list == null) {
            return -1;
        }
        for (ScanResult result : list) {
            if (!TextUtils.isEmpty(result.SSID) && (result.SSID.trim().equalsIgnoreCase("\"" + networkSSID + "\"") || result.SSID.trim().equalsIgnoreCase(networkSSID))) {
                String capabilities = result.capabilities;
                Log.i("WifiHelper", "capabilities=" + capabilities);
                if (!TextUtils.isEmpty(capabilities)) {
                    // WPA is tested before WEP, so "[WPA2-PSK-CCMP][ESS]" gives 3 and "[ESS]"
                    // gives 1. Any text containing WPA, including WPA2, counts as 3.
                    if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                        return 3;
                    } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        }
        return -1;
    }
}
