/*
 * Runs a Bluetooth LE controller link as a singleton provider. It scans for advertisers whose
 * names carry the controller markers and keeps one bound address in the BLE_DEVICES_BIND
 * preference. It connects through connectManager, waits for service discovery, caches every
 * characteristic by UUID string and turns on notifications. Incoming packets go to usbTransfer for
 * parsing, and that same object answers all pose, button, battery and version queries. Commands
 * are written back to one of three characteristics, depending on the channel. Scan and connection
 * changes go out as intents through broadcastScanState and broadcastConnectStatus, and a scheduled
 * assist task keeps retrying the bound address while no link is up.
 */
package com.belvonix.lorlavex.core.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blakequ.bluetooth_manager_lib.connect.BluetoothSubScribeData;
import com.blakequ.bluetooth_manager_lib.connect.ConnectState;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvonix.bean.BleBean;
import com.belvonix.bean.INoloParsedDataListener;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.DataConfig;
import com.belvonix.lorlavex.core.ble.constant.BleUuids;
import com.belvonix.lorlavex.core.ble.gatt.ota.controller.BleOtaController;
import com.belvonix.lorlavex.core.device.listener.BleStateListener;
import com.belvonix.lorlavex.core.device.listener.NumericListener;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.dprovider.base.BaseProvider;
import com.belvonix.lorlavex.core.dprovider.base.NDataController;
import com.belvonix.lorlavex.core.dprovider.bluetooth.entity.EventMsg;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.monitor.TcScreenObserver;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.main.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.belvonix.lorlavex.common.utils.CryptoUtils;

/**
 * The one instance holds all connection state: one GATT handle, the characteristic cache, the scan
 * list and the assist scheduler. Several callbacks and public methods read and write this state
 * without locking.
 */
public class MultipleBleProvider extends BaseProvider {
    private static final String TAG = "MultipleBLEExpImpl";

    /**
     * Both are fetched again from a_2 on every resetDevice call. After each fetch,
     * configureScanner, setupScanCallbacks and setupGatt register the options and callbacks on the
     * new objects.
     */
    private com.blakequ.bluetooth_manager_lib.c.b_2 scanner;
    private com.blakequ.bluetooth_manager_lib.connect.g.b_2 connectManager;
    /**
     * Holds each matching scan result once per address; broadcastScanState sends it with every
     * ScanResult broadcast, and it is cleared when a scan ends or fails.
     */
    private ArrayList<BleBean> bleDevices;
    /**
     * Gets one name appended for each new address that addScannedDevice accepts, kept in step with
     * bleDevices at insertion time.
     */
    private List<String> deviceNames;
    private ScheduledExecutorService scheduler;
    /**
     * Assigned only in onServicesDiscovered. Until then, dispatchNoloData, writeServiceData and
     * writeServiceDataAlt send nothing.
     */
    private BluetoothGatt gatt;
    /**
     * Filled lazily by dispatchNoloData from serviceCharacteristics. Once it is found, later calls
     * reuse it and do not look it up again.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set by setupNotify when the notify characteristic supports notifications; on a later setup,
     * notifications on it are turned off before it is replaced.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Same role as notifyCharacteristic, but for the second notify UUID handled in setupNotify.
     */
    private BluetoothGattCharacteristic notifyCharacteristic2;
    private static MultipleBleProvider instance;
    private TcScreenObserver screenObserver;

    private MultipleBleProvider(Context context) {
        // Building the singleton calls initPlatform. That registers for EventBus, wires the
        // scanner and GATT callbacks, and may start an auto-connect to the bound address before
        // getInstance returns.
        super(context);
        NoloLogger.error(TAG, "nDataProvider初始化");
        Log.e(TAG, "usb init 03");
        initPlatform();
    }

    /**
     * 蓝牙手柄为 3 自由度
     */
    @Override
    public int getNoloDoF(){
        return 3;
    }

    @Override
    public void SetHmdTrackingCenter(float x, float y, float z) {
        super.setHmdTrackingCenter(x,y,z);
    }

