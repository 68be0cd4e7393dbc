/*
 * Stand-in for a BLE 3-DoF controller (hardware, for the start command and the tests): named
 * NOLO_Controller_ and the end of its address, with the GATT layout of BleUuids: the main service
 * (notify characteristic for its 15-byte data frames, write characteristic for commands: F6
 * firmware query, F1 serial query, E1 60 vibration) and the data service (data and OTA write
 * characteristics). notification() builds a frame in the layout the native library stand-in
 * (NativeCoreLib) reads.
 */
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.belvonix.lorlavex.core.ble.constant.BleUuids;

import java.util.UUID;

public class BleController {
    public final String address;
    public final String name;
    public final BluetoothGattService mainService = new BluetoothGattService(UUID.fromString(BleUuids.MAIN_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    public final BluetoothGattService dataService = new BluetoothGattService(UUID.fromString(BleUuids.DATA_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    public final BluetoothGattCharacteristic notifyCharacteristic = characteristic(mainService, BleUuids.NOTIFY_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
    public final BluetoothGattCharacteristic writeCharacteristic = characteristic(mainService, BleUuids.WRITE_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);

    public BleController(String address) {
        this.address = address;
        this.name = "NOLO_Controller_" + address.replace(":", "").substring(8);
        characteristic(dataService, BleUuids.DATA_WRITE_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        characteristic(dataService, BleUuids.OTA_WRITE_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    /** A 15-byte data frame of the given device type with battery, button bits and rotation. */
    public static byte[] notification(int type, int battery, int buttons, float[] rotation) {
        return UsbTracker.report(15, type, battery, buttons, rotation, null);
    }
}
