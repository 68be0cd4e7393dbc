package com.belvonix.wifiscan.scan;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * WIFI 搜索的抽象接口
 */

public interface WifiScanner {
    /**
     * 开启搜索
     *
     * @param force    强制
     */
    void startScan(Activity activity, boolean force);

    /**
     * 关闭搜索
     */
    void stopScan();

    /**
     * 获取搜索出来的内容
     */
    List<ScanResult> getScanResults(Context context);

    /**
     * 获取搜索的状态
     */
    int getScanState();

    /**
     * 已获取结果的扫描次数
     */
    int getResultCount();

    /**
     * 停止搜索并清空扫描次数
     */
    void clearResults();

    /**
     * 开启或关闭搜索
     */
    void setScanEnabled(Activity activity, boolean enabled);

}
