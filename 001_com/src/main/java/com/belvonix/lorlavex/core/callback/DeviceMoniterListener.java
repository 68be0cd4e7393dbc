/*
 * Callback contract for device monitoring: a typed result, boot up or down for a given id,
 * Bluetooth state changes, and USB attach or detach.
 */
package com.belvonix.lorlavex.core.callback;

public interface DeviceMoniterListener {
    void onResult(int type);
    void bootUpOrDown(int id,int type);
    void onBleStateTurnOff(); // 蓝牙关闭
    void onBleStateTurnOn(); // 蓝牙打开
    void onBleStateOff();
    void onBleStateOn();
    void onBleStateConnected(); //蓝牙连接状态
    void onBleStateDisConnected(); //蓝牙断开状态

    void onUsbAttached();
    void onUsbDettached(int devId);
}
