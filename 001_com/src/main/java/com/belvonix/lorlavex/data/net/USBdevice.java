/*
 * Plain pair of public int fields holding a USB vendor id and product id.
 */
package com.belvonix.lorlavex.data.net;

public class USBdevice {

    public int vendorId;

    public int productId;
}
