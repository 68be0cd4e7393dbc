/*
 * Exposes a fixed set of three tracked devices (headset at index 0, two controllers at 1 and 2) to
 * bound clients through the IHWVRInteractiveDevice binder, reading poses, buttons, battery and
 * versions through the getters inherited from CoreService. Client indices pass through
 * mapDeviceIndex before they reach those getters. Connection events from the device layer reach
 * deviceMonitorListener, which updates the shared DeviceInfo entries and fans each change out to
 * the registered DeviceStateChangedCallback clients on a one-thread executor. Broadcasts and USB
 * events toggle usbReady, which decides whether controller queries return real data. Destroying
 * the service ends the whole process, and so does a USB detach unless its flag is 1.
 */
package com.belvonix.lorlavex.huawei;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hwvrexternaldevice.DeviceInfo;
import com.huawei.hwvrexternaldevice.DeviceStateChangedCallback;
import com.huawei.hwvrexternaldevice.Posture;
import com.huawei.hwvrexternaldevice.interactive.IHWVRInteractiveDevice;
import com.huawei.hwvrexternaldevice.interactive.controller.ControllerData;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.lorlavex.core.CoreService;
import com.belvonix.lorlavex.core.ble.MultipleBleProvider;
import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.callback.ControllerChangeListener;
import com.belvonix.lorlavex.core.callback.DeviceMoniterListener;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.utils.ActivityUtils;
import com.belvonix.lorlavex.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Relies on CoreService for deviceManager, appAgency and the getPose, getControllerState,
 * getElectricityValue, getElectricity and getSoftwareVersion readers used throughout.
 */
public class HuaWeiService extends CoreService {
    private static final String TAG = "HuaWeiService";
    /**
     * Compared with the top activity name in getControllerData; when this launcher activity is on
     * top, a blocked controller query sets usbReady back to true.
     */
    private static final String APPLICATION_NAME_UNIHOME = "com.huawei.android.launcher.unihome.UniHomeLauncher";

    /**
     * Gates getControllerData for mapped indices 1 and 2; cleared by the stop broadcast and by USB
     * detach, set again by the start or home broadcasts, initTransmission, controller change type
     * 1, or the launcher check.
     */
    private boolean usbReady = true;
    /**
     * Chooses the 1/2 index swap in mapDeviceIndex, the button bit layout in getControllerData,
     * and whether attachment is assumed or read from pose 1.
     */
    private boolean is6DOF = true;
    /**
     * Holds the three entries built by initDevices; these same objects are changed in place by
     * every event and returned as-is by getCurrentDevices, and the list is emptied in onDestroy.
     */
    List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    /**
     * Client callbacks: registerListener adds, unregisterListener removes, and a callback that
     * throws while being notified is dropped.
     */
    volatile Vector<DeviceStateChangedCallback> stateListeners = new Vector<>();
    ReentrantLock mLock = new ReentrantLock();
    /**
     * Created in onCreate with one thread, so queued notifications are delivered one at a time in
     * submission order; notifyDeviceStateChanged submits to it.
     */
    public ExecutorService executor;
    /**
     * Built in the constructor, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver actionReceiver;
    /** The package of the client that registered through the binder; the bind intent only names this service. */
    private volatile String callerPackage;

    /**
     * Builds index 0 as the headset (type 2, state 1) and indices 1 and 2 as controllers (type 1,
     * state 0), all with 6 degrees of freedom. It only appends, so a second call would add
     * duplicates.
     */
    private void initDevices() {
        DeviceInfo deviceInfo1 = new DeviceInfo();
        DeviceInfo deviceInfo2 = new DeviceInfo();
        DeviceInfo deviceInfo3 = new DeviceInfo();
        deviceInfo1.setDeviceIdentify("NHMD");
        deviceInfo1.setDeviceIndex(0);
        deviceInfo1.setDeviceName("NOLO HMD");
        deviceInfo1.setDegreesOfFreedom(6);
        deviceInfo1.setDeviceState(1);
        deviceInfo1.setDeviceType(2);
        deviceInfo2.setDeviceIdentify("NLEFT");
        deviceInfo2.setDeviceIndex(1);
        deviceInfo2.setDeviceName("NOLO LEFT");
        deviceInfo2.setDegreesOfFreedom(6);
        deviceInfo2.setDeviceState(0);
        deviceInfo2.setDeviceType(1);


        deviceInfo3.setDeviceIdentify("NRIGHT");
        deviceInfo3.setDeviceIndex(2);
        deviceInfo3.setDeviceName("NOLO RIGHT");
        deviceInfo3.setDegreesOfFreedom(6);
        deviceInfo3.setDeviceState(0);
        deviceInfo3.setDeviceType(1);

        // List position matches index here, but every lookup searches by getDeviceIndex rather
        // than by position.
        devices.add(deviceInfo1);
        devices.add(deviceInfo2);
        devices.add(deviceInfo3);
    }

