/*
 * Stores a device's vendor and product IDs as public int fields, both 0 by default.
 */
package com.belvonix.lorlavex.core.bean;

/**
 * 连接的头盔VR设备
 */

public class USBdevice {
    public int vendorId;
    public int productId;
}
