/*
 * Callback contract for USB permission results, readiness, and newly attached UsbDevice instances.
 */
package com.belvonix.lorlavex.core.device.listener;

import android.hardware.usb.UsbDevice;

public interface UsbDeviceListener {

	void onUsbPermission(UsbDevice device, boolean granted);

	void onUsbReady();

	void onUsbAttached(UsbDevice device);
}
