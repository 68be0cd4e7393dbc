package com.belvonix.lorlavex.core.ble.constant;

/**
 * GATT UUIDs of the BLE controller, lowercase as UUID.toString() gives them (callers compare the
 * strings). The controller service carries the controller's reports and commands; the data
 * service is the firmware-update (OTA) service: identify (channel 1, the version query and the
 * image header; it answers with the version) and block (channel 2, image blocks; it answers with
 * block requests).
 */
public class BleUuids {
    public static final String MAIN_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY_CHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_CHARACTERISTIC = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String SECOND_NOTIFY_CHARACTERISTIC = "0000fff3-0000-1000-8000-00805f9b34fb";

    public static final String DATA_SERVICE = "f000ffc0-0451-4000-b000-000000000000";
    public static final String DATA_WRITE_CHARACTERISTIC = "f000ffc1-0451-4000-b000-000000000000";
    public static final String OTA_WRITE_CHARACTERISTIC = "f000ffc2-0451-4000-b000-000000000000";
    /** Notifications carrying the device's version reply. */
    public static final String VERSION_UUID = DATA_WRITE_CHARACTERISTIC;
    /** Notifications carrying the device's next wanted block index. */
    public static final String BLOCK_REQUEST_UUID = OTA_WRITE_CHARACTERISTIC;
}