    /**
     * 注册usb从结束到刚刚开始和结束数据传输以及返回首页的广播
     */

    private void registerActionReceiver() {
        // onReceive in actionReceiver turns the start and home actions into usbReady true and the
        // stop action into usbReady false.
        IntentFilter intentFundaction = new IntentFilter();
        intentFundaction.addAction(BroadcastConfig.stopDataHuaweiAction);
        intentFundaction.addAction(BroadcastConfig.startDataHuaweiAction);
        intentFundaction.addAction(BroadcastConfig.overHomeAction);
        // Paired with unregisterActionReceiver in onDestroy; the platform's unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        registerReceiver(actionReceiver, intentFundaction);
    }

    private void clearDevices() {
        devices.clear();
    }

    /**
     * With is6DOF set, swaps controller indices: 1 becomes 2 and 2 becomes 1, while 0, 3 and -1
     * pass through unchanged. Every binder method that takes an index and bootUpOrDown go through
     * it.
     */
    private int mapDeviceIndex(int tmpDeviceIndex) {
        int index = tmpDeviceIndex;
        if (true == is6DOF) {
            if (tmpDeviceIndex == 1) {
                index = 2;
            } else if (tmpDeviceIndex == 2) {
                index = 1;
            }
        }

        return index;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The package logged here comes from the bind intent's component, not from the caller; the
        // caller's package is captured in registerListener.
        Log.d(TAG, "onBind: packageName======" + intent.getComponent().getPackageName());
        // Hooks the monitor listener, starts the device layer, then pushes the headset's available
        // state to any callbacks already registered.
        deviceManager.registerDeviceMoniterListener(deviceMonitorListener);
        deviceManager.startDevice();
        initTransmission();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Entries are created before the listener is registered so device events have entries to
        // update.
        initDevices();
        NDataProvider.getInstance(getApplication()).registerDeviceMoniterListener(deviceMonitorListener);
        registerActionReceiver();
        executor = Executors.newFixedThreadPool(1);

        Log.d(TAG, "onCreate: ");
        // Logs the milliseconds elapsed since appAgency recorded the application start.
        Log.d(TAG, "onCreate: =" + (System.currentTimeMillis() - appAgency.getApplicationStartMillisTime()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoloLogger.debug(TAG, "onDestroy: ");
        // Detaching from deviceManager is wrapped so an exception there is only printed and the
        // remaining teardown still runs.
        try {
            stateListeners.clear();
            deviceManager.unregisterDeviceMoniterListener(deviceMonitorListener);
            deviceManager.setControllerChangeListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearDevices();
        unregisterActionReceiver();
        // Ends the whole process after teardown, so nothing else in it keeps running; System.exit
        // follows killProcess as a second exit path.
        int _ownerPid = android.os.Process.myPid();
        Log.d(TAG, "onDestroy: myPid=" + _ownerPid);
        android.os.Process.killProcess(_ownerPid);
        System.exit(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand: ");
        deviceManager.registerDeviceMoniterListener(deviceMonitorListener);
        // Builder(Context, String) needs API 26, so the channel is created first through
        // startForegroundWork and the notification then names the same channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            Log.d(TAG, "onStartCommand: Android 8.0+");
            startForegroundWork();
            Notification notification = new Notification.Builder(this, "huawei")
                    .setSmallIcon(R.drawable.ic_app_img)
                    .build();
            startForeground(200, notification);
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // callerPackage is set only in registerListener, so it is null when no client registered a
        // callback, and clearAppKey is then skipped; only the most recent registering caller is
        // kept.
        String packageName = callerPackage;
        Log.d(TAG, "onUnbind: packageName======" + packageName);
        if (packageName != null) {
            deviceManager.clearAppKey(packageName);
        }
        return super.onUnbind(intent);
    }

    /**
     * Re-enables usbReady, decides attachment (assumed when is6DOF, otherwise read from pose 1),
     * then finds the first entry with index 0, sets it to state 1 and sends one notification.
     */
    private void initTransmission() {
        usbReady = true;

        if (true == is6DOF) {
            deviceAttached = true;
        } else {
            NTrackedDevicePose hmdPose = getPose(1);
            deviceAttached = hmdPose.isbDeviceIsConnected();
        }

        Log.d(TAG, "checkDevAttached: isbDeviceIsConnected=" + deviceAttached);
        NoloLogger.debug(TAG, "checkDevAttached: isbDeviceIsConnected=" + deviceAttached);
        if (deviceAttached) {
            for (DeviceInfo devInfo : devices) {
                if (devInfo.getDeviceIndex() == 0) {
                    devInfo.setDeviceState(1);
                    notifyDeviceStateChanged(devInfo);
                    return;
                }
            }
        } else {
            for (DeviceInfo devInfo : devices) {
                if (devInfo.getDeviceIndex() == 0) {
                    devInfo.setDeviceState(1);
                    notifyDeviceStateChanged(devInfo);
                    break;
                }
            }
        }

    }

    /**
     * Set by initTransmission and getCurrentDevices, cleared on USB detach; getCurrentDevices
     * reports live states only while it is true.
     */
    boolean deviceAttached = true;
    /**
     * Type 1 re-enables usbReady and marks every entry available with one notification each; type
     * 2 only sets is6DOF; other types are only logged.
     */
    ControllerChangeListener mControllerListener = new ControllerChangeListener() {
        @Override
        public void onControllerChange(int type) {
            Log.d(TAG, "onControllerChange: controllerType=" + type);
            if (1 == type) {
                is6DOF = true;
                usbReady = true;
                for (DeviceInfo devInfo : devices) {
                    devInfo.setDeviceState(1);
                    notifyDeviceStateChanged(devInfo);
                }
            } else if (2 == type) {
                is6DOF = true;
            }
        }
    };

    /**
     * Callbacks from the device layer; only bootUpOrDown, onUsbAttached and onUsbDettached change
     * state, and the BLE callbacks and onResult only log.
     */
    DeviceMoniterListener deviceMonitorListener = new DeviceMoniterListener() {
        @Override
        public void onBleStateTurnOff() {
            Log.d(TAG, "onBleStateTurnOff: ");
        }

        @Override
        public void bootUpOrDown(int tmpDeviceIndex, int result) {
            NoloLogger.debug(TAG, "bootUpOrDown: devicetype=" + tmpDeviceIndex + "|result=" + result);

            // Mapped before the lookup, so a raw index 1 updates the entry with index 2.
            final int index = mapDeviceIndex(tmpDeviceIndex);
            final int deviceResult = result;

            // The lookup and notification run on appAgency.mThreadPool, so the callback returns at
            // once; the final locals carry the values into the task.
            appAgency.mThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    NoloLogger.debug(TAG, "run: n_currentDevices.size=" + devices.size());
                    for (DeviceInfo devInfo : devices) {
                        if (index == devInfo.getDeviceIndex()) {
                            // Result 0 sets state 0 and 1 sets state 1; any other result leaves
                            // the state but still sends a notification.
                            if (deviceResult == 0) {
                                devInfo.setDeviceState(0);
                            } else if (1 == deviceResult) {
                                devInfo.setDeviceState(1);
                            }
                            notifyDeviceStateChanged(devInfo);
                            // Stops at the first matching entry; an index with no entry sends
                            // nothing.
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onUsbAttached() {
            NoloLogger.debug(TAG, "onUsbAttached: ");
            // Treated like a new bind: usbReady on, headset marked available and announced.
            initTransmission();
        }


        @Override
        public void onUsbDettached(int _isGameClick) {
            // Blocks controller data, marks every entry unavailable and queues one notification
            // per entry on the executor.
            Log.e(TAG, "usb dettached: tag ==> " + _isGameClick);
            deviceAttached = false;
            usbReady = false;
            for (DeviceInfo devInfo : devices) {
                devInfo.setDeviceState(0);
                notifyDeviceStateChanged(devInfo);
            }
            try {
                // This pause blocks the calling thread for 800 ms before the kill, leaving the
                // executor that long to deliver the queued notifications.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            int _ownerPid = android.os.Process.myPid();
            Log.d(TAG, "onUsbDettached: myPid=" + _ownerPid);
            // A flag of 1 keeps the process alive; any other value ends it.
            if (1 != _isGameClick) {
                android.os.Process.killProcess(_ownerPid);
                System.exit(0);
            }

        }

        @Override
        public void onBleStateTurnOn() {
            Log.d(TAG, "onBleStateTurnOn: ");
        }

        @Override
        public void onBleStateOn() {
            Log.d(TAG, "onBleStateOn: ");
        }

        @Override
        public void onBleStateOff() {
            Log.d(TAG, "onBleStateOff: ");
        }

        @Override
        public void onBleStateConnected() {
            Log.d(TAG, "onBleStateConnected: ");
        }

        @Override
        public void onBleStateDisConnected() {
            Log.d(TAG, "onBleStateDisConnected: ");
        }

        @Override
        public void onResult(int result) {
            Log.d(TAG, "onResult: ");
        }


    };

    private void unregisterActionReceiver() {
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void startForegroundWork() {
        // Creates the channel named in onStartCommand's notification; both string arguments are
        // "huawei".
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel2("huawei", "huawei", 3);
        }
    }

    //设备连接状态改变
    public synchronized void notifyDeviceStateChanged(final DeviceInfo info) {
        // synchronized only covers queuing; delivery happens later on the executor thread, so
        // callers return before any client is reached, and the runnable reads the DeviceInfo's
        // fields as they are when it runs.
        Log.d(TAG, "deviceStateChanged: index=" + info.getDeviceIndex() + "----state=" + info.getDeviceState());
        if (null == info) {
            Log.d(TAG, "deviceStateChanged: btDeviceInfo=" + info);
            return;
        }

        if (null == stateListeners) {
            Log.d(TAG, "deviceStateChanged: mListListener=" + stateListeners);
            return;
        }

        // All deliveries share the one executor thread, so a slow client delays every later
        // notification.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "run: mListListener.size=" + stateListeners.size());

                    // Iterates over a copy, so removing a failing callback below does not disturb
                    // the loop and register or unregister calls from binder threads can run
                    // meanwhile.
                    for (DeviceStateChangedCallback listListener : new ArrayList<>(stateListeners)) {
                        if (null != listListener) {
                            Log.d(TAG, "run: before onAvailableStateChanged");
                            try {
                                // A callback that throws, for example because its process has
                                // died, is removed so later notifications skip it, and the loop
                                // moves on to the next one.
                                listListener.onAvailableStateChanged(info);
                            } catch (Exception e) {
                                stateListeners.remove(listListener);
                                Log.d(TAG, "inner deviceStateChanged: Exception =" + e.getMessage() + "|" + e.getCause());
                                e.printStackTrace();
                            }
                            Log.d(TAG, "run: after onAvailableStateChanged");
                        }
                    }

                } catch (Exception e) {
                    // Any other failure is logged and the task ends, leaving the executor free for
                    // the next notification.
                    e.printStackTrace();
                    NoloLogger.error(TAG, "outter deviceStateChanged: Exception =" + e.getMessage() + "|" + e.getCause());
                } finally {
                    Log.d(TAG, "run: finally");
                }
            }
        });

    }


    /*
     * implementation for IHWVRInteractiveDevice
     * */

    IBinder binder = new IHWVRInteractiveDevice.Stub() {

        // Buckets the raw reading: above 200 up to 241 gives 25, 242 gives 50, 243 gives 75, 244
        // or 245 gives 100; 0 or any result at or below 0 gives -1; other values are returned
        // unchanged, e.g. raw 150 stays 150.
        @Override
        public int getBatteryLevel(int tmpDeviceIndex) throws RemoteException {
            //mapDeviceIndex 映射实体手控index
            int deviceIndex = mapDeviceIndex(tmpDeviceIndex);
            int elect = getElectricityValue(deviceIndex);
            int ret = elect;
            if (elect > 200 && elect <= 241) {
                ret = 25;
            } else if (elect > 241 && elect <= 242) {
                ret = 50;
            } else if (elect > 242 && elect <= 243) {
                ret = 75;
            } else if (elect > 243 && elect <= 245) {
                ret = 100;
            } else if (elect == 0) {
                ret = -1;
            }
            // Catches negative raw readings the buckets above leave untouched, so every
            // non-positive result is reported as -1.
            if (ret <= 0) {
                ret = -1;
            }
            Log.d(TAG, "getBatteryLevel: " + deviceIndex + "电量=" + ret);
            return ret;
        }

        @Override
        public ControllerData getControllerData(int tmpDeviceIndex) throws RemoteException {
            int deviceIndex = mapDeviceIndex(tmpDeviceIndex);
            ControllerData controllerData = new ControllerData();
            // While usbReady is false, controller indices 1 and 2 get a ControllerData with
            // default fields; index 0 is never gated. If the launcher is on top, usbReady is
            // restored so the next call reads real data.
            if (!usbReady && deviceIndex == 1 || !usbReady && deviceIndex == 2) {
                if (APPLICATION_NAME_UNIHOME.equals(ActivityUtils.getTopActivityName(getApplication()))) {
                    usbReady = true;
                }
                return controllerData;
            }

            NControllerState controller = getControllerState(deviceIndex);
            int button = controller.getButtons();
            if (is6DOF == true) {
                // Layout used while is6DOF: bit 0 confirm, bit 1 trigger, bit 2 back, bit 3 home;
                // e.g. buttons 0b1010 gives trigger 1 and home 1.
                controllerData.backBtn = button >> 2 & 1;
                controllerData.homeBtn = button >> 3 & 1;
                controllerData.touch = controller.getTouches();
                controllerData.trigger = button >> 1 & 1;
                // Turns an axis value in -1..1 into 0..1; X keeps direction (-1 gives 0, 1 gives
                // 1) while Y is flipped (1 gives 0, -1 gives 1).
                controllerData.touchX = (controller.getTouchpadAxis().getX() + 1) / 2;
                controllerData.touchY = (1 - controller.getTouchpadAxis().getY()) / 2;
                controllerData.confirmBtn = button & 1;
            } else {
                //手控未连接时强制扫描
                if (!is6DOF && deviceIndex == 1) {
                    NTrackedDevicePose pose = getPose(1);
                    if (!pose.isbDeviceIsConnected()) {
                        Log.d(TAG, "getControllerData: 执行扫描");
                        MultipleBleProvider.getInstance(getApplicationContext()).startScanC1();
                    }
                }
                // Layout used otherwise: bit 0 trigger, bit 1 confirm, bit 2 home, bit 4 back.
                controllerData.homeBtn = button >> 2 & 1;
                controllerData.backBtn = button >> 4 & 1;
                controllerData.touch = controller.getTouches();
                controllerData.trigger = button >> 0 & 1;
                controllerData.touchX = (controller.getTouchpadAxis().getX() + 1) / 2;
                controllerData.touchY = (1 - controller.getTouchpadAxis().getY()) / 2;
                controllerData.confirmBtn = button >> 1 & 1;
            }
            return controllerData;
        }

        @Override
        public List<DeviceInfo> getCurrentDevices() throws RemoteException {
            // Attachment is recomputed the same way as in initTransmission before the states are
            // refreshed.
            if (is6DOF) {
                deviceAttached = true;
            } else {
                NTrackedDevicePose hmdPose = getPose(1);
                deviceAttached = hmdPose.isbDeviceIsConnected();
            }

            if (deviceAttached) {
                Log.d(TAG, "getCurrentDevices: 已经连接 返回 设备可用");
                String info = usbReady + "|getCurrentDeviceList: " + devices.size() + "|is6DOF=" + is6DOF;
                Log.d(TAG, info);
                NoloLogger.debug(TAG, info);
                for (DeviceInfo devInfo : devices) {
                    // The headset entry is always marked available; the entry with index 1 reads
                    // pose 2 and the entry with index 2 reads pose 1, matching the swap in
                    // mapDeviceIndex.
                    if (devInfo.getDeviceIndex() == 0) {
                        devInfo.setDeviceState(1);
                    } else if (devInfo.getDeviceIndex() == 1) {
                        NTrackedDevicePose pose = getPose(2);
                        if (pose.isbDeviceIsConnected()) {
                            devInfo.setDeviceState(1);
                        } else {
                            devInfo.setDeviceState(0);
                        }
                    } else if (devInfo.getDeviceIndex() == 2) {
                        NTrackedDevicePose pose = getPose(1);
                        if (pose.isbDeviceIsConnected()) {
                            devInfo.setDeviceState(1);
                        } else {
                            devInfo.setDeviceState(0);
                        }
                    }
                }
            } else {
                Log.d(TAG, "getCurrentDevices: 已经未连接 返回 设备不可用");
                NoloLogger.debug(TAG, "getCurrentDevices: 已经未连接 返回 设备不可用");
                for (DeviceInfo devInfo : devices) {
                    // Not attached: every entry is reported unavailable.
                    devInfo.setDeviceState(0);
                }
            }
            for (DeviceInfo devInfo : devices) {
                Log.d(TAG, "getCurrentDevices: indeex=" + devInfo.getDeviceIndex() + "| state=" + devInfo.getDeviceState() + "| devicename=" + devInfo.getDeviceName());
            }
            // Returns the shared list itself, with the states just written into the same objects
            // that notifications use.
            return devices;
        }

        @Override
        public Posture getPosture(int tmpDeviceIndex, long timestamp) throws RemoteException {
            int deviceIndex = mapDeviceIndex(tmpDeviceIndex);

            Posture posture = new Posture();

            NTrackedDevicePose tmpPose = getPose(deviceIndex);
            // The quaternion is sent as [-w, x, y, -z] and the position as [x, y, -z]; e.g.
            // position (1, 2, 3) becomes move (1, 2, -3).
            posture.quat[0] = -tmpPose.getRot().getW();
            posture.quat[1] = tmpPose.getRot().getX();
            posture.quat[2] = tmpPose.getRot().getY();
            posture.quat[3] = -tmpPose.getRot().getZ();
            // 移动数据
            posture.move[0] = tmpPose.getPos().getX();
            posture.move[1] = tmpPose.getPos().getY();
            posture.move[2] = -tmpPose.getPos().getZ();


            // Per-call pose logging only happens when appAgency.openLog is on.
            if (appAgency.openLog) {
                NoloLogger.debug("HARBIN", "index=   " + deviceIndex + "  getPosture: nolo " + posture.quat[0] + "    " + posture.quat[1] + "   " + posture.quat[2] + "    " + posture.quat[3]);
            }

            return posture;
        }

        @Override
        public String getValue(int deviceType, String key) throws RemoteException {
            // 1.获取剩余电量 nolo_base_elect afterMapDeviceIndex=3
            // base_hand_software_version afterMapDeviceIndex=3
            //left hand left_hand_software_version
            //right hand right_hand_software_version afterMapDeviceIndex=2
            //hmd hmd_hand_software_version afterMapDeviceIndex=0
            // prod_model

            // 2.获取设备索引
            int _deviceType = mapDeviceIndex(deviceType);

            // 3.获取hmd左右手控软件版本
            Log.d(TAG, "getValue: index=" + _deviceType + "----key=" + key);
            if (appAgency.openLog) {
                NoloLogger.debug(TAG, "getValue: index=" + _deviceType + "----key=" + key);
            }

            // 3 is unchanged by mapDeviceIndex, so deviceType 3 reaches the base checks directly.
            if (_deviceType == 3 && key.equals("nolo_base_elect")) {//基站电量
                return "" + getElectricity(_deviceType);
            }
            if (_deviceType == 0 && key.equals("hmd_hand_software_version")) {//头盔版本号
                return "" + getSoftwareVersion(_deviceType);
            }
            // Because of the swap, the left version answers for client deviceType 2 (mapped to 1),
            // and the right version for deviceType 1.
            if (_deviceType == 1 && key.equals("left_hand_software_version")) {//左手控版本号
                return "" + getSoftwareVersion(_deviceType);
            }
            if (_deviceType == 2 && key.equals("right_hand_software_version")) {//右手控版本号
                return "" + getSoftwareVersion(_deviceType);
            }
            if (_deviceType == 3 && key.equals("base_hand_software_version")) {//"基站"版本号
                return "" + getSoftwareVersion(_deviceType);
            }
            // -1 passes through mapping unchanged; the answer is "true" when getBatteryLevel(3)
            // reports -1, i.e. the base reading is 0 or otherwise not positive.
            if (_deviceType == -1 && key.equals("use_default_resetCenter")) {
                if (getBatteryLevel(3) <= 0) {
                    return "true";
                } else {
                    return "false";
                }
            }

            if (key.equals("prod_model")) {

                return "nolo cv1 air";
            }

            if (key.equals("init_posture")) {
                // Bit 6 of a connected controller's buttons (mask 0x40) means "true"; index 1 is
                // checked before index 2, and a disconnected controller is skipped without reading
                // its buttons.
                if (getPose(1).isbDeviceIsConnected()) {
                    int buttons = getControllerState(1).getButtons();
                    int homeButton = (buttons >> 6) & 0x1;
                    if (homeButton == 1) {
                        Log.d(TAG, "getValue: init_posture L= true");
                        return "true";
                    }
                } else {
                    Log.d(TAG, "getValue: init_posture 右手未连接");
                }

                if (getPose(2).isbDeviceIsConnected()) {
                    int buttons2 = getControllerState(2).getButtons();
                    int homeButton2 = (buttons2 >> 6) & 0x1;
                    if (homeButton2 == 1) {
                        Log.d(TAG, "getValue: init_posture R= true");
                        return "true";
                    }
                } else {
                    Log.d(TAG, "getValue: init_posture 左手未连接");
                }
                return "false";
            }
            if (key.equals("turn_around")) {
                // Returns "false" only when neither index 1 nor index 2 is connected; otherwise
                // both button states are read and bit 7 (mask 0x80) set on either gives "true".
                boolean isConnectedL = getPose(1).isbDeviceIsConnected();
                boolean isConnectedR = getPose(2).isbDeviceIsConnected();
                if (!isConnectedL && !isConnectedR) {
                    return "false";
                }
                NControllerState left_controllerState = getControllerState(1);
                NControllerState right_controllerState = getControllerState(2);
                int buttonsL = left_controllerState.getButtons();
                int buttonsR = right_controllerState.getButtons();
                int turnAroundL = (buttonsL >> 7) & 0x1;
                int turnAroundR = (buttonsR >> 7) & 0x1;
                if (!(turnAroundL == 1) && !(turnAroundR == 1)) {
                    return "false";
                }
                Log.d(TAG, "getValue: turn_around = true");
                return "true";
            }

            if (key.equals("init_position")) {
                // Bit 0 of index 0's buttons decides the answer; no connection check is made
                // first.
                int buttons = getControllerState(0).getButtons();
                boolean b = ((buttons >> 0) & 0x01) == 1;
                if (b) {
                    NoloLogger.debug(TAG, "getValue: init_position = true");
                    return "true";
                }
                NoloLogger.debug(TAG, "getValue: init_position = false");
                return "false";
            }


            return null;
        }

        @Override
        public void registerListener(DeviceStateChangedCallback listener) throws RemoteException {
            Log.d(TAG, "registerListener: ");
            if (null != listener) {
                // Records the calling app's package from its uid for clearAppKey in onUnbind; a
                // later registration from another app overwrites it. Null listeners are ignored
                // entirely.
                callerPackage = getPackageManager().getNameForUid(Binder.getCallingUid());
                stateListeners.add(listener);
                deviceManager.registerDeviceMoniterListener(deviceMonitorListener);
            }
        }

        @Override
        public void setValue(int deviceType, String key, String value) throws RemoteException {
            // The mapped index and the key-value pair are only logged; no state changes.
            int _deviceType = mapDeviceIndex(deviceType);
            Log.d(TAG, "setValue: index=" + _deviceType + "----key=" + key + "----value=" + value);

        }

        @Override
        public void startVibrate(int deviceType, long duration, int amplitude) throws RemoteException {
            // Sends a fixed pulse value of 100 to the mapped index; the duration and amplitude
            // arguments are not passed on.
            int deviceIndex = mapDeviceIndex(deviceType);
            //手控震动
            if (null == deviceManager) {
                return;
            }
            deviceManager.triggerHapticPulse(deviceIndex, 100);
        }

        @Override
        public void unregisterListener(DeviceStateChangedCallback listener) throws RemoteException {
            Log.d(TAG, "unregisterListener: ");
            if (null != listener) {
                // Removal uses the Vector's equals-based remove; a listener not in the list leaves
                // it unchanged.
                stateListeners.remove(listener);
            }
        }


    };

    public HuaWeiService() {
        // Created in the constructor so the field is set before onCreate registers it.
        actionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(TAG, "onReceive: ==>" + action);
                // Start and home both allow controller data again, stop blocks it, and other
                // actions change nothing.
                if (BroadcastConfig.startDataHuaweiAction.equals(action) || BroadcastConfig.overHomeAction.equals(action)) {
                    usbReady = true;
                } else if (BroadcastConfig.stopDataHuaweiAction.equals(action)) {
                    usbReady = false;
                }

            }
        };


    }

}
