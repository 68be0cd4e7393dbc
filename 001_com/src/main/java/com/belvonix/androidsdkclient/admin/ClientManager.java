/*
 * Connects a client app to a background service over AIDL and turns broadcasts about USB and
 * Bluetooth controllers into callbacks. The constructor creates a one-thread executor and
 * registers one broadcast receiver. Each broadcast is handled on that executor. There it updates
 * the static controller type and connection status, pushes the status to native code, may bind the
 * service, and notifies the matching callback map. Binding goes through doBind and the
 * ServiceConnection, which stores the service interface in a static field, registers an exception
 * listener and tells each ServerListener; subclasses supply server start and stop, data reset and
 * exception handling.
 */
package com.belvonix.androidsdkclient.admin;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.androidsdkclient.callback.C1ConnectStatusCallback;
import com.belvonix.androidsdkclient.callback.C1ScanResultCallback;
import com.belvonix.androidsdkclient.callback.ServerBindCallback;
import com.belvonix.androidsdkclient.callback.ServerEnvCheckCallback;
import com.belvonix.androidsdkclient.callback.USBConnectStatusCallback;
import com.belvonix.bean.BleBean;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.IExceptionListener;
import com.belvonix.jni.JNIBelvoNix;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.USBdevice;
import com.belvonix.lorlavex.core.callback.ControllerChangeListener;
import com.belvonix.lorlavex.core.config.BroadcastConfig;

import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.core.utils.ALivUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.belvonix.lorlavex.core.log.NoloLogger;

public abstract class ClientManager {
    private static final String TAG = "ClientManager";
    /**
     * Holds the application context rather than the one passed in, so the receiver registration
     * and the service binding are tied to the process and not to an Activity that may be
     * destroyed.
     */
    public Context mContext;
    public static final boolean debug = false;
    /**
     * Set in onServiceConnected and cleared on disconnect or in doUnBind; being static, every
     * instance in the process shares one binding, and the remote calls below check it for null
     * first.
     */
    protected static IAIDLDemo iaidlDemo;
    //是否授权成功
    protected boolean auth_cucess = false;
    /**
     * Static, so only the first instance registers a receiver; later instances find it non-null in
     * doRegisterReceiver and skip registration, and dounRegisterReceiver clears it so a later
     * registration can succeed.
     */
    protected static BroadcastReceiver mConnectStatusReceiver;
    /**
     * Callback maps are keyed by a caller-chosen id, so registering again under the same id
     * replaces the earlier callback; Hashtable synchronizes each single put, get and remove call.
     */
    protected static Map<String, USBConnectStatusCallback> usbConnectCallbackMap = new Hashtable<>();
    protected static Map<String, ServerEnvCheckCallback> serverEnvCheckCallbackMap = new Hashtable();
    protected static Map<String, ServerBindCallback> serverBindCallbackMap = new Hashtable<>();
    protected static Map<String, ServerListener> connCallbackMap = new Hashtable<>();
    protected static Map<String, ControllerChangeListener> deviceStatusCallbackMap = new Hashtable<>();
    protected static Map<String, C1ConnectStatusCallback> c1ConnectCallbackMap = new Hashtable<>();
    protected static Map<String, C1ScanResultCallback> c1ScanResultCallbackMap = new Hashtable<>();
    /**
     * Starts as the core package name, but intEnv overwrites it with the host app's own package,
     * so doBind and pullNolo then target components inside the calling app.
     */
    public static String PKG_NAME = "com.belvonix.lorlavex.core";
    protected boolean usePushData = false;
    /**
     * When true, pullNolo returns before checking or launching anything; intEnv sets it during
     * construction.
     */
    private boolean toBusinessMode = false;
    /**
     * Formats a date as eight digits, year then month then day.
     */
    protected final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyyMMdd");
    /**
     * Static and replaced by a new one-thread pool on every constructor call; the receiver submits
     * each broadcast to the current pool, so broadcasts are handled one at a time, in submission
     * order, off the main thread.
     */
    public static ExecutorService mThreadPool;
    //支持的设备的总列表
    protected ArrayList<USBdevice> usBdevices;
    /**
     * Returned by getAppKey; starts empty and is not assigned in this class.
     */
    protected String appKey = "";
    private boolean isRegist = false;
    /**
     * 0:disConnected
     * 1:connected
     */
    protected static int currentConnectStatus;
    /**
     * 1:only C1  2:usb  -1:nothing
     */
    protected static int currentControlType = 2;

