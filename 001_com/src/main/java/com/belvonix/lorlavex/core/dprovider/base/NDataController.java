/*
 * Tracks USB and Bluetooth accessory connectivity and passes each change on to optional listeners
 * and to system broadcasts. One lazily created instance registers a receiver when it is built and
 * then computes an initial connection code. The receiver handles USB attach, detach and permission
 * results, Bluetooth adapter and link events, and a self-check poll action. Most events broadcast
 * a USB device intent carrying a type and status, then ask the shared data provider to update its
 * handler. The poll and setAttachedDevice share attachedDevice, which the poll uses to report only
 * changes.
 */
package com.belvonix.lorlavex.core.dprovider.base;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.USBdevice;
import com.belvonix.lorlavex.core.device.session.state.SessionState;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.connect.ZmqEngine;
import com.belvonix.lorlavex.core.callback.AppListener;
import com.belvonix.lorlavex.core.device.listener.BleResultListener;
import com.belvonix.lorlavex.core.device.listener.BleStateListener;
import com.belvonix.lorlavex.core.device.listener.UsbDeviceListener;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.utils.ActivityUtils;
import com.belvonix.lorlavex.core.utils.UsbDeviceFilterParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class NDataController {
    //服务设备自检
    public static final String BRISATO_USB_CHECK = "com.belvonix.lorlavex.core.BRISATO_USB_CHECK";
    /**
     * Shared data provider instance; nearly every receiver branch calls updateHandler on it after
     * a connectivity change.
     */
    private final NDataProvider bleController;
    private static NDataController instance;
    /**
     * Context from the first getInstance call, used for system services, receiver registration and
     * every broadcast for the life of the instance.
     */
    Context context;

    /**
     * Read only on USB detach, where onExit is called if a listener is set.
     */
    AppListener appListener;
    BleStateListener bleListener;
    UsbDeviceListener deviceListener;
    /**
     * The device found by the last self-check poll, or set from outside; the poll compares against
     * it to detect connect and disconnect changes.
     */
    private UsbDevice attachedDevice;
    BleResultListener connStateListener;
    /**
     * Starts at the code for no USB device and no active session; the constructor replaces it
     * straight away through initMonitor.
     */
    private int connState = 103;
    private DProviderMonitorReceiver monitorReceiver = null;
    private final NoloApplicationLike appAgency;

    /**
     * Readiness comes from the global session state, not from the USB manager, so a session can
     * count as ready with no USB device present.
     */
    private boolean isUsbDeviceReady() {
        return SessionState.isActive();
    }

    /**
     * 更新配件连接状态并通知监听者
     *
     * @return 配件状态
     */
    public int updateConnState() {
        // Presence and session state combine into four codes: device and active session give 102,
        // device with inactive session gives 100, no device with active session gives 101, and
        // neither gives 103.
        if (hasUsbDevice()) {
            if (isUsbDeviceReady())
                connState = 102;
            else {
                connState = 100;
            }
        } else {
            if (isUsbDeviceReady())
                connState = 101;
            else
                connState = 103;
        }

        NoloLogger.debug("NDataController", "updateConnState: currentConn=" + connState);
        // The listener and the broadcast receive the same code, and the listener is called first.
        if (connStateListener != null)
            connStateListener.onResult(connState);

        //通过广播通知其他应用
        broadcastConnState(connState);

        return connState;
    }

    /**
     * The receiver is registered before the first state update, which also sends the initial
     * broadcast.
     */
    private void initMonitor() {
        registerReceivers();
        updateConnState();
    }

    /**
     * Context and agency must be set before the data provider is fetched and initMonitor runs,
     * because registration and the state update both use the context.
     */
    private NDataController(Context pContext) {
        new Hashtable<>();

        context = pContext;

        this.appAgency = NoloApplicationLike.getAppAgency();

        bleController = NDataProvider.getInstance(context);
        initMonitor();
    }

    /**
     * Rereads the device filter on every call and returns the first attached device whose product
     * and vendor ids match any filter entry, or null if none match. A match is returned whether or
     * not permission is held; permission only changes the log message.
     */
    public UsbDevice findUsbDevice() {
        UsbManager maanger = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ArrayList<USBdevice> usBdeviceList = UsbDeviceFilterParser.parseUsbDeviceFilter(context);
        HashMap<String, UsbDevice> devices = maanger.getDeviceList();
        Iterator<UsbDevice> iterator = devices.values().iterator();
        NoloLogger.debug(TAG, "queryUSBDevice: 当前连接的设备数量：" + devices.size());
        while (iterator.hasNext()) {
            UsbDevice device = iterator.next();
            NoloLogger.debug(TAG, "queryUSBDevice: " + device.toString());
            // A filter entry that does not match just moves on to the next entry; none of the
            // branches ends the outer device loop early.
            for (USBdevice usBdevice : usBdeviceList) {
                if (device.getProductId() == usBdevice.productId && device.getVendorId() == usBdevice.vendorId) {
                    if (maanger.hasPermission(device)) {
                        NoloLogger.debug(TAG, "queryUSBDevice: 拥有权限");
                        return device;
                    } else {
                        NoloLogger.debug(TAG, "queryUSBDevice: 请求权限");
                        return device;
                    }
                } else if (device.getProductId() == 4242 && device.getVendorId() == 4817) {
                    continue;
                } else if (device.getProductId() == 4222 && device.getVendorId() == 1155) {
                    continue;
                }
            }
        }

        return null;
    }

    //设备探测器
    public void setDeviceListener(UsbDeviceListener pDeviceListener) {
        deviceListener = pDeviceListener;
    }

    //连接状态监听
    public void setConnStateListener(BleResultListener pConnStateListener) {
        connStateListener = pConnStateListener;
    }

    //蓝牙监听
    public void setBleListener(BleStateListener pBleListener){
        bleListener = pBleListener;
    }

    /**
     * Building the instance registers the broadcast receivers, so the first call has that side
     * effect.
     */
    public static NDataController getInstance(Context pContext) {
        if (instance == null) {
            synchronized (NDataController.class) {
                if (instance == null) {
                    instance = new NDataController(pContext);
                }
            }
        }

        return instance;
    }


    //广播配件连接状态
    private void broadcastConnState(int pState) {
        // The code goes out as an int extra under the shared key, so other apps can read the same
        // value the listener gets.
        Intent intent = new Intent(BroadcastConfig.dataResourceConditionAction);
        intent.putExtra(BroadcastConfig.keyData, pState);
        context.sendBroadcast(intent);
    }

    //广播USB配件监听器
    public PendingIntent permissionIntent;

    /**
     * One receiver object is registered twice: once for the main filter and once for the
     * permission action alone. Each call creates a new receiver, and this runs only from
     * initMonitor in the constructor.
     */
    private void registerReceivers() {
        monitorReceiver = new DProviderMonitorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BRISATO_USB_CHECK);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("com.belvonix.oppo.iqoo.usb.action.USB_DEVICE_ATTACHED");
        context.registerReceiver(monitorReceiver, filter);

        // The pending intent sends ACTION_USB_PERMISSION, the action registered on the next lines,
        // so a permission result sent through it reaches this same receiver.
        permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter1 = new IntentFilter(ACTION_USB_PERMISSION);
        context.registerReceiver(monitorReceiver, filter1);
    }

    public void setAttachedDevice(UsbDevice pAttachedDevice) {
        this.attachedDevice = pAttachedDevice;
    }

    /**
     * Dispatches on the intent action; a null action is ignored, and actions outside the cases
     * fall through with no effect.
     */
    public class DProviderMonitorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NoloLogger.debug(TAG, "onReceive: ==》" + action);
            if (action != null) {
                switch (action) {
                    //服务设备轮询
                    case BRISATO_USB_CHECK:
                        NoloLogger.debug(TAG, "onReceive: usb brisato 轮询");
                        // Reports only changes: a missing device after a present one sends a
                        // disconnect for the stored device, and a new device after none sends a
                        // connect. When both are non-null, nothing is reported, even if the device
                        // differs.
                        UsbDevice device = findUsbDevice();
                        if (device == null) {
                            if (attachedDevice != null) {
                                informClient(attachedDevice, false);
                                bleController.updateHandler();
                            }
                        } else {
                            if (attachedDevice == null) {
                                informClient(device, true);

                                bleController.updateHandler();
                            }
                        }

                        // Stored on every poll so that the next poll compares against this result.
                        attachedDevice = device;
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:

                        // A missing extra defaults to 0, which matches no case, so such intents
                        // are ignored.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                            case BluetoothAdapter.STATE_ON:
                                NoloLogger.debug(TAG, "onReceive: 蓝牙已经打开");
                                    bleController.updateHandler();

                                if (bleListener != null)
                                    bleListener.onBleStateOn();

                                break;
                            // Only the turning-on state notifies both listeners; the on and off
                            // states also refresh the provider's handler.
                            case BluetoothAdapter.STATE_TURNING_ON:
                                NoloLogger.debug(TAG, "onReceive: 蓝牙正在打开");
                                if (bleListener != null)
                                    bleListener.onBleStateTurnOn();
                                if (connStateListener != null)
                                    connStateListener.onBleStateTurnOn();
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                NoloLogger.debug(TAG, "onReceive: 蓝牙正在关闭");
                                if (bleListener != null)
                                    bleListener.onBleStateTurnOff();

                                break;
                            case BluetoothAdapter.STATE_OFF:
                                NoloLogger.debug(TAG, "onReceive: 蓝牙已经关闭");
                                bleController.updateHandler();

                                if (bleListener != null)
                                    bleListener.onBleStateOff();
                                break;
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        NoloLogger.debug(TAG, "onReceive: 蓝牙已经连接");
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Only links to devices with a non-empty name containing one of two fixed
                        // substrings are reported; all other devices are ignored.
                        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && (bluetoothDevice.getName()
                                        .contains("NOLO_Controller")
                                        || bluetoothDevice.getName().contains("NOLO_BTC_"))) {

                            if (bleListener != null)
                                bleListener.onBleStateConnected(bluetoothDevice.getAddress());

                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        NoloLogger.debug(TAG, "onReceive: 蓝牙已经断开");
                        bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && (bluetoothDevice.getName()
                                        .contains("NOLO_Controller")
                                        || bluetoothDevice.getName().contains("NOLO_BTC_"))) {

                            if (bleListener != null)
                                bleListener.onBleStateDisConnected(bluetoothDevice.getAddress());

                        }
                        break;
                    //usb 主动请求权限
                    case ACTION_USB_PERMISSION:
                        NoloLogger.debug(TAG, "onReceive: usb 申请权限");
                        device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                        // Permission counts as granted only when the extra says so, the device is
                        // non-null, the USB manager is available and it confirms the permission.
                        boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                                false) && device != null && usbManager != null && usbManager.hasPermission(device);
                        if (permissionGranted) {
                            if (deviceListener != null) {
                                deviceListener.onUsbPermission(device, true);
                            }

                            informClient(device, true);


                            bleController.updateHandler();
                        } else {
                            // On denial the listener is still called, with false, and the device
                            // passed may be null.
                            if (deviceListener != null) {
                                deviceListener.onUsbPermission(device, false);
                            }

                            bleController.updateHandler();
                        }
                        break;
                    // Both attach actions are handled the same way; informClient skips a null
                    // device, but the listener still receives it.
                    case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    case "com.belvonix.oppo.iqoo.usb.action.USB_DEVICE_ATTACHED":
                        NoloLogger.error(TAG, "onReceive: 固件升级:usb 已插入");

                        device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        informClient(device, true);
                        //设备探测回调
                        if (deviceListener != null)
                            deviceListener.onUsbAttached(device);



                        bleController.updateHandler();
                        break;
                    //usb 拔出
                    case UsbManager.ACTION_USB_DEVICE_DETACHED:
                        NoloLogger.error(TAG, "onReceive: 固件升级:usb 已断开");
                        device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        //通知断开事件
                        informClient(device, false);


                        bleController.updateHandler();
                        // For this channel value, a non-empty engine target IP leads to a
                        // disconnect. Then either the flow activity is stopped, if it is on top,
                        // or the process is ended.
                        if("SamsungCN".equals(appAgency.qudao)){
                            NoloLogger.error(TAG, "onReceive: 固件升级:usb 三星渠道");
                            ZmqEngine engine = ZmqEngine.getInstance(appAgency.getApplication());
                            String address = engine.getTargetIp();
                            if(!TextUtils.isEmpty(address)){
                                NoloLogger.error(TAG, "onReceive: 固件升级:usb address = " + address);
                                engine.disconnect(address);
                                String currClassName = ActivityUtils.getTopActivityName(appAgency.getApplication());
                                if("com.ellevel.alvr.MiFlowActivity".equals(currClassName)){
                                    Log.e(TAG, "onReceive: 固件升级:usb 投屏页面");
                                    appAgency.stopFlowActivity();
                                }else{
                                    NoloLogger.error(TAG, "onReceive: 固件升级:usb 非投屏页面");
                                    // Ending the process here means the exit and ready callbacks
                                    // below are never reached on this path.
                                    android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
                                    System.exit(0);   //返回值为0代表正常退出
                                }
                            }

                        }

                        //退出游戏回调
                        if (appListener != null)
                            appListener.onExit();

                        //设备探测回调
                        if (deviceListener != null)
                            deviceListener.onUsbReady();

                        // For this channel value the detach path only writes a log line.
                        if("VRGlass".equals(appAgency.qudao)){
                            NoloLogger.error(TAG, "onReceive: Vr Glass 渠道，执行 usb 拔出逻辑");
                        }
                        break;
                }
            }
        }
    }

    /**
     * 通知设备连接状态，device_status 0表示断开，1表示连接
     *
     * @param pDevice 连接的设备
     */
    private void informClient(UsbDevice pDevice, boolean pIsConnect) {
        // Broadcasts the USB device action with device_type from queryDeviceType; a null device is
        // logged and nothing is sent.
        NoloLogger.debug(TAG, "informClient: " + pDevice);
        if (pDevice == null) return;
        int deviceType = queryDeviceType(pDevice);
        Intent intent = new Intent();
        intent.setAction("com.belvonix.lorlavex.core.USB_DEVICE");
        intent.putExtra("device_type", deviceType);
        if (pIsConnect) {
            intent.putExtra("device_status", 1);
        } else
            intent.putExtra("device_status", 0);
        context.sendBroadcast(intent);
    }

    /**
     * 查询设备类型
     */
    public int queryDeviceType(UsbDevice device) {
        // Maps fixed product and vendor id pairs to type codes and returns -1 when nothing
        // matches. For example, product 770 with vendor 10473 gives 2, while the same product with
        // vendor 1155 gives 3, so both ids must be checked. The product name is used only in the
        // log for unmatched devices.
        device.getDeviceName();
        String productName = device.getProductName();
        int productId = device.getProductId();
        int vendorId = device.getVendorId();

        if (770 == productId && 10473 == vendorId) {
            return 2;
        } else if (22352 == productId && 1155 == vendorId) {
            return 1;
        } else if (650 == productId && 10473 == vendorId) {
            return 1;
        } else if (896 == productId && 10473 == vendorId) {
            return 1;
        } else if (769 == productId && 10473 == vendorId) {
            return 1;
        } else if (771 == productId && 10473 == vendorId) {
            return 1;
        } else if (770 == productId && 1155 == vendorId) {
            return 3;
        }

        NoloLogger.debug(TAG, "queryDeviceType: deviceName=" + productName);

        return -1;
    }

    private static final String TAG = "NDataController";

    /**
     * The pending intent and the receiver filter both use this action, so changing it in one place
     * alone stops permission results from arriving.
     */
    private static final String ACTION_USB_PERMISSION = "com.linc.USB_PERMISSION";

    /**
     * Runs the same filter scan as findUsbDevice but returns only whether a match exists; a match
     * counts whether or not permission is held.
     */
    public boolean hasUsbDevice() {
        UsbManager maanger = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ArrayList<USBdevice> deviceList = UsbDeviceFilterParser.parseUsbDeviceFilter(context);
        HashMap<String, UsbDevice> devices = maanger.getDeviceList();
        Iterator<UsbDevice> iterator = devices.values().iterator();
        NoloLogger.debug(TAG, "checkUSBDevice: 当前连接的设备数量：" + devices.size());
        while (iterator.hasNext()) {
            UsbDevice device = iterator.next();
            NoloLogger.debug(TAG, "checkUSBDevice: " + device.toString());
            for (USBdevice usBdevice : deviceList) {
                if (device.getProductId() == usBdevice.productId && device.getVendorId() == usBdevice.vendorId) {
                    if (maanger.hasPermission(device)) {
                        NoloLogger.debug(TAG, "checkUSBDevice: 拥有权限");
                        return true;
                    } else {
                        NoloLogger.debug(TAG, "checkUSBDevice: 请求权限");
                        return true;
                    }

                } else if (device.getProductId() == 4242 && device.getVendorId() == 4817) {
                    continue;
                } else if (device.getProductId() == 4222 && device.getVendorId() == 1155) {
                    continue;
                }
            }
        }

        return false;
    }

}
