/*
 * Bluetooth state callbacks. Unlike the DeviceMoniterListener versions, connect and disconnect
 * here carry the device address.
 */
package com.belvonix.lorlavex.core.device.listener;

public interface BleStateListener
{
	void onBleStateTurnOff(); // 蓝牙关闭
	void onBleStateTurnOn(); // 蓝牙打开
	void onBleStateOff();
	void onBleStateOn();
	void onBleStateConnected(String address); //蓝牙连接状态
	void onBleStateDisConnected(String address); //蓝牙断开状态
}
