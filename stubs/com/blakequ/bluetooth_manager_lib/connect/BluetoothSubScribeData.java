/*
 * Stand-in for the BLE manager library's BluetoothSubScribeData (not served): a characteristic of
 * the service set with setServiceUUID whose notifications the connect manager switches on after
 * service discovery. Built with b_2: a(UUID) names the characteristic, a() builds.
 */
package com.blakequ.bluetooth_manager_lib.connect;

import java.util.UUID;

public class BluetoothSubScribeData {
    public final UUID characteristicUuid;

    private BluetoothSubScribeData(UUID characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public static class b_2 {
        private UUID characteristicUuid;

        public b_2 a(UUID characteristic) {
            characteristicUuid = characteristic;
            return this;
        }

        public BluetoothSubScribeData a() {
            return new BluetoothSubScribeData(characteristicUuid);
        }
    }
}