    /**
     * Order matters: mContext must be set before intEnv reads its package name, and the executor
     * must exist before the receiver registered by doRegisterReceiver can hand work to it.
     */
    protected ClientManager(Context context) {
        Log.d(TAG, "ClientManager: "+context.getPackageName());
        //保存上下文
        mContext = context.getApplicationContext();
        mThreadPool = Executors.newFixedThreadPool(1);
        intEnv();
        doRegisterReceiver();
    }

    /**
     * Runs from the constructor before the receiver is registered, so PKG_NAME already holds the
     * host package when a broadcast leads to doBind.
     */
    protected void intEnv() {
        PKG_NAME = mContext.getPackageName();
        toBusinessMode = true;
        NoloApplicationLike appAgency = NoloApplicationLike.getAppAgency();
        String manufacturer = Build.MANUFACTURER;
        boolean isNOLo = "NOLO_X1".equals(appAgency) || manufacturer.equals(BroadcastConfig.noloX1Model);
        if (isNOLo) {
            usePushData = true;
        } else {
            usePushData = true;
        }
    }


    /**
     * 启动服务
     */
    protected abstract void dispatchStartServer(Context context);


    /**
     * 停止服务
     */
    protected abstract void dispatchStopServer(Context context);


    /**
     * 注册广播
     */
    protected void doRegisterReceiver() {
        Log.d(TAG, "doRegisterReceiver: ");
        // Each action added here reaches ConncetStatusReceiver, which dispatches on the action
        // string.
        IntentFilter filter = new IntentFilter();
        filter.addAction(EnvConfig.ACTION_NOLO_USB_DEVICE);
        filter.addAction(EnvConfig.ACTION_ATTACHED_USB_BEFORE_CREATE);
        filter.addAction(EnvConfig.ACTION_ATTACHED_USB);
        filter.addAction(EnvConfig.ACTION_DETACHED_USB);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(BroadcastConfig.bleScanResultAction);
        filter.addAction(BroadcastConfig.bleConnectConditionAction);
        filter.addAction(BroadcastConfig.dataResourceConditionAction);
        // Registration happens once per process because the receiver reference is static; when it
        // is already set, the filter built above is simply dropped.
        if (mConnectStatusReceiver == null) {
            mConnectStatusReceiver = new ConncetStatusReceiver();
            mContext.registerReceiver(mConnectStatusReceiver, filter);
        }
    }

