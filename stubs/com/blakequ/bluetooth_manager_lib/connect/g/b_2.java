/*
 * Stand-in for the BLE manager library's MultiConnectManager (obfuscated name b_2; not served):
 * keeps a queue of device addresses, connects them with BluetoothDevice.connectGatt, tracks each
 * one's ConnectState, tells the state listeners, switches on the subscribed notifications after
 * service discovery and passes every GATT event on to the app's callback.
 */
package com.blakequ.bluetooth_manager_lib.connect.g;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.blakequ.bluetooth_manager_lib.connect.BluetoothSubScribeData;
import com.blakequ.bluetooth_manager_lib.connect.ConnectState;
import com.blakequ.bluetooth_manager_lib.connect.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 {
    private final Context context;
    private final List<String> queue = new CopyOnWriteArrayList<>();
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, ConnectState> states = new ConcurrentHashMap<>();
    private final List<d_2> stateListeners = new CopyOnWriteArrayList<>();
    private final List<BluetoothSubScribeData> subscribeData = new CopyOnWriteArrayList<>();
    private BluetoothGattCallback appCallback;
    private UUID serviceUuid;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                setState(address, ConnectState.CONNECTED);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setState(address, ConnectState.NORMAL);
            }
            if (appCallback != null) appCallback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = serviceUuid == null ? null : gatt.getService(serviceUuid);
            if (status == BluetoothGatt.GATT_SUCCESS && service != null) {
                for (BluetoothSubScribeData data : subscribeData) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(data.characteristicUuid);
                    if (characteristic != null) gatt.setCharacteristicNotification(characteristic, true);
                }
            }
            if (appCallback != null) appCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (appCallback != null) appCallback.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (appCallback != null) appCallback.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (appCallback != null) appCallback.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (appCallback != null) appCallback.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    public b_2(Context context) {
        this.context = context;
    }

    private void setState(String address, ConnectState state) {
        if (states.put(address, state) == state) return;
        for (d_2 listener : stateListeners) listener.a(address, state);
    }

    /** setServiceUUID */
    public void k(String serviceUuidString) {
        serviceUuid = UUID.fromString(serviceUuidString);
    }

    /** addBluetoothSubscribeData */
    public void a(BluetoothSubScribeData data) {
        subscribeData.add(data);
    }

    /** addConnectStateListener */
    public void a(d_2 listener) {
        stateListeners.add(listener);
    }

    /** setBluetoothGattCallback */
    public void a(BluetoothGattCallback gattCallback) {
        appCallback = gattCallback;
    }

    /** addDeviceToQueue */
    public void d(String address) {
        if (!queue.contains(address)) queue.add(address);
    }

    /** removeDeviceFromQueue */
    public void h(String address) {
        queue.remove(address);
    }

    /** cleanQueue */
    public void f() {
        queue.clear();
    }

    /** getAllDevice: the queued addresses */
    public List<String> g() {
        return new ArrayList<>(queue);
    }

    /** containDevice */
    public boolean g(String address) {
        return queue.contains(address);
    }

    /** startConnect: connects every queued device that is not connected or connecting */
    public void k() {
        BluetoothAdapter adapter = com.blakequ.bluetooth_manager_lib.util.a_2.a(context).a();
        if (adapter == null || !adapter.isEnabled()) return;
        for (String address : queue) {
            if (i(address) != ConnectState.NORMAL) continue;
            BluetoothGatt old = gatts.remove(address);
            if (old != null) old.close();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            setState(address, ConnectState.CONNECTING);
            gatts.put(address, device.connectGatt(context, false, callback));
        }
    }

    /** getDeviceState */
    public ConnectState i(String address) {
        ConnectState state = address == null ? null : states.get(address);
        return state == null ? ConnectState.NORMAL : state;
    }

    /** isConnectDevice: any device connected */
    public boolean i() {
        return h() > 0;
    }

    /** getConnectedDeviceCount */
    public int h() {
        return l().size();
    }

    /** getConnectedDevice */
    public List<BluetoothDevice> l() {
        List<BluetoothDevice> devices = new ArrayList<>();
        for (Map.Entry<String, BluetoothGatt> entry : gatts.entrySet()) {
            if (i(entry.getKey()) == ConnectState.CONNECTED) devices.add(entry.getValue().getDevice());
        }
        return devices;
    }

    /** disconnect */
    public void j(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) gatt.disconnect();
    }

    /** close */
    public void e(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) gatt.close();
        setState(address, ConnectState.NORMAL);
    }

    /** closeAll */
    public void j() {
        for (String address : gatts.keySet()) {
            j(address);
            e(address);
        }
    }
}
