package com.belvonix.lorlavex.core.device.model;

import java.util.HashMap;
import java.util.Map;

public class UsbChannelRegistry {

	/** A count of the number of USB channels registered. */
	public int count = 0;

	/**
	 * A set of USB channels, each with a unique index.
	 */
	public Map<Integer, UsbChannel> channels;

	/**
	 * Starts with an empty map keyed by channel index and count at zero.
	 */
	public UsbChannelRegistry() {
		channels = new HashMap<Integer, UsbChannel>();
	}
}
