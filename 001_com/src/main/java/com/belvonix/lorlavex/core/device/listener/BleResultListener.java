/*
 * Callback contract for an int result code and a signal that Bluetooth was turned on.
 */
package com.belvonix.lorlavex.core.device.listener;

public interface BleResultListener
{
	void onResult(int result);
	void onBleStateTurnOn();
}
