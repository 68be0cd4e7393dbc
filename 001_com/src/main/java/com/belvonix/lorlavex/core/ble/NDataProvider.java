/*
 * Routes every DeviceApi call to one backing engine, either the USB implementation or the
 * multi-device BLE provider. init reads a JSON config from a raw resource and picks the engine
 * from its channel field. For the auto channel, init leaves the choice to updateHandler, which
 * asks NDataController for the current connection state and may switch engines and notify a
 * ControllerChangeListener. The class is a process-wide singleton, and engine stays null until
 * init or updateHandler assigns it, so init must run before any forwarding method. Each forwarding
 * method reads engine at call time, so a switch redirects all later calls.
 */
package com.belvonix.lorlavex.core.ble;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvonix.bean.BleBean;
import com.belvonix.bean.IAuthentiListener;
import com.belvonix.bean.ICallback;
import com.belvonix.bean.IExceptionListener;
import com.belvonix.bean.IMenuEventListener;
import com.belvonix.bean.INControllerRefreshData;
import com.belvonix.bean.INDeviceInfoRefreshData;
import com.belvonix.bean.INoloDataListener;
import com.belvonix.bean.INoloFirmWareInfoListener;
import com.belvonix.bean.INoloParsedDataListener;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NQuaternion;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.bean.NVector3;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.DataConfig;
import com.belvonix.lorlavex.core.callback.ControllerChangeListener;
import com.belvonix.lorlavex.core.callback.DeviceMoniterListener;
import com.belvonix.lorlavex.core.device.DeviceApi;
import com.belvonix.lorlavex.core.device.DeviceApiBase;
import com.belvonix.lorlavex.core.dprovider.base.BaseProvider;
import com.belvonix.lorlavex.core.dprovider.base.NDataController;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.main.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NDataProvider implements DeviceApi, DeviceApiBase {

    /**
     * Current backing engine, public and reassigned by init and updateHandler. Every engine
     * assigned here is also cast to BaseProvider for setDataConfig, so a replacement must extend
     * BaseProvider or the cast throws ClassCastException.
     */
    public DeviceApi engine;
    /**
     * Context from the first getInstance call. It is used to open the config resource and to
     * obtain the UsbImpl, MultipleBleProvider and NDataController singletons.
     */
    Context context;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile NDataProvider instance = null;

    /**
     * Private, so getInstance is the only way to create the object; engine and config are left
     * null here and are filled by init.
     */
    private NDataProvider(Context context1) {
        context = context1;
        NoloApplicationLike.getAppAgency();
    }

    /**
     * Coordinates pass straight to the engine; like every forwarding method below, this needs
     * engine to have been set by init or updateHandler.
     */
    @Override
    public void SetHmdTrackingCenter(float x, float y, float z) {
        engine.SetHmdTrackingCenter(x, y, z);
    }

    /**
     * Lazily creates the singleton with double-checked locking. The unlocked first check keeps
     * later calls lock-free, and the second check inside the lock stops two threads that both saw
     * null from creating two instances. The context argument is used only on the very first call;
     * later calls return the existing object and ignore it.
     */
    public static NDataProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (NDataProvider.class) {
                if (instance == null) {
                    instance = new NDataProvider(context);
                }
            }
        }
        return instance;
    }

    @Override
    public int add(int a, int b) {
        return engine.add(a, b);
    }

    @Override
    public void authenticate(String packageName, String appKey) {
        engine.authenticate(packageName, appKey);
    }

    @Override
    public void clearAppKey(String dataPackageName) {
        engine.clearAppKey(dataPackageName);
    }

    @Override
    public void resetDevice() {
        // Logs the calling thread name before forwarding, so logs show which thread asked for the
        // reset.
        NoloLogger.error(TAG, "记录1:" + Thread.currentThread().getName());
        Log.e(TAG, "usb iniEnv04");
        engine.resetDevice();
    }

    @Override
    public void connect(String addr, String name, String sharedPreferencesName) {
        engine.connect(addr, name, sharedPreferencesName);
    }

    /**
     * Log tag shared by the Log and NoloLogger calls in this class.
     */
    private static final String TAG = "NDataProvider";
    /**
     * Parsed contents of the dataconf resource. While it is null, updateHandler returns at once
     * and init chooses no engine.
     */
    private DataConfig config;

    @Override
    public int connectC1(String mac) {
        return engine.connectC1(mac);
    }

    /**
     * Must run before any forwarding call. It reads the raw resource into one string, parses it
     * with Gson and selects the engine from the channel field.
     */
    public void init() {
        NoloLogger.error(TAG, "固件升级：init");
        String json = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(R.raw.dataconf));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are joined without separators, which JSON does not need. An exception part way
            // through leaves json holding only what was read so far, and the parse below may then
            // fail.
            while ((line = bufReader.readLine()) != null)
                json += line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped InputStreamReader and the
            // resource stream beneath it.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // A JsonSyntaxException is caught below; in that case the assignment never happens and
            // config keeps its earlier value, null on the first call.
            config = new Gson().fromJson(json, DataConfig.class);

            // channel:string,   //代表数据连接类型，配置成  ble  则只使用ble模式打开，配置成auto则自动识别。目前有ble|usb|auto|三种值。
            if (config != null) {
                String channel = config.getChannel();
                NoloLogger.debug(TAG, "init:  channel=" + channel);
                // Mapping: "usb" and any value that is not "ble" or "auto" (including a null
                // channel) choose UsbImpl, "ble" chooses MultipleBleProvider, and "auto" leaves
                // engine untouched for updateHandler. For example, a channel of "serial" fails the
                // first two tests, passes the not-auto test and gets UsbImpl.
                if ("usb".equals(channel)) {
                    engine = UsbImpl.getInstance(context);
                    ((BaseProvider) engine).setDataConfig(config);
                } else if ("ble".equals(channel)) {
                    engine = MultipleBleProvider.getInstance(context);
                    ((BaseProvider) engine).setDataConfig(config);
                } else if (!"auto".equals(channel)) {
                    engine = UsbImpl.getInstance(context);
                    ((BaseProvider) engine).setDataConfig(config);
                }

                // Called whenever config parsed to non-null. For usb, ble and other values it
                // returns immediately, so only the auto channel has its engine resolved there.
                updateHandler();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Logs the raw config text whether or not parsing succeeded.
        Log.d(TAG, "init: result=" + json);
    }

    @Override
    public int disableBle() {
        return engine.disableBle();
    }

    @Override
    public void disconnect() {
        engine.disconnect();
    }

    @Override
    public int disconnectAllC1() {
        return engine.disconnectAllC1();
    }

    @Override
    public int disconnectC1(String mac) {
        return engine.disconnectC1(mac);
    }


    // 控制器状态改变的监听对象（就只检测usb和蓝牙的切换）
    ControllerChangeListener controllerChangeListener;

    /**
     * Replaces any earlier listener. Null is accepted because updateHandler checks for null before
     * each notification, and updateHandler is the only place the listener is notified.
     */
    public void setControllerChangeListener(ControllerChangeListener controllerChangeListener) {
        Log.d(TAG, "setControllerChangeListener: " + controllerChangeListener);
        this.controllerChangeListener = controllerChangeListener;
    }

    /**
     * Re-evaluates the connection for the auto channel only and can be called again later to
     * switch engines. Codes 100, 102 and 103 select USB, code 101 selects BLE, and any other code
     * leaves engine as it was. Every call that passes the auto check ends with
     * engine.stopDevice(), so engine must hold a value by then.
     */
    public void updateHandler() {
        Log.d(TAG, "updateHandler: ");
        if (config == null || !"auto".equals(config.getChannel())) {
            return;
        }
        if (config != null) {
            // The connection code comes from NDataController; within this class, its only meaning
            // is the one given by the switch below.
            int resultConn = NDataController.getInstance(context).updateConnState();
            Log.d(TAG, "updateHandler: execute resultConn=" + resultConn);
            switch (resultConn) {
                // USB takes over the controllers
                case 100:
                case 102:
                case 103:
                    NoloLogger.error(TAG, "固件升级：updateHandler");
                    // engine is swapped before the listener is told, so a listener that calls back
                    // into this class reaches the new engine.
                    engine = UsbImpl.getInstance(context);
                    ((BaseProvider) engine).setDataConfig(config);
                    // After switching to USB, disconnectAllBle is called on the BLE provider, and
                    // the listener then receives 2.
                    MultipleBleProvider.getInstance(context).disconnectAllBle();
                    if (controllerChangeListener != null) {
                        controllerChangeListener.onControllerChange(2);
                    }
                    break;
                // BLE takes over the controllers
                case 101:
                    // Unlike the USB branch, nothing on the USB side is closed here. The listener
                    // receives 1, and then reportPartner runs on the BLE provider.
                    MultipleBleProvider multipleBleProvider = MultipleBleProvider.getInstance(context);
                    engine = multipleBleProvider;
                    ((BaseProvider) engine).setDataConfig(config);
                    if (controllerChangeListener != null) {
                        controllerChangeListener.onControllerChange(1);
                    }
                    multipleBleProvider.reportPartner();
                    break;
            }
        }

        // Runs after every switch outcome, including unknown codes, on whichever engine is current
        // at this point.
        engine.stopDevice();
    }

    @Override
    public int enableBle() {
        return engine.enableBle();
    }

    @Override
    public String exchange(String s) {
        return engine.exchange(s);
    }

    @Override
    public ArrayList<BleBean> getC1ConnectedDevice() {
        Log.d(TAG, "getC1ConnectedDevice: engineHandler=" + engine);
        // getC1ConnectedDevice is called twice, once for the logged size and once for the return
        // value. The returned list is therefore the second result, and the first must be non-null
        // for the size to be logged.
        Log.d(TAG, "getC1ConnectedDevice: engineHandler.getC1ConnectedDevice()=" + engine.getC1ConnectedDevice().size());
        return engine.getC1ConnectedDevice();
    }

    @Override
    public int getC1CurrentState() {
        return engine.getC1CurrentState();
    }

    @Override
    public NControllerState getControllerStatesByDeviceType(int deviceType) {
        return engine.getControllerStatesByDeviceType(deviceType);
    }

    @Override
    public int getElectricityByDeviceType(int deviceType) {
        return engine.getElectricityByDeviceType(deviceType);
    }

    @Override
    public int getElectricityValueByDeviceType(int deviceType) {
        return engine.getElectricityValueByDeviceType(deviceType);
    }

    @Override
    public NVector3 getInitializedPosition() {
        return engine.getInitializedPosition();
    }

    @Override
    public int getIsTurnAround() {
        return engine.getIsTurnAround();
    }

    @Override
    public int getNoloDoF() {
        return engine.getNoloDoF();
    }

    @Override
    public int getNoloHardwareVersionByDeviceType(int deviceType) {
        return engine.getNoloHardwareVersionByDeviceType(deviceType);
    }

    @Override
    public String getNoloHardwareVersionInfoByDeviceType(int deviceType) {
        return engine.getNoloHardwareVersionInfoByDeviceType(deviceType);
    }

    @Override
    public int getNoloSoVersion() {
        return engine.getNoloSoVersion();
    }

    @Override
    public float getNoloSoftwareVersionByDeviceType(int deviceType) {
        return engine.getNoloSoftwareVersionByDeviceType(deviceType);
    }

    @Override
    public String getNoloSoftwareVersionInfoByDeviceType(int deviceType) {
        return engine.getNoloSoftwareVersionInfoByDeviceType(deviceType);
    }

    @Override
    public NTrackedDevicePose getPoseByDeviceType(int deviceType) {
        return engine.getPoseByDeviceType(deviceType);
    }

    @Override
    public NQuaternion getPredictedHeadPose(float predictionTime) {
        return engine.getPredictedHeadPose(predictionTime);
    }

    @Override
    public float getRealHeadYaw() {
        return engine.getRealHeadYaw();
    }

    @Override
    public boolean isBluethoothEnable() {
        return engine.isBluethoothEnable();
    }

    @Override
    public void onDataDispatch(byte[] data) {
        // The byte array is handed on as given; this class neither copies nor inspects it.
        engine.onDataDispatch(data);
    }

    @Override
    public void registerAuthentiListener(String dataPackageName, IAuthentiListener authentiListener) {
        // Registrations are stored by whichever engine is current. Nothing in this class moves
        // them when updateHandler switches engine, so a later unregister goes to the engine
        // current at that time.
        engine.registerAuthentiListener(dataPackageName, authentiListener);
    }

    @Override
    public void registerBSRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.registerBSRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void registerCallback(String dataPackageName, ICallback iCallback) {
        engine.registerCallback(dataPackageName, iCallback);
    }

    @Override
    public void registerExceptionListener(String dataPackageName, IExceptionListener iExceptionListener) {
        engine.registerExceptionListener(dataPackageName, iExceptionListener);
    }

    @Override
    public void registerHMDRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.registerHMDRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void registerLRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.registerLRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void registerNDeviceInfoRefreshListener(String dataPackageName, INDeviceInfoRefreshData nDeviceInfoListener) {
        engine.registerNDeviceInfoRefreshListener(dataPackageName, nDeviceInfoListener);
    }

    @Override
    public void registerNoloDataListener(INoloDataListener noloDataListener) {
        // Same rule as the other register calls: the listener attaches to the engine current at
        // this moment.
        engine.registerNoloDataListener(noloDataListener);
    }

    @Override
    public void registerNoloFirmWareInfoListener(String dataPackageName, INoloFirmWareInfoListener mNoloFirmWareInfoListener) {
        engine.registerNoloFirmWareInfoListener(dataPackageName, mNoloFirmWareInfoListener);
    }

    @Override
    public void registerNoloMenuEventListener(String dataPackageName, IMenuEventListener menuEventListener) {
        engine.registerNoloMenuEventListener(dataPackageName, menuEventListener);
    }

    @Override
    public void registerNoloParsedDataListener(String dataPackageName, INoloParsedDataListener noloParsedDataListener) {
        engine.registerNoloParsedDataListener(dataPackageName, noloParsedDataListener);
    }

    @Override
    public void registerRRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.registerRRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void reportError(String err) {
        engine.reportError(err);
    }

    @Override
    public void reportGameCondition(int hmdType, String controller1Version, String controller2Version) {
        engine.reportGameCondition(hmdType, controller1Version, controller2Version);
    }

    @Override
    public void sendData(byte[] data) {
        // Bytes are passed through unchanged; any framing is left to the engine.
        engine.sendData(data);
    }

    @Override
    public void setHmdType(int type) {
        engine.setHmdType(type);
    }

    @Override
    public void setInitializedPosition(NVector3 nVector3) {
        engine.setInitializedPosition(nVector3);
    }

    @Override
    public int setPredictionTime(int time) {
        // Returns the engine's result unchanged, so callers see the backend's own status value.
        return engine.setPredictionTime(time);
    }

    @Override
    public int startScanC1() {
        return engine.startScanC1();
    }

    @Override
    public int stopScanC1() {
        return engine.stopScanC1();
    }

    @Override
    public void triggerHapticPulse(int controllerType, int microSec) {
        engine.triggerHapticPulse(controllerType, microSec);
    }

    @Override
    public void unregisterAuthentiListener(String dataPackageName, IAuthentiListener authentiListener) {
        // Reaches the current engine, which after an engine switch may not be the one that
        // received the matching register call.
        engine.unregisterAuthentiListener(dataPackageName, authentiListener);
    }

    @Override
    public void unregisterBSRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.unregisterBSRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void unregisterCallback(String dataPackageName, ICallback iCallback) {
        engine.unregisterCallback(dataPackageName, iCallback);
    }

    @Override
    public void unregisterExceptionListener(String dataPackageName, IExceptionListener iExceptionListener) {
        engine.unregisterExceptionListener(dataPackageName, iExceptionListener);
    }

    @Override
    public void unregisterHMDRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.unregisterHMDRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void unregisterLRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.unregisterLRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void unregisterNDeviceInfoRefreshListener(String dataPackageName, INDeviceInfoRefreshData nDeviceInfoListener) {
        engine.unregisterNDeviceInfoRefreshListener(dataPackageName, nDeviceInfoListener);
    }

    @Override
    public void unregisterNoloDataListener(INoloDataListener noloDataListener) {
        // Takes no package name, unlike most unregister calls, matching registerNoloDataListener's
        // signature.
        engine.unregisterNoloDataListener(noloDataListener);
    }

    @Override
    public void unregisterNoloFirmWareInfoListener(String dataPackageName, INoloFirmWareInfoListener mNoloFirmWareInfoListener) {
        engine.unregisterNoloFirmWareInfoListener(dataPackageName, mNoloFirmWareInfoListener);
    }

    @Override
    public void unregisterNoloMenuEventListener(String dataPackageName, IMenuEventListener menuEventListener) {
        engine.unregisterNoloMenuEventListener(dataPackageName, menuEventListener);

    }

    @Override
    public void unregisterNoloParsedDataListener(String dataPackageName, INoloParsedDataListener noloParsedDataListener) {
        engine.unregisterNoloParsedDataListener(dataPackageName, noloParsedDataListener);
    }

    @Override
    public void unregisterRRefreshDataListener(String dataPackageName, INControllerRefreshData refreshListener) {
        engine.unregisterRRefreshDataListener(dataPackageName, refreshListener);
    }

    @Override
    public void writeNoloData(byte[] data) {
        engine.writeNoloData(data);
    }

    @Override
    public void writeNoloDataWithChanel(byte[] data, int channelID) {
        // channelID is forwarded unchanged; this class does not check its range.
        engine.writeNoloDataWithChanel(data, channelID);
    }

    @Override
    public void stopDevice() {
        // The same call updateHandler makes at its end, here issued with no config or channel
        // check.
        engine.stopDevice();
    }


    @Override
    public void registerDeviceMoniterListener(DeviceMoniterListener listener) {
        // Like the other listeners, the monitor is held by the engine current at registration
        // time.
        engine.registerDeviceMoniterListener(listener);
    }

    @Override
    public void setAppKey(String deviceMac) {
        engine.setAppKey(deviceMac);
    }

    @Override
    public void startDevice() {
        // Counterpart of stopDevice. Nothing in this class calls it, so starting the device after
        // init or updateHandler is left to the caller.
        engine.startDevice();
    }

    @Override
    public void unregisterDeviceMoniterListener(DeviceMoniterListener listener) {
        // Reaches the current engine, which after an engine switch may not be the one that
        // received the matching register call.
        engine.unregisterDeviceMoniterListener(listener);
    }
}
