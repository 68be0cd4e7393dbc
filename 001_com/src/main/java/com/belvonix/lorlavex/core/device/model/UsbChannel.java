/*
 * Holds state for one USB channel: its interface with in and out endpoints, fixed-size transfer
 * buffers, a connected flag and a timestamp.
 */
package com.belvonix.lorlavex.core.device.model;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

public class UsbChannel {
	public int index;
	public UsbInterface usbInterface;
	public UsbEndpoint inEndpoint;
	public UsbEndpoint outEndpoint;

	/**
	 * volatile makes a replaced array reference visible across threads, but not writes into the
	 * array's contents.
	 */
	public volatile byte[] sendBuffer;
	public volatile byte[] largeBuffer ;

	public volatile byte[] readBuffer = new byte[64];
	public byte[] writeBuffer = new byte[64];
	public byte[] reportBuffer = new byte[64];

	public boolean connected = false;
	public long timestamp;

	/**
	 * Sizes sendBuffer at 64 bytes and largeBuffer at 122 bytes. The other three buffers are also
	 * 64 bytes each.
	 */
	public UsbChannel()  {
		this.sendBuffer = new byte[64];
		this.largeBuffer = new byte[122];
	}
}
