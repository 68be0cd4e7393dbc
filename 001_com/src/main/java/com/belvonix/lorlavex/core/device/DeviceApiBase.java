/*
 * Declares no members; DeviceApi extends it, so every DeviceApi is also a DeviceApiBase.
 */
package com.belvonix.lorlavex.core.device;

public interface DeviceApiBase {
}