    /**
     * 解绑定
     */
    protected void doUnBind() {
        // Any exception, including one thrown by unbindService, is swallowed so callers can invoke
        // this without checking the binding state first.
        try {
            if (iaidlDemo != null) {
                try {
                    // The exception listener is removed before unbinding, while the binder can
                    // still take the call; a RemoteException here is logged and unbinding still
                    // proceeds.
                    if (iaidlDemo != null)
                        iaidlDemo.unregisterExceptionListener(mContext.getPackageName(), exceptionListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                //解绑服务
                mContext.unbindService(serviceConnection);
                // Explicit unbinding does not trigger onServiceDisconnected, so ServerListeners
                // are not told here; clearing the static reference makes later null checks skip
                // remote calls.
                Log.d(TAG, "doUnBind: iaidlDemo = null");
                iaidlDemo = null;

            }
        } catch (final Exception e) {
        }
    }

    /**
     * 反注册广播
     */
    protected void dounRegisterReceiver() {
        Log.d(TAG, "dounRegisterReceiver: ");
        // The null check allows repeated calls, and clearing the static field lets a later
        // doRegisterReceiver register a fresh receiver.
        if (mConnectStatusReceiver != null) {
            mContext.unregisterReceiver(mConnectStatusReceiver);
            mConnectStatusReceiver = null;
        }
    }





    protected abstract void dispatchOpenServer();

    /**
     * 绑定服务
     */
    public boolean doBind() {
        Log.d(TAG, "doBind: 执行 doBind()=>"+Thread.currentThread().getName());
        // The subclass starts the server first, then the explicit component (PKG_NAME,
        // SERVER_NAME) is bound with BIND_AUTO_CREATE, which creates the service if it is not
        // running. The return value only says whether the bind request was accepted; the interface
        // arrives later in onServiceConnected.
        dispatchStartServer(mContext);
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(PKG_NAME, EnvConfig.SERVER_NAME);
        intent.setComponent(componentName);
        intent.setPackage(PKG_NAME);
        intent.setAction(EnvConfig.SERVER_NAME);
        boolean doS = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Native initialisation runs after each accepted bind request, so it repeats every time
        // the receiver calls doBind successfully.
        if (doS) {
            JNIBelvoNix.initSo();
            Log.d(TAG, "doBind: JNIBelvoNix.initSo()");
        }
        return doS;
    }

    public String getAppKey() {
        return appKey;
    }

    //重置数据
    protected abstract void reset3ofData();

    /**
     * 触发拉起程序
     */
    public void pullNolo(Context mContext) {
        // Launches the target activity in a new task only when the app is installed and not
        // running; it does nothing while the business-mode flag is set or when the caller is
        // itself the core package.
        if (toBusinessMode)
            return;
        if (mContext.getPackageName().equals(EnvConfig.PKG_NAME_CORE))
            return;
        // Failures, such as an activity that is not declared, are logged as a warning and
        // otherwise ignored.
        try {
            if (AppUtil.isAppInstalled(mContext, PKG_NAME) && !ALivUtils.isAppRunning(mContext, PKG_NAME)) {
                Log.d(TAG, "pullNolo:" + PKG_NAME);
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(PKG_NAME, EnvConfig.ACTIVITY_NAME);
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(EnvConfig.ACTIVITY_NAME);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            NoloLogger.warn(TAG, "pullNolo Activity 未注册: 无需要关注" + e.getMessage());
        }
    }

    /**
     * Acts only when both extras are present, meaning neither is the -1 default. It then forces
     * type 2 (USB), sets the status from acstate, and gives each USB callback both values.
     * Example: summstate 3 and acstate 1 set type 2 and status 1, then call
     * onUSBConnectedStatusChange(3, 1). An acstate outside 0 and 1 is rejected by
     * updateConnectedStatus but is still passed to the callbacks.
     */
    private void messageUSBDeviceStatus(int summstate, int acstate) {
        if (summstate != -1 && acstate != -1) {
            int deviceType = 2;
            updateControllerType(deviceType);
            updateConnectedStatus(acstate);
            // Iterates over a copy of the keys, so callbacks that register or unregister during
            // the loop do not disturb it; a callback that throws is logged and the remaining ones
            // are still called.
            for (String key : new ArrayList<>(usbConnectCallbackMap.keySet())) {
                USBConnectStatusCallback usbStatus = usbConnectCallbackMap.get(key);
                if (usbStatus != null) {
                    try {
                        usbStatus.onUSBConnectedStatusChange(summstate, acstate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Stores the static type (1 C1 only, 2 USB, -1 none) and notifies each
     * ControllerChangeListener, even when the value is unchanged; it synchronizes on this
     * instance.
     */
    private synchronized void updateControllerType(int c) {
        Log.d(TAG, "updateControllerType: currentControlType=" + c);
        currentControlType = c;
        for (String key : new ArrayList<>(deviceStatusCallbackMap.keySet())) {
            ControllerChangeListener deviceChangeStatus = deviceStatusCallbackMap.get(key);
            if (deviceChangeStatus != null) {
                try {
                    deviceChangeStatus.onControllerChange(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Implemented by callers of addServerListener; serviceConnection passes the new interface to
     * onServiceConnected and calls onServiceDisconnected when the binding is lost.
     */
    public interface ServerListener {
        void onServiceConnected(IAIDLDemo mIAIDLService);

        void onServiceDisconnected();
    }

    /**
     * 添加服务监听
     *
     * @param id     监听回调唯一身份标识
     * @param server 监听的服务
     */
    protected void addServerListener(String id, ServerListener server) {
        // Reusing an id replaces the listener registered under it.
        if (connCallbackMap != null) {
            connCallbackMap.put(id, server);
        }
    }

    /**
     * 移除回调
     */
    protected void removeServerListener(ServerListener server) {
        // Collection removal drops only the first entry holding this listener, so a listener added
        // under two ids keeps one entry.
        if (connCallbackMap.containsValue(server)) {
            connCallbackMap.values().remove(server);
        }
    }

    /**
     * Listeners registered here are notified by updateControllerType; the same id replaces the
     * previous listener, and unregistering removes only one matching entry.
     */
    public void registControllerChangeCallback(String id, ControllerChangeListener callback) {
        if (deviceStatusCallbackMap != null) {
            deviceStatusCallbackMap.put(id, callback);
        }
    }

    public void unregistControllerChangeCallback(ControllerChangeListener callback) {
        if (deviceStatusCallbackMap.containsValue(callback)) {
            deviceStatusCallbackMap.values().remove(callback);
        }
    }


    /**
     * Android calls these methods on the main thread, separate from the executor thread that
     * handles broadcasts.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d(TAG, "onServiceConnected: ");
            // The binder is wrapped as the AIDL interface, and exceptionListener is registered
            // under the host package so that service-side errors come back through
            // dispatchonException.
            iaidlDemo = IAIDLDemo.Stub.asInterface(binder);
            try {
                iaidlDemo.registerExceptionListener(mContext.getPackageName(), exceptionListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (connCallbackMap == null) {
                return;
            }
            // Each registered listener receives the same interface instance.
            for (String key : connCallbackMap.keySet()) {
                ClientManager.ServerListener serverListener = connCallbackMap.get(key);
                if (serverListener != null) {
                    serverListener.onServiceConnected(iaidlDemo);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected: ");
            try {
                // Unregistering from a service that has died fails with a RemoteException, which
                // is only logged; the listeners are still told.
                if (iaidlDemo != null) {
                    iaidlDemo.unregisterExceptionListener(mContext.getPackageName(), exceptionListener);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (connCallbackMap == null) {
                return;
            }
            for (String key : connCallbackMap.keySet()) {
                ClientManager.ServerListener serverListener = connCallbackMap.get(key);
                if (serverListener != null) {
                    serverListener.onServiceDisconnected();
                }
            }
            // The static interface is cleared only after all listeners have been notified.
            iaidlDemo = null;
        }
    };

    /**
     * 接收AIDL异常回调
     */
    protected IExceptionListener exceptionListener = new IExceptionListener.Stub() {
        // As a Binder stub, onException is called by the service on a binder thread of this
        // process; the message goes to the subclass unchanged.
        @Override
        public void onException(String value) throws RemoteException {
            //处理AIDL异常回调
            Log.d(TAG, "onException: " + value);
            dispatchonException(value);
        }
    };

    /**
     * 处理AIDL异常回调
     */
    protected abstract void dispatchonException(String msg);

    /**
     * 处理运行时信息
     */
    protected void messageRuntimeInfo(int msgwhat, int arg1) {
        //通知所有注册的回调
        for (final String key : serverEnvCheckCallbackMap.keySet()) {
            ServerEnvCheckCallback serverEnvCheckCallback1 = serverEnvCheckCallbackMap.get(key);
            if (serverEnvCheckCallback1 == null) {
                continue;
            }
            try {
                // Maps the code to one callback method: server not installed, runtime exception
                // (with arg1 as its code), client auth failure, or server not alive; any other
                // code calls nothing.
                switch (msgwhat) {
                    case EnvConfig.RUNTIME_MSG_SERVER_NOT_INSTALL:
                        serverEnvCheckCallback1.onServerNotInstall();
                        break;
                    case EnvConfig.RUNTIME_MSG_RUNTIME_EXCEPTION:
                        serverEnvCheckCallback1.onRuntimeException(arg1, null);
                        break;
                    case EnvConfig.RUNTIME_MSG_CLIENTAUTHFAIL:
                        serverEnvCheckCallback1.onClientAuthFail();
                        break;
                    case EnvConfig.RUNTIME_MSG_SERVER_NOT_ALIVE:
                        serverEnvCheckCallback1.onServerNotAlive();
                        break;
                }
            } catch (final Exception e) {
                // A callback that throws ends the loop, so the callbacks after it in iteration
                // order are not told about this message.
                e.printStackTrace();
                break;
            }
        }
    }

    protected void updateConnectedStatus(int connected) {
        // Only 0 and 1 are accepted; a value such as 2 logs an error and leaves both the native
        // and the cached status unchanged, while valid values go to native code first and are then
        // cached.
        if (connected != 0 && connected != 1) {
            Log.e(TAG, "updateConnectedStatus: 非法状态参数");
        } else {
            JNIBelvoNix.setConnectedStatus(connected);
            currentConnectStatus = connected;
        }
        Log.d(TAG, "onReceive updateConnectedStatus: 手柄类型|连接状态=" + currentControlType + "|" + currentConnectStatus);
    }

    /**
     * Set true by ACTION_ATTACHED_USB and false by ACTION_DETACHED_USB; the platform's own attach
     * and detach broadcasts leave it unchanged.
     */
    public boolean isUsbInsert = false;

    /**
     * onReceive only submits a task and returns at once, so binding and remote calls run on
     * mThreadPool rather than on the main thread; a return inside the task just ends handling of
     * that broadcast.
     */
    class ConncetStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context mContext, final Intent intent) {
            mThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onReceive: iaidl >" + iaidlDemo);
                    String action = intent.getAction();
                    Log.d(TAG, ClientManager.this + "|mConnectStatusReceiver: " + action);
                    // Custom attach broadcast: marks the controller connected and binds without
                    // checking the device list.
                    if (EnvConfig.ACTION_ATTACHED_USB.equals(action)) {
                        updateConnectedStatus(1);
                        isUsbInsert = true;
                        boolean ok = doBind();
                        Log.d(TAG, "onReceive: doBind=" + ok);
                    } else if (EnvConfig.ACTION_DETACHED_USB.equals(action)) {
                        // Marks the controller disconnected, then forwards the type and status
                        // extras; if either extra is missing, messageUSBDeviceStatus does nothing.
                        updateConnectedStatus(0);
                        isUsbInsert = false;
                        int summstate = intent.getIntExtra(EnvConfig.KEY_USB_DATA_DEVICE_TYPE, -1);
                        int acstate = intent.getIntExtra(EnvConfig.KEY_USB_DATA_DEVICE_STATUS, -1);
                        messageUSBDeviceStatus(summstate, acstate);
                    } else if (EnvConfig.ACTION_NOLO_USB_DEVICE.equals(action)) {
                        // Forwards the extras only; any status change comes from
                        // messageUSBDeviceStatus.
                        int summstate = intent.getIntExtra(EnvConfig.KEY_USB_DATA_DEVICE_TYPE, -1);
                        int acstate = intent.getIntExtra(EnvConfig.KEY_USB_DATA_DEVICE_STATUS, -1);
                        messageUSBDeviceStatus(summstate, acstate);
                    } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                        // A broadcast without a device is ignored. Otherwise type 2 and connected
                        // status are set before the device list is checked, so they change even
                        // for a device that matches no entry.
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        NoloLogger.debug(TAG, "onReceive: " + device);
                        if (device == null) {
                            return;
                        }
                        updateControllerType(2);
                        updateConnectedStatus(1);
                        if (usBdevices == null || usBdevices.size() == 0) {
                            doBind();
                            return;
                        }
                        // Binds once per matching entry, so a device listed twice leads to two
                        // doBind calls.
                        for (USBdevice usBdevice : usBdevices) {
                            if (device.getProductId() == usBdevice.productId && device.getVendorId() == usBdevice.vendorId) {
                                doBind();
                            }
                        }
                    } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                        // Any detached device marks the controller disconnected, whether it is
                        // listed or not; the controller type is left as it was.
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (device == null) {
                            return;
                        }
                        updateConnectedStatus(0);

                        if (usBdevices == null) {
                            return;
                        }
                        if (usBdevices.size() <= 0) {
                            return;
                        }
                        for (USBdevice usBdevice : usBdevices) {
                            if (device.getProductId() == usBdevice.productId && device.getVendorId() == usBdevice.vendorId) {
                            }
                        }
                    } else if (action.equals(BroadcastConfig.dataResourceConditionAction)) {
                        // The codes equal EnvConfig CONN_ONLY_USB (100), CONN_ONLY_BLE (101),
                        // CONN_USB_AND_BLE (102) and CONN_NOTHING (103); a missing extra gives -1,
                        // which matches no case.
                        int condition = intent.getIntExtra(BroadcastConfig.keyData, -1);
                        Log.d(TAG, "onReceive: condition=" + condition);
                        switch (condition) {
                            case 100:
                                //usb
                                boolean ok = doBind();
                                Log.d(TAG, "onReceive: doBind()=" + ok);
                                updateControllerType(2);
                                updateConnectedStatus(1);
                                break;
                            // BLE only: type 1 with status 0, so the status stays 0 until another
                            // broadcast, such as BleStateConnected, sets it.
                            case 101:
                                //c1
                                boolean bok = doBind();
                                Log.d(TAG, "onReceive: doBind()=" + bok);
                                updateControllerType(1);
                                updateConnectedStatus(0);
                                break;
                            // The combined case is handled like USB only: bind, type 2, connected.
                            case 102:
                                //自由组合
                                doBind();
                                //usb
                                updateControllerType(2);
                                updateConnectedStatus(1);
                                break;
                            // No connection: type -1 and disconnected, with no bind or unbind.
                            case 103:
                                Log.d(TAG, "onReceive: 没有任何连接");
                                updateControllerType(-1);
                                updateConnectedStatus(0);
                                break;
                        }
                    } else if (action.equals(BroadcastConfig.bleScanResultAction)) {
                        String result = intent.getStringExtra(BroadcastConfig.keyData);
                        Log.d(TAG, "onReceive: 扫描 result=" + result);
                        // A missing or empty result string ends this task without notifying
                        // anyone.
                        if (TextUtils.isEmpty(result)) return;
                        switch (result) {
                            case "ScanOver":
                                //扫描结束
                                if (c1ScanResultCallbackMap == null) {
                                    return;
                                }
                                for (String key : c1ScanResultCallbackMap.keySet()) {
                                    C1ScanResultCallback c1ScanResultCallback = c1ScanResultCallbackMap.get(key);
                                    if (c1ScanResultCallback != null) {
                                        try {
                                            Log.d(TAG, "onReceive: ");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                                break;
                            case "ScanFailed":
                                //扫描失败
                                if (c1ScanResultCallbackMap == null) {
                                    return;
                                }
                                int errCode = intent.getIntExtra(BroadcastConfig.keyDataErrorExtra, -1);

                                // Offsets the scan error code by 4000 before reporting it as a
                                // runtime exception; for example errCode 2 gives 4002, and a
                                // missing extra gives -1 + 4000 = 3999.
                                int errMsg = errCode + 4000;
                                // Runtime callbacks are told first, then each scan callback's
                                // onScanFailed is called.
                                messageRuntimeInfo(EnvConfig.RUNTIME_MSG_RUNTIME_EXCEPTION, errMsg);
                                for (String key : c1ScanResultCallbackMap.keySet()) {
                                    C1ScanResultCallback c1ScanResultCallback = c1ScanResultCallbackMap.get(key);
                                    if (c1ScanResultCallback == null) {
                                        continue;
                                    }
                                    try {
                                        c1ScanResultCallback.onScanFailed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                break;
                            case "ScanResult":
                                ArrayList<BleBean> beans = intent.getParcelableArrayListExtra(BroadcastConfig.keyDataExtra);
                                // A missing list skips both the name loop and the callbacks.
                                if (beans != null) {
                                    Log.d(TAG, "onReceive: devices size = " + beans.size());
                                    //过滤
                                    for (BleBean bleBean : beans) {
                                        String name = bleBean.getName();
                                        if (TextUtils.isEmpty(name)) {
                                            continue;
                                        }
                                        if (name.contains("NOLO_Controller")) {
                                        } else if (name.contains("NOLO_BTC")) {
                                            //nolo btc
                                        } else {
                                            //not belvonix device
                                        }
                                    }
                                    if (c1ScanResultCallbackMap == null) {
                                        return;
                                    }
                                    // Each callback receives the list as received, including
                                    // entries whose names are empty.
                                    for (String key : c1ScanResultCallbackMap.keySet()) {
                                        C1ScanResultCallback c1ScanResultCallback = c1ScanResultCallbackMap.get(key);
                                        if (c1ScanResultCallback != null) {
                                            try {
                                                c1ScanResultCallback.onScanResult(beans);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    } else if (action.equals(BroadcastConfig.bleConnectConditionAction)) {
                        //BleStateTurnOff 关闭蓝牙
                        //BleStateOff 设备关闭
                        //BleStateTurnOn 开启蓝牙
                        //BleStateDisConnected  连接断开
                        //BleStateConnected    连接成功
                        String bleStatus = intent.getStringExtra(BroadcastConfig.keyData);
                        Log.d(TAG, "onReceive: 扫描 bleStatus=" + bleStatus);
                        // Each known status string calls the matching C1ConnectStatusCallback
                        // method, and unknown strings do nothing; BleStateOn and BleStateTurnOn
                        // are separate cases with separate callbacks.
                        if (TextUtils.isEmpty(bleStatus)) return;
                        switch (bleStatus) {
                            case "BleStateTurnOff":
                                //关闭蓝牙
                                if (c1ConnectCallbackMap == null) {
                                    return;
                                }
                                // In these loops a callback that throws is logged and ends the
                                // loop for this broadcast.
                                for (String key : c1ConnectCallbackMap.keySet()) {
                                    C1ConnectStatusCallback c1status = c1ConnectCallbackMap.get(key);
                                    if (c1status != null) {
                                        try {
                                            c1status.onBleStateTurnOff();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                                break;
                            case "BleStateOn":
                                if (c1ConnectCallbackMap == null) {
                                    return;
                                }
                                for (String key : c1ConnectCallbackMap.keySet()) {
                                    C1ConnectStatusCallback c1status = c1ConnectCallbackMap.get(key);
                                    if (c1status != null) {
                                        try {
                                            c1status.onBleStateOn();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                                break;
                            case "BleStateOff":
                                try {
                                    if (iaidlDemo != null) {
                                        // When the service reports 3 from getNoloDoF, the device
                                        // turning off counts as a disconnection; remote errors are
                                        // logged and the callbacks still run.
                                        if (iaidlDemo.getNoloDoF() == 3) {
                                            Log.d(TAG, "onReceive: 3dof 下断开连接了");
                                            updateConnectedStatus(0);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //设备关闭
                                if (c1ConnectCallbackMap == null) {
                                    return;
                                }
                                for (String key : c1ConnectCallbackMap.keySet()) {
                                    C1ConnectStatusCallback c1status = c1ConnectCallbackMap.get(key);
                                    if (c1status != null) {
                                        try {
                                            c1status.onBleStateOff();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                                break;
                            case "BleStateTurnOn":
                                //开启蓝牙
                                if (c1ConnectCallbackMap == null) {
                                    return;
                                }
                                for (String key : c1ConnectCallbackMap.keySet()) {
                                    C1ConnectStatusCallback c1status = c1ConnectCallbackMap.get(key);
                                    if (c1status != null) {
                                        try {
                                            c1status.onBleStateTurnOn();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                                break;
                            case "BleStateDisConnected":
                                String deviceName2 = intent.getStringExtra(BroadcastConfig.keyDataAddressExtra);
                                // The connected status is cleared only when the type is 1 and the
                                // service reports 3 from getNoloDoF; with any other type, the
                                // subclass's reset3ofData runs and the status stays as it was.
                                if (currentControlType == 1) {
                                    //仅仅c1
                                    try {
                                        if (iaidlDemo != null) {
                                            if (iaidlDemo.getNoloDoF() == 3) {
                                                Log.d(TAG, "onReceive: 3dof 下断开连接了");
                                                updateConnectedStatus(0);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    reset3ofData();
                                }
                                if (c1ConnectCallbackMap == null) {
                                    return;
                                }
                                for (String key : c1ConnectCallbackMap.keySet()) {
                                    C1ConnectStatusCallback c1status = c1ConnectCallbackMap.get(key);
                                    if (c1status != null) {
                                        try {
                                            c1status.onBleStateDisConnected(deviceName2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                                break;
                            case "BleStateConnected":
                                String deviceName = intent.getStringExtra(BroadcastConfig.keyDataAddressExtra);
                                // The status is marked connected before the remote stopScanC1
                                // call, so it is set even if that call fails.
                                updateConnectedStatus(1);
                                //c1 连接成功
                                //暂停扫描
                                try {
                                    if (iaidlDemo != null) {
                                        iaidlDemo.stopScanC1();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                //已知蓝牙控制器连接
                                if (c1ConnectCallbackMap == null) {
                                    return;
                                }
                                for (String key : c1ConnectCallbackMap.keySet()) {
                                    C1ConnectStatusCallback c1status = c1ConnectCallbackMap.get(key);
                                    if (c1status != null) {
                                        try {
                                            c1status.onBleStateConnected(deviceName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Constants for component names, broadcast actions and extra keys, plus the numeric codes read
     * by the receiver and by messageRuntimeInfo.
     */
    public static class EnvConfig {
        public static final String PKG_NAME_CORE = "com.belvonix.lorlavex.core";
        public static final String SERVER_NAME = "com.belvonix.lorlavex.core.NoloService";
        /**
         * Extra keys read from the USB status broadcasts; a missing key yields -1 in the receiver.
         */
        public static final String KEY_USB_DATA_DEVICE_TYPE = "device_type";//设备类型
        public static final String KEY_USB_DATA_DEVICE_STATUS = "device_status";//连接状态
        public static final String ACTION_NOLO_USB_DEVICE = "com.belvonix.lorlavex.core.USB_DEVICE";
        public static final String ACTION_ATTACHED_USB_BEFORE_CREATE = "com.belvonix.lorlavex.core.USB_BEFORE_CREATE";
        public static final String ACTION_ATTACHED_USB = "com.belvonix.attachedusb";

        public static final String ACTION_DETACHED_USB = "com.belvonix.detachedusb";

        public static final String CONFIG_SDK_VERSION_NAME = "SDK_VERSION_NAME";
        public static final String CONFIG_SDK_VERSION_CODE = "SDK_VERSION_CODE";
        public static final String SERVER_URL = "server_url";
        public static final String ACTIVITY_NAME = "com.belvonix.lorlavex.core.funs.ForeverActivity";
        public static final String ACTIVITY_NAME_WARN = "com.belvonix.lorlavex.core.WarnActivity";
        public static final int ACTIVITY_CREATED = 1;
        public static final int ACTIVITY_DESTROYED = 6;
        public static final int ACTIVITY_STARTED = 2;
        public static final int ACTIVITY_RESUMED = 3;
        public static final int ACTIVITY_PAUSED = 4;
        public static final int ACTIVITY_STOPPED = 5;
        public static final int ACTIVITY_OTHER = 7;
        public static final int BLE_DISABLE = -200;
        public static final String PKG_NAME_POLARTRAQ = "com.belvonix.lorlavex.polartraq";
        public static final String PKG_NAME_HUAWEI = "com.belvonix.lorlavex.huawei";
        public static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
        /**
         * Values of the dataResourceConditionAction extra, which the receiver matches literally as
         * 100 to 103.
         */
        public static final int CONN_ONLY_USB = 100;
        public static final int CONN_ONLY_BLE = 101;
        public static final int CONN_USB_AND_BLE = 102;
        public static final int CONN_NOTHING = 103;

        public static final String DIALOG_FLAG_KEY = "DIALOG_FLAG_KEY";
        public static final int DIALOG_FLAG_FAIL_LORLAVEX_NOT_ALIVE = -700;
        public static final int DIALOG_FLAG_FAIL_AUTH = -800;
        /**
         * Message codes for messageRuntimeInfo; a failed Bluetooth scan is reported through
         * RUNTIME_MSG_RUNTIME_EXCEPTION.
         */
        public static final int RUNTIME_MSG_SERVER_NOT_INSTALL = 500;
        public static final int RUNTIME_MSG_SERVER_NOT_ALIVE = 501;
        public static final int RUNTIME_MSG_CLIENTAUTHFAIL = 502;
        public static final int RUNTIME_MSG_RUNTIME_EXCEPTION = 503;



    }
}
