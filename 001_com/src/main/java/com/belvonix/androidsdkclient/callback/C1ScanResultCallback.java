/*
 * Receives the BleBean list that a C1 scan found, or a failure.
 */
package com.belvonix.androidsdkclient.callback;

import com.belvonix.bean.BleBean;

import java.util.List;

public interface C1ScanResultCallback {
    void onScanResult(List<BleBean> devices);

    void onScanFailed();
}
