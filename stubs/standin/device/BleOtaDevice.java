/*
 * Stand-in for a BLE controller's firmware-update end (hardware, for the tests): it answers on the
 * controller's data service (BleController.dataService), identify = DATA_WRITE_CHARACTERISTIC and
 * block = OTA_WRITE_CHARACTERISTIC of BleUuids. It sits in the app's GATT callback chain:
 * wrap(host) answers the writes that reach the device with notifications, the way the controller
 * does: each answer comes on the main looper after the write has completed, and only on a
 * characteristic whose notifications were enabled. A descriptor write completes on the main looper
 * too, and one sent before the last has completed is refused, as the stack takes one at a time.
 * A 1-byte write on identify asks for the version (10-byte reply: version LE, ROM version LE at
 * 8..9); a 16-byte image header on identify starts an update (block request 0); 18-byte blocks
 * (index LE + 16 bytes) on block are stored in order (a block sent again is not counted twice),
 * and after the last one the image's version and ROM version become the device's and the block
 * count is requested as the end mark.
 */
package standin.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.belvonix.lorlavex.core.ble.constant.BleUuids;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BleOtaDevice {
    public final BluetoothGattCharacteristic identify;
    public final BluetoothGattCharacteristic block;
    public int version;
    public int romVersion;
    public byte[] image;
    private byte[] header;
    private int blockCount;
    private int blocksReceived;
    private boolean descriptorWriteRunning;
    private final Set<UUID> notifying = new HashSet<>();

    public BleOtaDevice(BluetoothGattService dataService, int version, int romVersion) {
        identify = dataService.getCharacteristic(UUID.fromString(BleUuids.DATA_WRITE_CHARACTERISTIC));
        block = dataService.getCharacteristic(UUID.fromString(BleUuids.OTA_WRITE_CHARACTERISTIC));
        this.version = version;
        this.romVersion = romVersion;
    }

    /** The host's callback with this device answering the writes once they have completed. */
    public BluetoothGattCallback wrap(final BluetoothGattCallback host) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                host.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                host.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                host.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                host.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (descriptorWriteRunning) {
                    return;
                }
                descriptorWriteRunning = true;
                if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue())) {
                    notifying.add(descriptor.getCharacteristic().getUuid());
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    descriptorWriteRunning = false;
                    host.onDescriptorWrite(gatt, descriptor, status);
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                host.onCharacteristicWrite(gatt, characteristic, status);
                byte[] value = characteristic.getValue();
                if (identify.getUuid().equals(characteristic.getUuid())) {
                    if (value.length == 16) {
                        header = value.clone();
                        blockCount = uint16(header, 6) / 4;
                        image = new byte[blockCount * 16];
                        blocksReceived = 0;
                        sendNotification(gatt, host, block, new byte[]{0, 0});
                    } else {
                        sendNotification(gatt, host, identify, new byte[]{(byte) version, (byte) (version >> 8), 0, 0, 0, 0, 0, 0,
                                (byte) romVersion, (byte) (romVersion >> 8)});
                    }
                } else if (block.getUuid().equals(characteristic.getUuid()) && header != null && value.length == 18) {
                    int index = uint16(value, 0);
                    if (index != blocksReceived) {
                        return;
                    }
                    System.arraycopy(value, 2, image, index * 16, 16);
                    if (++blocksReceived == blockCount) {
                        version = uint16(header, 4);
                        romVersion = uint16(header, 14);
                        header = null;
                        sendNotification(gatt, host, block, new byte[]{(byte) blockCount, (byte) (blockCount >> 8)});
                    }
                }
            }
        };
    }

    private static int uint16(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8;
    }

    private void sendNotification(BluetoothGatt gatt, BluetoothGattCallback host, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!notifying.contains(characteristic.getUuid())) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            characteristic.setValue(value);
            host.onCharacteristicChanged(gatt, characteristic);
        });
    }
}
