package com.belvonix.lorlavex.core.assist;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.belvonix.lorlavex.core.bean.USBdevice;
import com.belvonix.lorlavex.core.utils.UsbDeviceFilterParser;

public class CommonUtils {

    /**
     * True when the headset has to track itself (3DoF): no tracker listed in device_filter is
     * plugged in over USB.
     */
    public static boolean getIntTracking(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return true;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (USBdevice tracker : UsbDeviceFilterParser.parseUsbDeviceFilter(context)) {
                if (device.getVendorId() == tracker.vendorId && device.getProductId() == tracker.productId) {
                    return false;
                }
            }
        }
        return true;
    }
}
