/*
 * Stand-in for the external controller-service app that ralvaren.controller.sdk binds (action
 * "ralvaren.controller.service"; the app is not in the tree). It serves IControllerService for the
 * BLE 3-DoF controllers (standin.device.BleController): connect() opens the controller's GATT and
 * turns on its notify characteristic (BleUuids); each data frame ([0] device 1 left / 2 right,
 * [1] battery, [2..3] button bits LE, [5..12] rotation w, x, y, z as int16 LE / 16384) sets the
 * pose, keys and battery the SDK asks for. Button bits 0 trigger, 1 confirm, 2 home and 4 back
 * are the SDK's key codes R2, DPAD_CENTER, HOME and APP; key changes and connection changes go to
 * the registered listeners. Events of sensors the controller lacks answer null.
 */
package ralvaren.controller.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.belvonix.lorlavex.core.ble.constant.BleUuids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ralvaren.controller.sdk.CDevice;
import ralvaren.controller.sdk.CKeyEvent;
import ralvaren.controller.sdk.CPoseEvent;
import ralvaren.controller.sdk.ConnectState;
import ralvaren.controller.sdk.Controller;
import ralvaren.controller.sdk.IControllerListener;
import ralvaren.controller.sdk.IControllerService;

public class ControllerAppService extends Service {
    private static final int[][] KEYS = {{0, CKeyEvent.KEYCODE_BUTTON_R2}, {1, CKeyEvent.KEYCODE_DPAD_CENTER},
            {2, CKeyEvent.KEYCODE_BUTTON_HOME}, {4, CKeyEvent.KEYCODE_BUTTON_APP}};
    private final List<IControllerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    /** Per device id 1 (left) and 2 (right): the linked controller, its rotation, buttons and battery. */
    private final BluetoothDevice[] devices = new BluetoothDevice[3];
    private final float[][] rotation = new float[3][];
    private final int[] buttons = new int[3];
    private final int[] battery = new int[3];
    private int handMode;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                dropped(gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UUID.fromString(BleUuids.MAIN_SERVICE));
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(UUID.fromString(BleUuids.NOTIFY_CHARACTERISTIC));
            if (notify == null) return;
            gatt.setCharacteristicNotification(notify, true);
            for (BluetoothGattDescriptor descriptor : notify.getDescriptors()) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            tellConnectState(ConnectState.CONNECTED, gatt.getDevice());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] frame = characteristic.getValue();
            if (frame == null || frame.length < 13 || frame[0] < 1 || frame[0] > 2) return;
            int id = frame[0];
            int previous;
            synchronized (ControllerAppService.this) {
                devices[id] = gatt.getDevice();
                battery[id] = frame[1] & 0xff;
                previous = buttons[id];
                buttons[id] = (frame[2] & 0xff) | (frame[3] & 0xff) << 8;
                rotation[id] = new float[4];
                for (int i = 0; i < 4; i++) rotation[id][i] = (short) ((frame[5 + 2 * i] & 0xff) | frame[6 + 2 * i] << 8) / 16384f;
            }
            for (int[] key : KEYS) {
                int down = buttons[id] >> key[0] & 1;
                if (down == (previous >> key[0] & 1)) continue;
                Bundle event = new CKeyEvent(down == 1 ? CKeyEvent.ACTION_DOWN : CKeyEvent.ACTION_UP, key[1], id, System.currentTimeMillis(), id).getBundle();
                for (IControllerListener listener : listeners) {
                    try {
                        if (down == 1) listener.onCKeyDown(event);
                        else listener.onCKeyUp(event);
                    } catch (RemoteException e) {
                        listeners.remove(listener);
                    }
                }
            }
        }
    };

    private void dropped(BluetoothDevice device) {
        synchronized (this) {
            for (int id = 1; id <= 2; id++) {
                if (device.equals(devices[id])) {
                    devices[id] = null;
                    rotation[id] = null;
                    buttons[id] = battery[id] = 0;
                }
            }
        }
        tellConnectState(ConnectState.DISCONNECTED, device);
    }

    /** The rotation (w, x, y, z) of device id 1 or 2, or null when none is linked. */
    private synchronized float[] rotationOf(int deviceId) {
        return deviceId >= 1 && deviceId <= 2 ? rotation[deviceId] : null;
    }

    private void tellConnectState(int state, BluetoothDevice device) {
        Bundle event = new CDevice(device, true, CDevice.DEVICE_NOLO_SIXDOF, CDevice.MODE_CONTROLLER).getBundle();
        for (IControllerListener listener : listeners) {
            try {
                listener.onDeviceConnectState(state, event);
            } catch (RemoteException e) {
                listeners.remove(listener);
            }
        }
    }

    private final IControllerService.Stub binder = new IControllerService.Stub() {
        @Override
        public int checkAutoConn(String address) {
            return gatts.containsKey(address) ? 1 : 0;
        }

        @Override
        public void connect(BluetoothDevice device) {
            if (!gatts.containsKey(device.getAddress())) {
                gatts.put(device.getAddress(), device.connectGatt(ControllerAppService.this, false, gattCallback));
            }
        }

        @Override
        public void disconnect(BluetoothDevice device) {
            BluetoothGatt gatt = gatts.remove(device.getAddress());
            if (gatt == null) return;
            gatt.disconnect();
            gatt.close();
            dropped(device);
        }

        @Override
        public Bundle getCBikeEvent(int eventType) {
            return null;
        }

        @Override
        public Bundle getCBlinkEvent(int eventType) {
            return null;
        }

        @Override
        public Bundle getCBrainEvent(int eventType) {
            return null;
        }

        @Override
        public Bundle[] getDevices() {
            List<Bundle> linked = new ArrayList<>();
            for (BluetoothGatt gatt : gatts.values()) {
                linked.add(new CDevice(gatt.getDevice(), true, CDevice.DEVICE_NOLO_SIXDOF, CDevice.MODE_CONTROLLER).getBundle());
            }
            return linked.toArray(new Bundle[0]);
        }

        @Override
        public Bundle getCFiveDTechEvent(int eventType) {
            return null;
        }

        @Override
        public Bundle getCGestureEvent(int eventType) {
            return null;
        }

        @Override
        public int[] getCKeyState(int deviceId) {
            int[] state = new int[256];
            Arrays.fill(state, CKeyEvent.ACTION_UP);
            synchronized (ControllerAppService.this) {
                for (int[] key : KEYS) {
                    if (deviceId >= 1 && deviceId <= 2 && (buttons[deviceId] >> key[0] & 1) == 1) state[key[1]] = CKeyEvent.ACTION_DOWN;
                }
            }
            return state;
        }

        @Override
        public int[] getCKeyState2(int deviceId, int track) {
            return getCKeyState(deviceId);
        }

        @Override
        public Bundle getCMotionEvent(int eventType) {
            return null;
        }

        @Override
        public Bundle getCPoseEvent(int deviceId, int eventType) {
            float[] q = rotationOf(deviceId);
            return q == null ? null : new CPoseEvent(deviceId, System.currentTimeMillis(), deviceId, 0, 0, 0, q[1], q[2], q[3], q[0]).getBundle();
        }

        @Override
        public Bundle getCQuatEvent(int deviceId) {
            float[] q = rotationOf(deviceId);
            if (q == null) return null;
            Bundle quat = new Bundle();
            quat.putFloat("x", q[1]);
            quat.putFloat("y", q[2]);
            quat.putFloat("z", q[3]);
            quat.putFloat("w", q[0]);
            return quat;
        }

        @Override
        public Bundle getCSensorEvent(int deviceId, int eventType) {
            return null;
        }

        @Override
        public String[] getSupportDevices() {
            return new String[]{"NOLO_Controller"};
        }

        @Override
        public Bundle getCTouchEvent(int eventType) {
            return null;
        }

        @Override
        public Bundle getCTouchEvent2(int deviceId, int eventType) {
            return null;
        }

        @Override
        public int[] getDeviceIds() {
            synchronized (ControllerAppService.this) {
                return devices[1] != null && devices[2] != null ? new int[]{1, 2}
                        : devices[1] != null ? new int[]{1} : devices[2] != null ? new int[]{2} : new int[0];
            }
        }

        @Override
        public int getDeviceMode(String address) {
            return gatts.containsKey(address) ? CDevice.MODE_CONTROLLER : -1;
        }

        @Override
        public int getHandMode() {
            return handMode;
        }

        @Override
        public void setHandMode(int mode) {
            handMode = mode;
        }

        /** "device_battery#id" and "nolo_battery#id" give the controller's battery, other keys null. */
        @Override
        public String getParameters(String key) {
            if (key == null || !key.matches("(device|nolo)_battery#[12]")) return null;
            synchronized (ControllerAppService.this) {
                return String.valueOf(battery[key.charAt(key.length() - 1) - '0']);
            }
        }

        @Override
        public void setParameters(String params) {
        }

        @Override
        public int getVersion() {
            return Controller.SDK_VERSION_INT;
        }

        @Override
        public boolean isNoloConnected(int deviceId) {
            synchronized (ControllerAppService.this) {
                return deviceId >= 1 && deviceId <= 2 && devices[deviceId] != null;
            }
        }

        @Override
        public void registerListener(IControllerListener listener) {
            if (listener != null) listeners.add(listener);
        }

        @Override
        public void unregisterListener(IControllerListener listener) {
            for (IControllerListener registered : listeners) {
                if (listener != null && registered.asBinder() == listener.asBinder()) listeners.remove(registered);
            }
        }

        @Override
        public void enableToast(boolean enable) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