    public static MultipleBleProvider getInstance(Context context) {
        // Double-checked creation under the class lock. Only the context passed on the first call
        // is kept; contexts from later calls are ignored.
        if (instance == null) {
            synchronized (MultipleBleProvider.class) {
                if (instance == null) {
                    instance = new MultipleBleProvider(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void authenticate(String chipDatas, String sata_h) {
        super.authenticate(chipDatas,sata_h);
    }

    @Override
    public int connectC1(String macAddress) {
        // Returns -200 when a_2.a(appContext).b() is false, -201 when connectManager is null, and
        // 0 otherwise, including when the connection attempt itself later fails.
        NoloLogger.debug(TAG, "connectC1: " + macAddress);
        //蓝牙适配器若为空，或者未打开蓝牙.则
        if (!com.blakequ.bluetooth_manager_lib.util.a_2.a(appContext).b()) {
            return -200;
        }
        if (connectManager != null) {
            //判断当前ble连接的情况   都给断开掉
            try {
                // If h() is 1 and the first device from l() already has the requested address, the
                // method returns 0 and leaves the link alone. Any other first device is dropped
                // through disconnectC1, which also clears BLE_DEVICES_BIND and stops the assist
                // task. The binding is written again on the next successful connect.
                if (connectManager.h() == 1) {
                    List<BluetoothDevice> deviceList = connectManager.l();
                    if (deviceList != null && deviceList.size() > 0) {
                        boolean isCurrentConnect = TextUtils.equals(macAddress, deviceList.get(0).getAddress());
                        if (isCurrentConnect) {
                            return 0;
                        } else {
                            NoloLogger.debug(TAG, "deviceList.size -> " + deviceList.size());
                            String address = deviceList.get(0).getAddress();
                            disconnectC1(address);//断开之前的蓝牙
                        }
                    }
                }
            } catch (Exception e) {
                // An exception in the check above is only logged; the method still goes on to
                // request the new connection.
                e.printStackTrace();
                NoloLogger.error(TAG,"something is error");
            }
            //比较简单的处理逻辑
            connectManager.d(macAddress);
            // connectDevice only logs the address it is given. The device it connects to is the
            // one passed to connectManager.d on the line before.
            connectDevice(macAddress);
            return 0;
        } else {
            return -201;
        }
    }

    @Override
    public int disconnectAllC1() {
        // Unlike disconnectC1, this leaves the assist scheduler running. If the scheduler is
        // active, its next run finds the binding empty and does nothing.
        NoloLogger.debug(TAG, "disconnectAllC1: ");
        if (!com.blakequ.bluetooth_manager_lib.util.a_2.a(appContext).b()) {
            return -200;
        }
        disconnectAllBle();
        //移除持久化 记录的蓝牙连接记录
        PreferenceUtils.putPreference(appContext, "BLE_DEVICES_BIND", "");
        NoloLogger.debug(TAG, "doDisconnectBLE: 清除连接持久化数据");
        return 0;
    }

    @Override
    public int disconnectC1(String macAddress) {
        // macAddress is only logged. Every current connection is dropped, the binding is cleared,
        // and the assist task is stopped.
        NoloLogger.debug(TAG, "disconnectC1: " + macAddress);
        if (!com.blakequ.bluetooth_manager_lib.util.a_2.a(appContext).b()) {
            return -200;
        }
        disconnectAllBle();
        //移除持久化 记录的蓝牙连接记录
        PreferenceUtils.putPreference(appContext, "BLE_DEVICES_BIND", "");
        //停止辅助连接
        stopAssist();
        NoloLogger.debug(TAG, "doDisconnectBLE: 清除连接持久化数据");
        return 0;
    }

    @Override
    public void initPlatform() {
        // The isRegistered check keeps repeated calls from registering this object with EventBus
        // twice. resetDevice then rebuilds the scanner, callbacks and listeners.
        NoloLogger.debug(TAG, "init: ");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NoloLogger.error(TAG,"记录4:"+Thread.currentThread().getName());
        Log.e(TAG, "usb iniEnv02");
        resetDevice();
        //自动连接已绑定的设备
        if (NDataProvider.getInstance(appContext).engine instanceof MultipleBleProvider) {
            // The bound device is auto-connected only when NDataProvider's engine is already this
            // provider.
            reportPartner();
        }

    }

    @Override
    public void stopDevice() {
        if (usbTransfer != null) {
            if (!NDataController.getInstance(appContext).hasUsbDevice()) {
                NoloLogger.debug(TAG, "setDevicePidVid: 当前连接，非usb 连接，可以设置 pid vid 为 ble 设备");
                usbTransfer.setDevicePidVid(1, 1);
            } else {
                NoloLogger.debug(TAG, "setDevicePidVid: 当前连接，为usb 连接，不可以设置 pid vid 为 ble 设备");
            }
            // The channel type is 1 or 2, chosen by qudao; one qudao value also requires a
            // specific package name. Any other qudao leaves the channel type as it was.
            if ("Server".equals(applicationLike.qudao) && appContext.getPackageName().equals("com.belvonix.lorlavex.huawei")){
                usbTransfer.setChannelType(1);
                NoloLogger.debug(TAG, applicationLike.qudao+"|setDevicePidVid:setChannelType ");
            }else if ("VRGlass".equals(applicationLike.qudao)){
                usbTransfer.setChannelType(1);
                NoloLogger.debug(TAG, applicationLike.qudao+"|setDevicePidVid:setChannelType ");
            }else if("NOLO_X1".equals(applicationLike.qudao)){
                usbTransfer.setChannelType(2);
                NoloLogger.debug(TAG, applicationLike.qudao+"|setDevicePidVid:setChannelType ");
            }
            NoloLogger.debug(TAG, "MultipleBLEExpImpl  setDevicePidVid: setChannelType");
        }
    }

    @Override
    public void startDevice() {
        super.startDevice();
    }



    @Override
    public ArrayList<BleBean> getC1ConnectedDevice() {
        // Returns null when connectManager is null, and an empty list when nothing is bound.
        // Otherwise it returns only those connected devices from l() whose address equals the
        // bound one, so the list holds at most the bound device.
        NoloLogger.debug(TAG, "getC1ConnectedDevice");
        if (connectManager != null) {
            ArrayList<BleBean> conversDevices = new ArrayList<>();
            String appointDevice = (String) PreferenceUtils.getPreference(appContext, "BLE_DEVICES_BIND", "");
            if (TextUtils.isEmpty(appointDevice)) {
                return conversDevices;
            }
            List<BluetoothDevice> allConnectedDevice = connectManager.l();
            NoloLogger.debug(TAG, "getC1ConnectedDevice: allConnectedDevice.size=" + connectManager.g().size());
            //获取当前连接的ble设备
            for (BluetoothDevice bluetoothDevice : allConnectedDevice) {
                if (bluetoothDevice != null) {
                    String address = bluetoothDevice.getAddress();
                    String name = bluetoothDevice.getName();
                    NoloLogger.debug(TAG, "getC1ConnectedDevice: name=" + name);
                    // A device with no name gets a generated one. For example, "AA:BB:CC:DD:EE:FF"
                    // drops its colons to "AABBCCDDEEFF", and the last four characters, "EEFF",
                    // are appended to the fixed prefix.
                    if (TextUtils.isEmpty(name)) {
                        if (appointDevice.equals(address)) {
                            String replace_mac = address.replace(":", "");
                            String endName = replace_mac.substring((replace_mac.length() - 4));
                            name = "NOLO_Controller_" + endName;
                            conversDevices.add(new BleBean(name, address));
                        }
                    } else {
                        if (appointDevice.equals(address)) {
                            conversDevices.add(new BleBean(name, address));
                        }
                    }
                }
            }
            NoloLogger.debug(TAG, "getC1ConnectedDevice: conversDevices.size=" + allConnectedDevice.size());
            return conversDevices;
        }
        return null;
    }

    @Override
    public int getC1CurrentState() {
        // Maps the bound address's state to a code: 112 while connecting, 111 when connected, and
        // 110 for any other state.
        int result = 110;
        String appointDevice = (String) PreferenceUtils.getPreference(appContext, "BLE_DEVICES_BIND", "");
        ConnectState connectState = connectManager.i(appointDevice);
        switch (connectState) {
            case CONNECTING:
                result = 112;
                break;
            case CONNECTED:
                result = 111;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public NControllerState getControllerStatesByDeviceType(int deviceType) {
        // With openLog set, usbTransfer is queried twice: once for the log line and once for the
        // return value.
        if (NoloApplicationLike.openLog) {
            NoloLogger.debug(TAG, deviceType + "|getControllerStatesByDeviceType: getButtons==>" + usbTransfer.getControllerStatesByDeviceType(deviceType).getButtons());
        }
        return usbTransfer.getControllerStatesByDeviceType(deviceType);
    }

    @Override
    public int getElectricityByDeviceType(int deviceType) {
        return usbTransfer.getElectricityByDeviceType(deviceType);
    }

    @Override
    public int getElectricityValueByDeviceType(int deviceType) {
        return usbTransfer.getElectricityValueByDeviceType(deviceType);
    }

    @Override
    public int getNoloHardwareVersionByDeviceType(int deviceType) {
        return usbTransfer.getNoloHardwareVersionByDeviceType(deviceType);
    }

    @Override
    public String getNoloHardwareVersionInfoByDeviceType(int deviceType) {
        return usbTransfer.getNoloHardwareVersionInfoByDeviceType(deviceType);
    }

    @Override
    public int getNoloSoVersion() {
        return usbTransfer.getNoloSoVersion();
    }

    @Override
    public float getNoloSoftwareVersionByDeviceType(int deviceType) {
        return usbTransfer.getNoloSoftwareVersionByDeviceType(deviceType);
    }

    @Override
    public String getNoloSoftwareVersionInfoByDeviceType(int deviceType) {
        return usbTransfer.getNoloSoftwareVersionInfoByDeviceType(deviceType);
    }

    @Override
    public NTrackedDevicePose getPoseByDeviceType(int deviceType) {
        return usbTransfer.getPoseByDeviceType(deviceType);
    }

    protected void launchNoloLauncher() {
        // Runs on the assist scheduler's thread every time AssistTask fires. It does nothing while
        // a GATT device matching either check below is connected.
        Log.d(TAG, "doAssistConnect: ");
        boolean huaWeiConnected = isHuaWeiConnected();
        boolean otherConnected = isOtherConnected();
        if (huaWeiConnected || otherConnected) {
            NoloLogger.debug(TAG, "doAssistConnect: 当前有其他ble连接，或者当前为usb 连接 engineHandler=" + NDataProvider.getInstance(appContext).engine + "| huaWeiConnected=" + huaWeiConnected);
        } else {
            try {
                String appointDevice = (String) PreferenceUtils.getPreference(appContext, "BLE_DEVICES_BIND", "");
                if (!TextUtils.isEmpty(appointDevice)) {
                    if (connectManager != null) {
                        // The bound address goes to d, and then k is called directly. This skips
                        // connectDevice, so the pid/vid and channel settings are not touched on
                        // this path.
                        connectManager.d(appointDevice);
                        connectManager.k();
                    }
                    Log.d(TAG, "doAssistConnect: finish =" + appointDevice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thin Runnable so the scheduler in startAssist can call launchNoloLauncher repeatedly.
     */
    class AssistTask implements Runnable {
        @Override
        public void run() {
            launchNoloLauncher();
        }
    }

    /**
     * 自动连接已绑定的设备
     */
    public void reportPartner() {
        // Uses the same skip checks as launchNoloLauncher. It is called from initPlatform and, for
        // two qudao values, from onScreenOn.
        NoloLogger.debug(TAG, "doAutoConnect: ");
        boolean huaWeiConnected = isHuaWeiConnected();
        boolean otherConnected = isOtherConnected();
        if (huaWeiConnected || otherConnected) {
            NoloLogger.debug(TAG, "doAutoConnect: 当前有其他ble连接，或者当前为usb 连接 engineHandler=" + NDataProvider.getInstance(appContext).engine + "| huaWeiConnected=" + huaWeiConnected);
        } else {
            try {
                String appointDevice = (String) PreferenceUtils.getPreference(appContext, "BLE_DEVICES_BIND", "");
                if (!TextUtils.isEmpty(appointDevice)) {
                    if (connectManager != null) {
                        connectManager.d(appointDevice);
                    }
                    // connectDevice is called even when connectManager is null; it then returns at
                    // its own null check.
                    connectDevice(appointDevice);
                    NoloLogger.debug(TAG, "doAutoConnect: finish");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void disconnectAllBle() {
        // Drops every address listed by connectManager.g(). A disconnected broadcast goes out only
        // for addresses that g(address) still reports.
        if (connectManager == null) {
            return;
        }
        NoloLogger.debug(TAG, "doDisconnectBLE: ");
        List<String> allConnectedDevice = connectManager.g();
        //获取当前连接的ble设备
        NoloLogger.debug(TAG, "doDisconnectBLE: allConnectedDevice.size=" + allConnectedDevice.size());
        for (String address : allConnectedDevice) {
            if (!TextUtils.isEmpty(address)) {
                disconnectDevice(address);
            }
        }
        // f and j run once here after the loop, and disconnectDevice also runs them after each
        // address. So for n addresses they run n+1 times.
        connectManager.f();
        connectManager.j();

    }

    private void disconnectDevice(String address) {
        // Empty addresses, and addresses for which g(address) is false, skip j, h, e and the
        // broadcast, but f and j on the manager still run.
        NoloLogger.debug(TAG, "doDisconnectBLELogic: ");
        if (connectManager == null) {
            return;
        }
        if (!TextUtils.isEmpty(address) && connectManager.g(address)) {
            NoloLogger.debug(TAG, "doDisconnectBLELogic: ==>" + address);
            connectManager.j(address);
            connectManager.h(address);
            connectManager.e(address);
            broadcastConnectStatus("BleStateDisConnected", address);
        }
        connectManager.f();
        connectManager.j();
    }

    public void startAssist() {
        Log.d(TAG, "startAssist:");
        // Nothing is scheduled while NDataController reports a USB device.
        if (NDataController.getInstance(appContext).hasUsbDevice()) {
            Log.d(TAG, "startAssist: usb connected do nothing ...... ");
            return;
        }
        // Shuts down any earlier scheduler first, so only one assist loop runs at a time.
        if (scheduler != null) {
            if (!scheduler.isShutdown()) {
                scheduler.shutdown();
            }
            scheduler = null;
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // The first launchNoloLauncher runs 1 second after this call and then every 60 seconds,
        // until stopAssist runs. stopAssist is called on every connected broadcast and from
        // disconnectC1.
        scheduler.scheduleAtFixedRate(new AssistTask(), 1, 60, TimeUnit.SECONDS);
    }

    public void stopAssist() {
        // Shutting down lets no new runs start. A run already in progress is not interrupted.
        Log.d(TAG, "stopAssist: ");
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * Maps a service UUID string to its characteristics, each keyed by UUID string.
     * cacheGattServices fills it, and findCharacteristic reads it.
     */
    private HashMap<String, Map<String, BluetoothGattCharacteristic>> serviceCharacteristics = new HashMap<>();

    @Override
    public void onDataDispatch(byte[] resValue) {
        forwardData(resValue);
    }

    private void forwardData(byte[] resValue) {
        dispatchNoloData(resValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        NoloLogger.debug(TAG, "onEvent: " + msg.getMsg());

    }

    @Override
    public void onScreenOff(Context context) {
        NDataProvider provider = NDataProvider.getInstance(context);
        if (provider.engine instanceof MultipleBleProvider) {
            NoloLogger.debug(TAG, "onScreenOff: ");
            if (scanner != null) {
                scanner.a(true);
            }
        }
    }

    @Override
    public void onScreenOn(Context context) {
        NDataProvider provider = NDataProvider.getInstance(context);
        // Passes false to scanner.a, the reverse of onScreenOff, and may then start an
        // auto-connect.
        if (provider.engine instanceof MultipleBleProvider) {
            NoloLogger.debug(TAG, "onScreenOn:");
            if (scanner != null) {
                scanner.a(false);
            }
            NDataProvider dataProvider = NDataProvider.getInstance(appContext);
            // This repeats the outer engine check using appContext in place of the context
            // argument.
            if (dataProvider.engine instanceof MultipleBleProvider) {
                // The bound device is re-connected on screen-on only for these two qudao values.
                if (("BRISATO".equals(applicationLike.qudao) || "NOLO_X1".equals(applicationLike.qudao))) {
                    //自动连接已绑定的设备
                    reportPartner();
                }
            }
        }
    }

    @Override
    public void registerNoloParsedDataListener(String tag, INoloParsedDataListener listener) {
        NoloLogger.debug(TAG, "registerNoloParsedDataListener");
        super.registerNoloParsedDataListener(tag,listener);
    }

    @Override
    public int startScanC1() {
        // Returns 0 once the a_2 check passes, even when scanner is null and startScan does
        // nothing.
        NoloLogger.debug(TAG, "startScanC1: ");
        if (!com.blakequ.bluetooth_manager_lib.util.a_2.a(appContext).b()) {
            return -200;
        }
        startScan();
        return 0;
    }

    @Override
    public int stopScanC1() {
        // Returns 0 once the check passes; stopScan only calls scanner.d() while scanner.b() is
        // true.
        NoloLogger.debug(TAG, "stopScanC1: ");

        if (!com.blakequ.bluetooth_manager_lib.util.a_2.a(appContext).b()) {
            return -200;
        }
        stopScan();
        return 0;
    }

    /**
     * scanCount counts matching scan results since the last scan end, including repeats of one
     * address. scanRound goes up at each scan end and back to 0 in onBleStateConnected.
     */
    int scanCount = 0;
    int scanRound = 0;

    private void broadcastScanState(String status, int reasonCode) {
        // A ScanResult broadcast carries the device list. Any other status carries reasonCode,
        // unless it is -1; for example, ScanOver passes -1 and so gets no code extra.
        Intent intent = new Intent(BroadcastConfig.bleScanResultAction);
        intent.putExtra(BroadcastConfig.keyData, status);
        if ("ScanResult".equals(status)) {
            intent.putParcelableArrayListExtra(BroadcastConfig.keyDataExtra, bleDevices);
        } else {
            if (reasonCode != -1) {
                intent.putExtra(BroadcastConfig.keyDataErrorExtra, reasonCode);
            }
        }
        appContext.sendBroadcast(intent);

    }

    private void setupScanCallbacks() {
        // Registers two callback objects on the current scanner. resetDevice calls this again for
        // each newly fetched scanner.
        scanner.a(new com.blakequ.bluetooth_manager_lib.c.d_2() {
            @Override
            public void onScanOver() {
                NoloLogger.debug(TAG, "onScanOver: ");
                // At the end of a scan, the counter is reset and the list cleared, so the next
                // round starts empty. Scanning is stopped if the bound device is already
                // connected.
                scanRound++;
                scanCount = 0;
                bleDevices.clear();
                String appointDevice = (String) PreferenceUtils.getPreference(appContext, "BLE_DEVICES_BIND", "");
                if (!TextUtils.isEmpty(appointDevice)) {
                    ConnectState connectState = connectManager.i(appointDevice);
                    //当前状态为已经连接，那么立即停止扫描
                    if (ConnectState.CONNECTED.equals(connectState)) {
                        stopScan();
                    }
                }
                broadcastScanState("ScanOver", -1);
            }
        });
        scanner.a(new com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.d_2() {
            @Override
            public void a(List<ScanResultCompat> results) {
                super.a(results);
                NoloLogger.debug(TAG, "onBatchScanResults: ");
            }

            @Override
            public void a(int errorCode) {
                // On failure, the list is cleared and the error code is broadcast. Codes 6 and 5
                // only add an extra log line.
                super.a(errorCode);
                NoloLogger.debug(TAG, "onScanFailed: " + errorCode);
                bleDevices.clear();
                broadcastScanState("ScanFailed", errorCode);
                if (6 == errorCode) {
                    NoloLogger.error(TAG, "onScanFailed: GPS定位功能未开启");
                } else if (5 == errorCode) {
                    NoloLogger.error(TAG, "onScanFailed: ocation permission is forbid ，未获取定位权限！");
                }
            }

            @Override
            public void a(int callbackType, ScanResultCompat result) {
                // Only named devices whose name contains either controller marker are kept.
                // Unnamed advertisers are skipped.
                super.a(callbackType, result);
                String name = result.a().getName();
                String address = result.a().getAddress();
                NoloLogger.error(TAG, "onScanResult: " + name + "  |  " + address);
                if (!TextUtils.isEmpty(name) && (name.contains("NOLO_Controller") || name.contains("NOLO_BTC_"))) {
                    //如果本地有 记录着 绑定的ble 数据 则 尝试去连接这个ble
                    String appointDevice = (String) PreferenceUtils.getPreference(appContext, "BLE_DEVICES_BIND", "");
                    //插入ble设备
                    addScannedDevice(new BleBean(name, address));
                    //使用分步处理  扫描的事情
                    scanCount++;
                    // Results are sent in batches: a ScanResult broadcast goes out on every sixth
                    // matching result, for example the 6th and the 12th.
                    if (scanCount % 6 == 0) {
                        //返回给前端显示
                        broadcastScanState("ScanResult", -1);
                        NoloLogger.debug(TAG, "onScanResult: " + scanCount);
                        // The bound address is compared only on those sixth results, using that
                        // result's address. If the bound device happens to be the 5th result, it
                        // is not connected until one of its own reports lands on a multiple of
                        // six.
                        if (address.equals(appointDevice)) {
                            if (connectManager != null) {
                                connectManager.d(appointDevice);
                            }
                            connectDevice(appointDevice);
                            stopScan();
                        }
                    }
                }
            }
        });
    }


    private boolean isBluetoothEnabled() {
        // Uses the same a_2 check as the public scan and connect methods; findCharacteristic
        // depends on it.
        return com.blakequ.bluetooth_manager_lib.util.a_2.a(appContext).b();
    }


    @Override
    public void resetDevice() {
        // Called by initPlatform and possibly from BaseProvider. Listener and state wiring happen
        // before super.resetDevice, and Bluetooth objects are fetched afterwards.
        NoloLogger.debug(TAG, "iniEnv: ");
        // Registered under the class simple name. Values sent to this listener become firmware
        // queries through dispatchMenuEvent.
        addFirmwareListener(MultipleBleProvider.class.getSimpleName(), scanListener);
        NDataController.getInstance(appContext).setBleListener(bleStateListener2);
        Log.e(TAG, "usb iniEnv03");
        super.resetDevice();

        // The screen observer and the two lists are created once. Later resets keep the same
        // instances.
        if (screenObserver == null) {
            screenObserver = new TcScreenObserver(appContext, this);
            screenObserver.register();
        }
        if (bleDevices == null) {
            bleDevices = new ArrayList<>();
        }
        if (deviceNames == null) {
            deviceNames = new ArrayList<>();
        }
        //初始化蓝牙
        scanner = com.blakequ.bluetooth_manager_lib.a_2.b(appContext);
        scanner.a(true);
        connectManager = com.blakequ.bluetooth_manager_lib.a_2.a(appContext);
        //配置扫描器
        configureScanner();
        //配置扫描回调
        setupScanCallbacks();
        //设置gatt 回调
        setupGatt();
        // When BaseProvider has no config yet, the raw dataconf resource is read. The parsed
        // values are only used for a log line.
        DataConfig dataConfig = BaseProvider.dataConfig;
        if (dataConfig == null) {
            //从 raw 资源读取配置
            InputStreamReader inputReader = null;
            String res = "";
            try {
                inputReader = new InputStreamReader(appContext.getResources().openRawResource(R.raw.dataconf));
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                // Lines are joined without separators, so the JSON must not depend on line breaks.
                while ((line = bufReader.readLine()) != null) {
                    res += line;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            Gson gson = new Gson();
            try {
                // The parsed config stays local and is never assigned to BaseProvider.dataConfig,
                // so every reset without a config reads the resource again.
                DataConfig config = gson.fromJson(res, DataConfig.class);
                if (config != null) {
                    if ("on".equals(config.getBle().getNswitch())) {
                        NoloLogger.debug(TAG, "iniEnv: defaultDev =》" + config.getBle().getDefaultDev() + "");
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            DataConfig.BleBean bleBean = dataConfig.getBle();
            if (bleBean != null) {
                if ("on".equals(bleBean.getNswitch())) {
                    NoloLogger.debug(TAG, "iniEnv: defaultDev =》" + bleBean.getDefaultDev() + "");
                }
            }
        }
    }


    private void configureScanner() {
        // Builds an options object with fixed values and passes the built result to a_2.a.
        // resetDevice calls this right after fetching scanner and connectManager.
        com.blakequ.bluetooth_manager_lib.b_2.b_3 options = new com.blakequ.bluetooth_manager_lib.b_2.b_3();
        options.a(300000L);
        options.b(10000L);
        options.c(5000L);
        options.d(10000L);
        options.a(false);
        options.b(1);
        options.e(1000L);
        options.c(Integer.MAX_VALUE);
        options.d(4);
        options.e(5);
        options.a(20000);

        com.blakequ.bluetooth_manager_lib.a_2.a(options.a());
    }

    public void connectDevice(String bluetoothDevice) {

        // The argument is only logged. The target is whatever address was last passed to
        // connectManager.d.
        NoloLogger.debug(TAG, "doConnectBLE: bluetoothDevice=" + bluetoothDevice);
        if (connectManager == null) {
            return;
        }
        // Unlike stopDevice, this sets pid/vid to 1,1 even while a USB device is present.
        // stopDevice then runs right after k.
        usbTransfer.setDevicePidVid(1, 1);
        // The result of i() only decides whether a log line is written.
        if (connectManager.i()) {
            NoloLogger.debug(TAG, "doConnectBLE: ");
        }
        connectManager.k();
        stopDevice();
    }

    private void startScan() {
        // Both scan helpers do nothing when scanner is null.
        if (scanner == null) {
            return;
        }
        scanner.c();
    }

    private void stopScan() {
        if (scanner == null) {
            return;
        }
        if (scanner.b()) {
            scanner.d();
        }
    }


    /**
     * 添加蓝牙设备记录
     *
     * @param noloBleDevice
     */
    private void addScannedDevice(BleBean noloBleDevice) {
        // hasDevice stays true only if no stored entry has the same address. For example, a second
        // report from "AA:BB:…" finds an entry, sets it false, and nothing is added.
        boolean hasDevice = true;
        for (BleBean ble : bleDevices) {
            if (ble.getAddress().equals(noloBleDevice.getAddress())) {
                hasDevice = false;
                break;
            }
        }
        if (hasDevice) {
            bleDevices.add(noloBleDevice);
            deviceNames.add(noloBleDevice.getName());
        }
    }

    /**
     * Only NORMAL and CONNECTED are turned into broadcasts; every other state is ignored. This
     * makes one of three paths that can announce the same connection, so broadcastConnectStatus
     * may run more than once per link change.
     */
    com.blakequ.bluetooth_manager_lib.connect.d_2 connectStateListener = new com.blakequ.bluetooth_manager_lib.connect.d_2() {
        @Override
        public void a(String address, ConnectState state) {
            NoloLogger.debug(TAG, "onConnectStateChanged: state=" + state);
            NoloLogger.debug(TAG, "回调了stateListener: state=" + state);
            switch (state) {
                case NORMAL:
                    broadcastConnectStatus("BleStateDisConnected", address);
                    break;
                case CONNECTED:
                    broadcastConnectStatus("BleStateConnected", address);
                    break;
                default:
                    break;
            }
        }
    };

    private void setupGatt() {
        // The listener, the GATT callback, the service UUID and the two subscription entries are
        // all handed to the current connectManager. That is why this has to run after
        // connectManager is fetched in resetDevice.
        connectManager.a(connectStateListener);
        connectManager.a(new BluetoothGattCallback() {
            //数据回调通道    信息 直接处理即可
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Every notification is parsed first, and only then is dispatchPartnerReport
                // called.
                super.onCharacteristicChanged(gatt, characteristic);
                onCharacteristicReceived(characteristic);
                dispatchPartnerReport();
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                NoloLogger.debug(TAG, "onCharacteristicRead: ");
                // A read result is only checked for failure; the value that was read is not used
                // here.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // 读取失败时记录日志
                    NoloLogger.error(TAG, "fail to read characteristic");
                }
            }

            //数据写回调
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                NoloLogger.debug(TAG, "onCharacteristicWrite: ");
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    NoloLogger.error(TAG, "fail to write characteristic");
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Each descriptor write completion, whatever its status, moves the OTA controller
                // to its next descriptor.
                BleOtaController.getInstance(appContext).writeNextDescriptor();
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // Handles only devices whose name contains a controller marker. Unnamed devices
                // and other devices are ignored.
                NoloLogger.debug(TAG, gatt + "|onConnectionStateChange: newState=" + newState);
                BluetoothDevice device = gatt.getDevice();
                String name = device.getName();
                String address = device.getAddress();
                if (!TextUtils.isEmpty(name) && (name.contains("NOLO_Controller") || name.contains("NOLO_BTC_"))) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // The first controller to connect while nothing is bound becomes the
                        // binding. An existing binding is never overwritten by connecting to a
                        // different controller.
                        String value = (String) PreferenceUtils.getPreference(appContext, "BLE_DEVICES_BIND", "");
                        if (TextUtils.isEmpty(value)) {
                            // 记录下连接的ble
                            PreferenceUtils.putPreference(appContext, "BLE_DEVICES_BIND", address);
                        }
                        broadcastConnectStatus("BleStateConnected", address);
                        //连接成功之后 开始去 搜索设备的服务
                        try {
                            // Blocks the callback thread for 2000 ms before asking for service
                            // discovery. An interrupt during the wait skips discovery for this
                            // connection.
                            Thread.sleep(2000);
                            boolean isFindservdeces = gatt.discoverServices();
                            NoloLogger.debug(TAG, "onConnectionStateChange: discoverServices=" + isFindservdeces);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            broadcastConnectStatus("BleStateDisConnected", address);
                        }
                    }
                }
            }

            //服务发现
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                // The handle is stored even when discovery failed. The characteristic map is
                // refreshed only on success.
                MultipleBleProvider.this.gatt = gatt;
                NoloLogger.debug(TAG, gatt + "|onServicesDiscovered: =" + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    //遍历服务，缓存各个服务的特征
                    cacheGattServices(gatt);
                }
            }
        });
        // The service UUID and two subscription entries are set up through the library builders,
        // one for the notify characteristic and one for the write characteristic.
        connectManager.k(BleUuids.MAIN_SERVICE);
        BluetoothSubScribeData.b_2 notifySubscribe = new BluetoothSubScribeData.b_2();
        notifySubscribe.a(UUID.fromString(BleUuids.NOTIFY_CHARACTERISTIC));
        connectManager.a(notifySubscribe.a());
        BluetoothSubScribeData.b_2 writeSubscribe = new BluetoothSubScribeData.b_2();
        writeSubscribe.a(UUID.fromString(BleUuids.WRITE_CHARACTERISTIC));
        connectManager.a(writeSubscribe.a());
    }


    /**
     * Counts every packet handled by onCharacteristicReceived.
     */
    int receiveCount = 0;
    byte[] lastData;// 上一次数据
    long lastReceiveTime;// 接收数据的时间

    private void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        // Each packet is stored as lastData, with its arrival time, before anything else happens.
        UUID uuid = characteristic.getUuid();
        lastData = characteristic.getValue();
        receiveCount++;
        //提供1000分之一
        int picture = (receiveCount % 1000);
        lastReceiveTime = System.currentTimeMillis();
        // Only 15- or 20-byte packets go to usbTransfer for parsing. Packets of any other length
        // are only logged.
        if (lastData.length == 15 || lastData.length == 20) {
            BaseProvider.usbTransfer.sendDataToResolveWithOnePackage(lastData);
        } else {
            NoloLogger.debug(TAG, "onRecive: 数据长度异常==" + lastData.length);
        }
        // onNoloBytes receives every packet, whatever its length.
        onNoloBytes(lastData);
        // Packets from any characteristic other than the main notify one are also broadcast as hex
        // plus raw bytes.
        if (!BleUuids.NOTIFY_CHARACTERISTIC.equals(uuid.toString())) {
            broadcastCharacteristic("com.belvonix.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }
    }

    @Override
    public void writeNoloDataWithChanel(byte[] buffer, int chanel) {
        // Channel 1 writes to the data characteristic, channel 2 to the OTA characteristic, and
        // any other value to the main write characteristic through dispatchNoloData. Only channel
        // 2's result is logged.
        if (chanel == 1) {
            writeServiceData(buffer);
        } else if (chanel == 2) {
            //写入服务 升级 使用 写操作
            boolean writed = writeServiceDataAlt(buffer);
            NoloLogger.debug(TAG, "writeNoloDataWithChanel: writeOTABlock=" + writed);
        } else {
            forwardData(buffer);

        }
    }

    public void dispatchNoloData(byte[] buffer) {
        // The characteristic lookup throws IllegalArgumentException through findCharacteristic
        // when Bluetooth is off. It returns null, and nothing is sent, until service discovery has
        // filled the cache.
        NoloLogger.debug(TAG, "writeBuffer: " + CryptoUtils.toHexString(buffer).toString());
        if (writeCharacteristic == null) {
            writeCharacteristic = findCharacteristic(BleUuids.MAIN_SERVICE, BleUuids.WRITE_CHARACTERISTIC);
        }
        BluetoothGattCharacteristic gattCharacteristic = writeCharacteristic;
        if (gattCharacteristic == null) {
            NoloLogger.error(TAG, "FAILED_INVALID_CHARACTER");
            return;
        }
        boolean isSend = false;
        // With no gatt, the value is not set and isSend stays false; the log line is still
        // written.
        if (gatt != null) {
            gattCharacteristic.setValue(buffer);
            //发送应答通道 因此 需要将接受 同时打开
            gatt.setCharacteristicNotification(writeCharacteristic, true);
            isSend = gatt.writeCharacteristic(writeCharacteristic);
        }
        NoloLogger.error(TAG, gatt + "|writeBuffer send:" + isSend + "-->value[0]：" + buffer[0] + "data:" + buffer);
    }

    /**
     * 查询固件信息
     */
    protected void dispatchMenuEvent(int info) {
        // Returns without sending when connectManager.i() is false.
        if (!connectManager.i()) {
            return;
        }
        NoloLogger.debug(TAG, "queryFirmWareInfo: info=" + info);
        // Builds a 20-byte command. Info 1 sets the first byte to 0xf6 and info 11 sets it to
        // 0xf1; any other value leaves all 20 bytes at zero and still sends them.
        byte[] orders = new byte[20];
        if (info == 1) {
            orders[0] = (byte) 0xf6;
        } else if (info == 11) {
            orders[0] = (byte) 0xf1;
            NoloLogger.debug(TAG, "queryFirmWareInfo: SN");
        }
        dispatchNoloData(orders);
    }

    /**
     * onValue turns a value into a firmware query; onValuePair ignores its input.
     */
    NumericListener scanListener = new NumericListener() {
        @Override
        public void onValue(int value) {
            dispatchMenuEvent(value);
        }

        @Override
        public void onValuePair(int type, int value) {

        }
    };

    private void broadcastConnectStatus(String name, String address) {
        // Every non-empty name is broadcast. The extra state changes below apply only to
        // connected, disconnected and off. The other names, such as BleStateOn or BleStateTurnOff,
        // only produce the intent.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Intent intent = new Intent(BroadcastConfig.bleConnectConditionAction);
        intent.putExtra(BroadcastConfig.keyData, name);
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(BroadcastConfig.keyDataAddressExtra, address);
        }
        appContext.sendBroadcast(intent);
        NoloLogger.debug(TAG, "updateBLEConnectStatus2client: " + NDataProvider.getInstance(appContext).engine);
        // A connect reports status 1 and stops the assist loop. Because several callbacks report
        // the same connect, this can happen more than once.
        if ("BleStateConnected".equals(name)) {
            NoloLogger.debug(TAG, "updateBLEConnectStatus2client: 蓝牙已连接");
            updateConnectedStatus(this, 1);
            //停止辅助连接
            stopAssist();
        } else if ("BleStateDisConnected".equals(name)) {
            NoloLogger.debug(TAG, "updateBLEConnectStatus2client: 蓝牙断开了");
            if (!NDataController.getInstance(appContext).hasUsbDevice()) {
                NoloLogger.debug(TAG, "蓝牙断开 updateBLEConnectStatus2client: usb 没有连接");
                updateConnectedStatus(this, 0);
            }
            reportEnabled = false;
            hmdChipId = null;
            stopThirdPartySdk();
        } else if ("BleStateOff".equals(name)) {
            NoloLogger.debug(TAG, "updateBLEConnectStatus2client: 蓝牙关闭了");
            if (!NDataController.getInstance(appContext).hasUsbDevice()) {
                NoloLogger.debug(TAG, "蓝牙关闭 updateBLEConnectStatus2client: usb 没有连接");
                updateConnectedStatus(this, 0);
                //开启辅助连接
                startAssist();
            }
            reportEnabled = false;
            hmdChipId = null;
            stopThirdPartySdk();
        }
    }

    private void broadcastCharacteristic(final String action,
                                         final BluetoothGattCharacteristic characteristic) {

        // The intent is sent even when the value is empty or null; in that case it carries no
        // extras.
        final Intent intent = new Intent(action);
        // 以十六进制字符串写入数据
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(
                    data.length);
            // Each byte becomes two uppercase hex digits. For example, bytes 0x0A and 0xFF become
            // "0AFF".
            for (final byte byteChar : data)
                stringBuilder.append(String.format("%02X", byteChar));

            intent.putExtra("com.belvonix.bluetooth.le.EXTRA_DATA"   //值
                    , stringBuilder.toString());
            intent.putExtra("com.belvonix.bluetooth.le.EXTRA_DATA_BYTE"   //byte本身
                    , characteristic.getValue());
            intent.putExtra("com.belvonix.bluetooth.le.EXTRA_UUID"
                    , characteristic.getUuid().toString());
        }
        appContext.sendBroadcast(intent);
    }

    // 蓝牙状态监听
    BleStateListener bleStateListener2 = new BleStateListener() {
        @Override
        public void onBleStateConnected(String address) {
            // A connect stops scanning, resets scanRound, notifies the monitor, broadcasts and
            // reapplies the device settings, in that order.
            NoloLogger.debug(TAG, "onBleStateConnected: ");
            stopScan();
            scanRound = 0;
            if (MultipleBleProvider.deviceMonitorListener != null) {
                MultipleBleProvider.deviceMonitorListener.onBleStateConnected();
            }
            broadcastConnectStatus("BleStateConnected", address);
            stopDevice();
        }

        @Override
        public void onBleStateDisConnected(String address) {
            NoloLogger.debug(TAG, "onBleStateDisConnected: ");
            if (MultipleBleProvider.deviceMonitorListener != null) {
                MultipleBleProvider.deviceMonitorListener.onBleStateDisConnected();
            }
            broadcastConnectStatus("BleStateDisConnected", address);
        }

        /**
         * 蓝牙关闭
         */
        @Override
        public void onBleStateOff() {
            NoloLogger.debug(TAG, "onBleStateOff: ");
            if (MultipleBleProvider.deviceMonitorListener != null) {
                MultipleBleProvider.deviceMonitorListener.onBleStateOff();
            }
            // For two qudao values, the off and on changes reach only the monitor listener and are
            // not broadcast.
            if (!("BRISATO".equals(applicationLike.qudao) || "ALLWINNER".equals(applicationLike.qudao))) {
                broadcastConnectStatus("BleStateOff", null);
            }
        }

        @Override
        public void onBleStateOn() {
            NoloLogger.debug(TAG, "onBleStateOn: ");
            if (MultipleBleProvider.deviceMonitorListener != null) {
                MultipleBleProvider.deviceMonitorListener.onBleStateOn();
            }
            if (!("BRISATO".equals(applicationLike.qudao) || "ALLWINNER".equals(applicationLike.qudao))) {
                broadcastConnectStatus("BleStateOn", null);
            }
        }

        @Override
        public void onBleStateTurnOff() {
            NoloLogger.debug(TAG, "onBleStateTurnOff: ");
            // Turn-off and turn-on are broadcast before the monitor listener is called; the other
            // callbacks call it first.
            broadcastConnectStatus("BleStateTurnOff", null);
            if (MultipleBleProvider.deviceMonitorListener != null) {
                MultipleBleProvider.deviceMonitorListener.onBleStateTurnOff();
            }
        }

        @Override
        public void onBleStateTurnOn() {
            NoloLogger.debug(TAG, "onBleStateTurnOn: ");
            broadcastConnectStatus("BleStateTurnOn", null);
            if (MultipleBleProvider.deviceMonitorListener != null) {
                MultipleBleProvider.deviceMonitorListener.onBleStateTurnOn();
            }
        }
    };

    private boolean isHuaWeiConnected() {
        // Returns true as soon as one GATT-connected device's name contains the fixed marker
        // below. Unnamed devices are skipped, and an empty list gives false.
        BluetoothManager mBluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> connectedDevices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        NoloLogger.debug(TAG, "isHuaWeiConnected: connectedDevices=" + connectedDevices.size());
        //获取当前连接的ble设备
        for (BluetoothDevice bluetoothDevice : connectedDevices) {
            String name = bluetoothDevice.getName();
            NoloLogger.debug(TAG, "isHuaWeiConnected: device=" + name);
            if (TextUtils.isEmpty(name)) {
                //无名称的设备跳过
            } else {
                if (name.contains("HUAWEI")) {
                    NoloLogger.debug(TAG, "isHuaWeiConnected: 处理 huawei ble");
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isOtherConnected() {
        // Returns true when any named GATT-connected device lacks both controller markers. Only
        // unnamed devices or controllers connected gives false.
        BluetoothManager mBluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> connectedDevices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        NoloLogger.debug(TAG, "isOtherConnected: connectedDevices=" + connectedDevices.size());
        //获取当前连接的ble设备
        for (BluetoothDevice bluetoothDevice : connectedDevices) {
            String name = bluetoothDevice.getName();
            NoloLogger.debug(TAG, "isOtherConnected: device=" + name);
            if (TextUtils.isEmpty(name)) {
                //无名称的设备跳过
            } else {
                //过滤掉 nolo 设备
                boolean isNoloBleConnected = name.contains("NOLO_Controller") || name.contains("NOLO_BTC_");
                if (!isNoloBleConnected) {
                    //当前已经有其他手柄连接
                    NoloLogger.debug(TAG, "isOtherConnected: 已经连接其他手柄！！");
                    return true;
                }
            }
        }

        return false;
    }

    private BluetoothGattCharacteristic findCharacteristic(String serverID, String characteristicID) {

        // Throws instead of returning null when Bluetooth is off. Every caller of
        // dispatchNoloData, such as triggerHapticPulse, can therefore throw.
        if (!isBluetoothEnabled()) {
            throw new IllegalArgumentException(" Bluetooth is no enable please call BluetoothAdapter.enable()");
        }
        Map<String, BluetoothGattCharacteristic> charasMap = serviceCharacteristics.get(serverID);
        if (charasMap == null) {
            NoloLogger.error(TAG, "Not found the serviceUUID!");
            return null;
        }
        BluetoothGattCharacteristic characteristic = null;
        // Keys must match exactly. They come from UUID.toString, which is lowercase, so the
        // BleUuids constants only match in that form.
        for (Map.Entry<String, BluetoothGattCharacteristic> stringBluetoothGattCharacteristicEntry : charasMap.entrySet()) {
            if (characteristicID.equals(stringBluetoothGattCharacteristicEntry.getKey())) {
                characteristic = stringBluetoothGattCharacteristicEntry.getValue();
                break;
            }
        }
        return characteristic;
    }

    public void cacheGattServices(BluetoothGatt gatt) {
        // A null handle leaves the cache untouched and turns no notifications on.
        if (gatt == null) {
            return;
        }

        List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
        for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
            List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
            NoloLogger.error(TAG, "--->BluetoothGattService" + bluetoothGattService.getUuid().toString());
            NoloLogger.debug(TAG, "initBLE: characteristics.size()=" + characteristics.size());
            Map<String, BluetoothGattCharacteristic> characteristicHashMap = new HashMap<>();
            String uuid2 = bluetoothGattService.getUuid().toString();
            for (BluetoothGattCharacteristic gattCharacteristic : bluetoothGattService.getCharacteristics()) {
                UUID uuid = gattCharacteristic.getUuid();
                NoloLogger.error("---->gattCharacteristic", gattCharacteristic.getUuid().toString());
                NoloLogger.debug(TAG, "initBLE: gattCharacteristic uuid=>" + uuid.toString());
                characteristicHashMap.put(gattCharacteristic.getUuid().toString(), gattCharacteristic);
            }
            // Rediscovering a service replaces its inner map. Services not found this time keep
            // their old entries.
            serviceCharacteristics.put(uuid2, characteristicHashMap);

        }
        //开启通知特征
        enableCharacteristicByUuid(gatt, BleUuids.MAIN_SERVICE, BleUuids.NOTIFY_CHARACTERISTIC);
    }

    private void enableCharacteristicByUuid(BluetoothGatt gatt, String serviceId, String characterId) {
        // Nothing happens when the service or the characteristic is not in the cache.
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(serviceId, characterId);
        if (gattCharacteristic != null) {
            enableNotifyIfValid(gatt, gattCharacteristic);
        }
    }

    public void setNotification(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean isEnable) {

        // Returns right away for a null handle, after a warning.
        if (bluetoothGatt == null) {
            NoloLogger.warn(TAG, " --------- BluetoothAdapter not initialized --------- ");
            return;
        }

        //启用数据的自动推送
        boolean isEnableNotification = bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, isEnable);
        NoloLogger.debug(TAG, "setCharacteristicNotification: isEnableNotification=" + isEnableNotification);
        // When the local notification call succeeds, every descriptor of the characteristic gets
        // ENABLE_NOTIFICATION_VALUE and is written, one write per descriptor.
        if (isEnableNotification) {
            List<BluetoothGattDescriptor> descriptors = bluetoothGattCharacteristic.getDescriptors();
            if (descriptors != null && descriptors.size() > 0) {
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bluetoothGatt.writeDescriptor(descriptor);
                }
            }
        } else {
            NoloLogger.debug(TAG, "setCharacteristicNotification: == fale do nothing");

        }
        NoloLogger.debug(TAG, " --------- Connect setCharacteristicNotification --------- " + bluetoothGattCharacteristic.getUuid());
    }

    public void readCharacteristicValue(final BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // The read outcome arrives later in onCharacteristicRead. Here, only whether the request
        // was accepted is logged.
        if (bluetoothGatt == null) {
            NoloLogger.warn(TAG, " --------- BluetoothAdapter not initialized --------- ");
            return;
        }
        boolean readCharacteristic = bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
        NoloLogger.debug(TAG, bluetoothGatt + "|readCharacteristic: ===>" + readCharacteristic);
    }

    private void setupNotify(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
        // For the main notify UUID, a readable characteristic clears the previous notify target
        // and reads once. A notifiable one becomes the new target with notifications on. A final
        // read is then always issued, so a readable characteristic is read twice.
        UUID uuid = characteristic.getUuid();
        if (BleUuids.NOTIFY_CHARACTERISTIC.equals(uuid.toString())) {
            final int charaProp = characteristic.getProperties();
            NoloLogger.debug(TAG, "setNotify: charaProp=" + charaProp);
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                // If there is an active notification on a
                // characteristic, clear
                // it first so it doesn't update the data field on the user
                // interface.
                if (notifyCharacteristic != null) {
                    setNotification(bluetoothGatt, notifyCharacteristic, false);
                    notifyCharacteristic = null;
                }
                readCharacteristicValue(bluetoothGatt, characteristic);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                notifyCharacteristic = characteristic;
                setNotification(bluetoothGatt, characteristic, true);
            }
            readCharacteristicValue(bluetoothGatt, characteristic);
        } else if (BleUuids.SECOND_NOTIFY_CHARACTERISTIC.equals(uuid.toString())) {
            // The second notify UUID follows the same steps but has no trailing read. Any other
            // UUID is ignored.
            final int charaProp = characteristic.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                // If there is an active notification on a
                // characteristic, clear
                // it first so it doesn't update the data field on the user
                // interface.
                if (notifyCharacteristic2 != null) {
                    setNotification(bluetoothGatt, notifyCharacteristic2, false);
                    notifyCharacteristic2 = null;
                }
                readCharacteristicValue(bluetoothGatt, characteristic);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                notifyCharacteristic2 = characteristic;
                setNotification(bluetoothGatt, characteristic, true);
            }
        }
    }

    /**
     * 对特征进行  notify
     *
     * @param gatt
     * @param characteristic
     */
    private void enableNotifyIfValid(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        if (characteristic == null) {
            return;
        }

        setupNotify(gatt, characteristic);
    }

    public boolean writeServiceData(byte[] data) {
        // Returns false when gatt is null, the data service or characteristic is missing, or the
        // write is rejected. True means only that the write was queued.
        if (gatt != null) {
            BluetoothGattService gattService = gatt.getService(UUID.fromString(BleUuids.DATA_SERVICE));
            if (gattService != null) {
                BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(BleUuids.DATA_WRITE_CHARACTERISTIC));
                if (gattCharacteristic == null) {
                    NoloLogger.error(TAG, "mBluetoothGattCharateristic is null");
                    return false;
                }
                //必须要指定这个属性
                gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                //设置输出数据
                gattCharacteristic.setValue(data);
                boolean isOk = gatt.writeCharacteristic(gattCharacteristic);
                if (!isOk) {
                    NoloLogger.error(TAG, "false write");
                    return false;
                } else {
                    return true;
                }
            } else {
                NoloLogger.error(TAG, "get service fail");
            }
        }
        return false;
    }


    public boolean writeServiceDataAlt(byte[] data) {
        // Same steps as writeServiceData, but it targets the OTA write characteristic and logs the
        // null-gatt case as well.
        if (gatt != null) {
            BluetoothGattService gattService = gatt.getService(UUID.fromString(BleUuids.DATA_SERVICE));
            if (gattService != null) {
                BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(BleUuids.OTA_WRITE_CHARACTERISTIC));
                if (gattCharacteristic == null) {
                    NoloLogger.error(TAG, "mBluetoothGattCharateristic is null");
                    return false;
                }
                //必须要指定这个属性
                gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                //设置输出数据
                gattCharacteristic.setValue(data);
                boolean isOk = gatt.writeCharacteristic(gattCharacteristic);
                if (!isOk) {
                    return false;
                } else {
                    return true;
                }
            } else {
                NoloLogger.error(TAG, "get service fail");
                return false;
            }
        } else {
            NoloLogger.error(TAG, "mBluetoothGatt is null");
            return false;
        }
    }


    @Override
    public void triggerHapticPulse(int unControllerIndex, int unAxisId) {
        // Both arguments are ignored. Every call sends the same 20-byte command: 0xe1 then 0x60 as
        // the first two bytes, and zeros after.
        byte[] orders = new byte[20];
        //设置震动
        orders[0] = (byte) 0xe1;
        orders[1] = (byte) (0x60);
        dispatchNoloData(orders);
    }

    //下位机 不予处理此方法
    @Override
    public void sendData(byte[] bytes) {

    }

    //下位机 不予处理此方法
    @Override
    public void writeNoloData(byte[] bytes) {

    }

    @Override
    public void setHmdType(int hmdType) {
        // Passed straight to usbTransfer, which also serves the pose queries.
        usbTransfer.setHmdType(hmdType);
    }

    @Override
    public int setPredictionTime(int predictionTimeMs) {
        // Returns whatever usbTransfer reports for the requested prediction time.
        return usbTransfer.setPredictionTime(predictionTimeMs);
    }

    /** The GATT of the connected controller, or null before its services were discovered. */
    public BluetoothGatt getGatt() {
        return gatt;
    }
}
