/*
 * Shared base for the device data providers. It holds static listener registries keyed by caller
 * package, hands anonymous callbacks to UsbCustomTransfer, and fans each native frame out to the
 * registered IPC listeners. resetDevice must run before any usbTransfer-backed getter: it assigns
 * usbTransfer, loads and initialises the native library once per process, wires every callback,
 * then applies a rotate center chosen by channel and model in startDevice. The controller,
 * device-info and full-data dispatchers drop a listener whose call fails, the last only on
 * DeadObjectException, and notify the exceptionListeners entry under the same key. Side jobs post
 * a once-a-day base report per package and a chip-ID lookup whose reply can start partner SDKs by
 * broadcast.
 */
package com.belvonix.lorlavex.core.dprovider.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.blakequ.bluetooth_manager_lib.util.a_2;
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
import com.belvonix.bean.JNICore;
import com.belvonix.bean.NControllerData;
import com.belvonix.bean.NDeviceInfoData;
import com.belvonix.bean.NFullData;
import com.belvonix.bean.NQuaternion;
import com.belvonix.bean.NVector3;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.DataConfig;
import com.belvonix.lorlavex.core.bean.IPC.ExchangeBean;
import com.belvonix.lorlavex.core.bean.NoloConfigBean;
import com.belvonix.lorlavex.core.bean.ResponseBaseReport;
import com.belvonix.lorlavex.core.bean.ResponseMapSN;
import com.belvonix.lorlavex.core.callback.DeviceMoniterListener;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.config.GameUrlConfig;
import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.core.connect.TransmissionProxy;
import com.belvonix.lorlavex.core.device.DeviceApi;
import com.belvonix.lorlavex.core.device.listener.BleResultListener;
import com.belvonix.lorlavex.core.device.listener.NumericListener;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.monitor.TcScreenObserver;
import com.belvonix.lorlavex.core.utils.DeviceModelResolver;
import com.belvonix.lorlavex.core.utils.FileUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.OkHttpUtils;
import com.belvonix.lorlavex.core.utils.PositionPersistenceUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.usbhost.UsbCustomTransfer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只处理最基础的逻辑，其他由各个子类处理
 */
public abstract class BaseProvider implements DeviceApi, TcScreenObserver.ScreenStateListener {

    private static final String TAG = "BaseImpl";
    /**
     * Static, so every provider instance shares the context stored by the most recent constructor
     * call. Most methods dereference it, so none of them may run before some constructor has
     * finished.
     */
    public static Context appContext;
    /**
     * Assigned only in resetDevice. getRealHeadYaw, getPredictedHeadPose, getIsTurnAround,
     * setHmdTrackingCenter, updateConnectedStatus and reportDeviceSn all dereference it, so they
     * need resetDevice to have run first.
     */
    public static UsbCustomTransfer usbTransfer;
    /**
     * Static even though setDataConfig writes it through this, so the config set last by any
     * instance applies to all of them.
     */
    protected static DataConfig dataConfig;
    /**
     * Replaced by a new cached pool on each constructor call. onNoloBytes and the left-controller
     * report task submit their work here.
     */
    public static ExecutorService threadPool;

    /**
     * Shared by the native version callback, which calls onValue, and the boot-status callback,
     * which calls onValuePair. Entries are added through addFirmwareListener.
     */
    public static volatile Map<String, NumericListener> firmwareListeners = new Hashtable<>();// 手柄版本回调监听集合
    /**
     * These Hashtable registries are keyed by caller package, so a second registration from the
     * same package replaces the first. Hashtable rejects null keys, so a null callPackage makes
     * the put throw NullPointerException.
     */
    public static volatile Map<String, IMenuEventListener> menuEventListeners = new Hashtable<>();// 菜单事件监听集合
    public static volatile Map<String, INoloParsedDataListener> parsedDataListeners = new Hashtable<>();// 解析数据回调监听集合
    public static volatile Map<String, INControllerRefreshData> leftControllerListeners = new Hashtable<>();// 左手柄回调监听集合
    public static volatile Map<String, INControllerRefreshData> rightControllerListeners = new Hashtable<>();// 右手柄回调监听集合
    public static volatile Map<String, INControllerRefreshData> baseControllerListeners = new Hashtable<>();// 基站回调监听集合
    public static volatile Map<String, INControllerRefreshData> hmdControllerListeners = new Hashtable<>();// HMD回调监听集合
    public static volatile Map<String, INDeviceInfoRefreshData> deviceInfoListeners = new Hashtable<>();// 设备信息回调监听集合
    /**
     * The dispatchers look an entry up here under the same key as the listener that failed. A
     * package is told about a failure only if it registered both listeners under one identical
     * string.
     */
    public static volatile Map<String, IExceptionListener> exceptionListeners = new Hashtable<>();// 异常回调监听集合
    /**
     * Unlike the Hashtable registries above, this is a plain HashMap. It accepts a null key and
     * has no locking of its own, and the same holds for authentiListeners and callbacks below.
     */
    public static volatile Map<String, INoloFirmWareInfoListener> firmwareInfoListeners = new HashMap<>();// 固件信息回调监听集合
    /**
     * CopyOnWriteArrayList lets dispatchNoloData iterate a snapshot while other threads add or
     * remove listeners. One listener object can be present more than once, and each remove drops a
     * single occurrence.
     */
    public static volatile List<INoloDataListener> noloDataListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds both app keys, from performAuth and setAppKey, and package names, since exchange adds
     * the host package. Iterating it requires holding the set's own lock, as exchange does.
     */
    public static volatile Set<String> bindGamePackages = Collections.synchronizedSet(new HashSet<>());  // 绑定的App集合
    public static volatile Map<String, IAuthentiListener> authentiListeners = new HashMap<>();          // 鉴权结果回调集合
    public static volatile Map<String, ICallback> callbacks = new HashMap<>();                           // 其他回调
    /**
     * SimpleDateFormat is not thread-safe, so every use goes through formatDate, which locks on
     * this instance. The yyyyMMdd pattern yields one string per calendar day, and the daily report
     * check compares those strings.
     */
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    public final NoloApplicationLike applicationLike;
    /**
     * Static, so the native library load and callback wiring in resetDevice happen once per
     * process, even with several providers or repeated resetDevice calls.
     */
    public  static boolean usbInitialized = false;//是否初始化了so库，只初始化一次

    /**
     * Read lazily from JNICore.getHmdChipID in dispatchPartnerReport. An empty value or "unknown"
     * counts as not yet read and triggers another read on the next call.
     */
    protected String hmdChipId;
    /**
     * Lets dispatchPartnerReport start at most one chip-ID lookup. reportPartner clears it before
     * submitting, and only a fresh chip-ID read or stopThirdPartySdk sets it again.
     */
    protected boolean reportEnabled = true;                             //标记是否上报sn
    /**
     * Static, so one monitor listener is shared by all instances. Registering a non-null listener
     * replaces it, and unregistering clears it whatever argument is passed.
     */
    protected static DeviceMoniterListener deviceMonitorListener;

    /**
     * These three are built in the constructor and handed to the native layer in resetDevice. The
     * long-press one is handed over only on the HTC channel.
     */
    protected UsbCustomTransfer.LongPressMenuMessage longPressMenuCallback;
    protected UsbCustomTransfer.VrHomeCallback vrHomeCallback;
    protected UsbCustomTransfer.NoloDeviceVersionMessage deviceVersionCallback;

    /**
     * Both handlers are empty. resetDevice installs this object through
     * NDataController.setConnStateListener, so connection-state results reach it and are
     * discarded.
     */
    BleResultListener bleStateListener = new BleResultListener() {
        @Override
        public void onResult(int i) {
        }

        @Override
        public void onBleStateTurnOn() {
        }
    };
    /**
     * The activity is started from the application context, and Android requires
     * FLAG_ACTIVITY_NEW_TASK for that. setAction replaces the action given to the Intent
     * constructor, so the launch resolves on the explicit action string and carries the low-power
     * extra.
     */
    private void launchNoloLauncher() {
        Intent intent = new Intent(BroadcastConfig.packageName);
        intent.setAction("com.belvonix.lorlavex.Launcher.NOLO");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_POWER_LOW_MSG", "VALUE_POWER_LOW");
        appContext.startActivity(intent);
    }

    /**
     * Native boot-status callback. Both integers are forwarded unchanged to each firmware
     * listener's onValuePair. Version reports and boot events share one registry, so each firmware
     * listener receives both kinds.
     */
    UsbCustomTransfer.ControllerDeviceStatus controllerStatusCallback = new UsbCustomTransfer.ControllerDeviceStatus() {
        @Override
        public void bootUpOrDown(int i, int i1) {
            Log.d(TAG, "bootUpOrDown: ");
            for (String key : firmwareListeners.keySet()) {
               NumericListener listener =  firmwareListeners.get(key);
               if (listener != null){
                   listener.onValuePair(i, i1);
               }
            }

        }
    };

    /**
     * Fan-out for left-controller frames coming from the native layer. A Hashtable key-set
     * iterator is fail-fast, so a register or remove on another thread during the loop can throw
     * ConcurrentModificationException. The outer catch then logs it, and the rest of the listeners
     * miss that frame.
     */
    public UsbCustomTransfer.NControllerRefreshData leftControllerCallback = new UsbCustomTransfer.NControllerRefreshData() {
        @Override
        public void refreshNControllerData(NControllerData data) {
            if (NoloApplicationLike.openLog) {
                Log.d(TAG, "refreshNControllerData: mLeftHandleDataCallBack=" + leftControllerListeners.size() + "||"
                        + Thread.currentThread().getName() + "\r\nleft:"
                        + data.getnTrackedPose().isbDeviceIsConnected() + "getButtons="
                        + data.getnControllerState().getButtons());
            }
            if (leftControllerListeners == null) {
                return;
            }
            try {
                for (String key : leftControllerListeners.keySet()) {
                    INControllerRefreshData listener = leftControllerListeners.get(key);
                    if (listener != null) {
                        try {
                            // The exception is caught per listener, so one failing remote caller
                            // does not abort the outer try for the others.
                            listener.refreshNControllerData(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The failing listener is removed, and the method returns at once.
                            // Going on with the same iterator after remove would trip the
                            // fail-fast check, so listeners later in the key order also miss this
                            // frame.
                            leftControllerListeners.remove(key);
                            IExceptionListener exceptionListener = exceptionListeners.get(key);
                            if (exceptionListener != null) {
                                try {
                                    // A RemoteException from the exception listener itself is
                                    // swallowed, and that exception listener stays registered.
                                    exceptionListener.onException(e.getMessage());
                                } catch (RemoteException ignored) {
                                }
                            }
                            Log.e(TAG, "refreshFullData: exit-----------------");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "refreshNControllerData: mLeftHandleDataCallBack");
            }
        }

        @Override
        public void onCallback(int i) {
        }
    };

    /**
     * Same dispatch and removal rules as the left callback, applied to rightControllerListeners.
     * The extra logging runs only when openLog is set.
     */
    public UsbCustomTransfer.NControllerRefreshData rightControllerCallback = new UsbCustomTransfer.NControllerRefreshData() {
        @Override
        public void refreshNControllerData(NControllerData data) {
            if (NoloApplicationLike.openLog) {
                Log.d(TAG, "refreshNControllerData: mRightHandleDataCallBack|" + Thread.currentThread().getName()
                        + "\r\nright:" + data.getnTrackedPose().isbDeviceIsConnected() + "getButtons="
                        + data.getnControllerState().getButtons());
                // >> binds tighter than &, so this tests bit 6 of the button mask. For example,
                // buttons 0x41 gives (0x41 >> 6) & 1 = 1. The result only adds a log line.
                if ((data.getnControllerState().getButtons() >> 6 & 1) == 1) {
                    Log.d(TAG, "refreshNControllerData: ====getButtons=======");
                }
            }
            if (rightControllerListeners == null) {
                return;
            }
            try {
                for (String key : rightControllerListeners.keySet()) {
                    INControllerRefreshData listener = rightControllerListeners.get(key);
                    if (listener != null) {
                        try {
                            listener.refreshNControllerData(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            rightControllerListeners.remove(key);
                            IExceptionListener exceptionListener = exceptionListeners.get(key);
                            if (exceptionListener != null) {
                                try {
                                    exceptionListener.onException(e.getMessage());
                                } catch (RemoteException ignored) {
                                }
                            }
                            Log.e(TAG, "refreshFullData: exit-----------------");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "refreshNControllerData: mRightHandleDataCallBack");
            }
        }

        @Override
        public void onCallback(int i) {
        }
    };

    /**
     * HMD frames follow the same fan-out and removal rule as the controllers. With openLog set, it
     * also logs each package key it visits.
     */
    public UsbCustomTransfer.NControllerRefreshData hmdControllerCallback = new UsbCustomTransfer.NControllerRefreshData() {
        @Override
        public void refreshNControllerData(NControllerData data) {
            if (NoloApplicationLike.openLog) {
                Log.d(TAG, "refreshNControllerData: hmd parsedHHandlerCallbackMap.size()=" + hmdControllerListeners.size() + "|"
                        + Thread.currentThread().getName());
            }
            if (hmdControllerListeners == null) {
                return;
            }
            try {
                for (String key : hmdControllerListeners.keySet()) {
                    if (NoloApplicationLike.openLog) {
                        Log.d(TAG, "refreshNControllerData: key=" + key);
                    }
                    INControllerRefreshData listener = hmdControllerListeners.get(key);
                    if (listener != null) {
                        try {
                            listener.refreshNControllerData(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hmdControllerListeners.remove(key);
                            IExceptionListener exceptionListener = exceptionListeners.get(key);
                            if (exceptionListener != null) {
                                try {
                                    exceptionListener.onException(e.getMessage());
                                } catch (RemoteException ignored) {
                                }
                            }
                            Log.e(TAG, "refreshFullData: exit-----------------");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "refreshNControllerData: mHmdHandleDataCallBack");
            }
        }

        @Override
        public void onCallback(int i) {
        }
    };

    /**
     * Same fan-out for base-station frames with no debug logging. A listener that throws is
     * removed and the remaining listeners skip this frame.
     */
    public UsbCustomTransfer.NControllerRefreshData baseControllerCallback = new UsbCustomTransfer.NControllerRefreshData() {
        @Override
        public void refreshNControllerData(NControllerData data) {
            if (baseControllerListeners == null) {
                return;
            }
            try {
                for (String key : baseControllerListeners.keySet()) {
                    INControllerRefreshData listener = baseControllerListeners.get(key);
                    if (listener != null) {
                        try {
                            listener.refreshNControllerData(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            baseControllerListeners.remove(key);
                            IExceptionListener exceptionListener = exceptionListeners.get(key);
                            if (exceptionListener != null) {
                                try {
                                    exceptionListener.onException(e.getMessage());
                                } catch (RemoteException ignored) {
                                }
                            }
                            Log.e(TAG, "refreshFullData: exit-----------------");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "refreshNControllerData: mBaseHandleDataCallBack error");
            }
        }

        @Override
        public void onCallback(int i) {
        }
    };

    /**
     * Device-info frames use the same drop-and-notify rule as the controller dispatchers, but they
     * go to INDeviceInfoRefreshData listeners.
     */
    public UsbCustomTransfer.NDeviceInfoRefreshData deviceInfoCallback = new UsbCustomTransfer.NDeviceInfoRefreshData() {
        @Override
        public void refreshNDeviceInfoData(NDeviceInfoData data) {
            if (deviceInfoListeners == null) {
                return;
            }
            try {
                for (String key : deviceInfoListeners.keySet()) {
                    INDeviceInfoRefreshData listener = deviceInfoListeners.get(key);
                    if (listener != null) {
                        try {
                            listener.refreshNDeviceInfoData(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            deviceInfoListeners.remove(key);
                            IExceptionListener exceptionListener = exceptionListeners.get(key);
                            if (exceptionListener != null) {
                                try {
                                    exceptionListener.onException(e.getMessage());
                                } catch (RemoteException ignored) {
                                }
                            }
                            Log.e(TAG, "refreshFullData: exit-----------------");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "refreshNDeviceInfoData: mDeviceInfoDataCallBack");
            }
        }

        @Override
        public void onCallback(int i) {
        }
    };

    /**
     * Unlike the controller dispatchers, only DeadObjectException removes the listener here. Any
     * other RemoteException is logged, and the loop continues with the next package.
     */
    protected UsbCustomTransfer.NoloRefreshData fullDataCallback = new UsbCustomTransfer.NoloRefreshData() {
        @Override
        public void refreshFullData(NFullData data) {
            if (parsedDataListeners == null) {
                return;
            }
            try {
                for (String key : parsedDataListeners.keySet()) {
                    INoloParsedDataListener listener = parsedDataListeners.get(key);
                    if (listener != null) {
                        try {
                            listener.refreshFullData(data);
                        } catch (DeadObjectException e) {
                            e.printStackTrace();
                            parsedDataListeners.remove(key);
                            IExceptionListener exceptionListener = exceptionListeners.get(key);
                            if (exceptionListener != null) {
                                try {
                                    exceptionListener.onException(e.getMessage());
                                } catch (RemoteException ignored) {
                                }
                            }
                            Log.e(TAG, "refreshFullData: exit-----------------");
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "refreshFullData: noloDataListener");
            }
        }

        @Override
        public void onCallback(int i) {
        }
    };

    /**
     * Registered in resetDevice as the calibration-position callback. Each byte array from the
     * native layer is passed straight to writeNoloData.
     */
    protected UsbCustomTransfer.NoloBytesDataCallback bytesDataCallback = new UsbCustomTransfer.NoloBytesDataCallback() {
        @Override
        public void noloBytesData(byte[] bytes) {
            writeNoloData(bytes);
            Log.d(TAG, "noloBytesData: ");
        }
    };

    /**
     * Builds the native callback objects, then assigns the shared static context and thread pool.
     * The native layer receives the callbacks only later, in resetDevice.
     */
    protected BaseProvider(Context context) {
        // 低电量提醒只被创建，未注册到底层
        new UsbCustomTransfer.NoloDeviceLowElectricityAlert() {
            @Override
            public void onCallback(int i) {
                // The delay is 20 * 1000 ms, so the launcher opens 20 seconds after the alert. The
                // task is posted on the application's main handler.
                applicationLike.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchNoloLauncher();
                        Log.d(TAG, "onCallback: --------lowElectricityAlert---------------");
                    }
                },20*1000);
            }
        };
        // Long-press events pass their raw key code to dispatchMenuEvent. That is the only path in
        // this class that reaches menuEventListeners.
        longPressMenuCallback = keyCode -> {
            Log.d(TAG, "onCallback: JNI LongPressMenu");
            dispatchMenuEvent(keyCode);
        };
        vrHomeCallback = keyCode->Log.d(TAG, "onCallback: JNI CallVRHome");
        // Each firmware version report goes to onValue of every listener added through
        // addFirmwareListener.
        deviceVersionCallback = version -> {
            Log.d(TAG, "onCallback: JNI firmWareInfoCallback");
            for (String s : firmwareListeners.keySet()) {
                NumericListener listener = firmwareListeners.get(s);
                if (listener != null) {
                    listener.onValue(version);
                }
            }

        };
        NoloLogger.error(TAG, "nDataProvider初始化");
        appContext = context;
        // applicationLike is final and set here. The lambdas above read it only when invoked,
        // which is after construction has finished.
        applicationLike = NoloApplicationLike.getAppAgency();
        threadPool = Executors.newCachedThreadPool();
        Executors.newFixedThreadPool(5);
        Log.e(TAG, "usb init 05");

    }

    /**
     * Delivers a key code to each menu listener. A DeadObjectException removes that listener and
     * leaves the loop with break, so later listeners miss the event. Any other RemoteException is
     * logged and the loop goes on.
     */
    private void dispatchMenuEvent(int keyCode) {
        if(menuEventListeners == null){
            return;
        }
        for (String s : menuEventListeners.keySet()) {
        IMenuEventListener iNoloMenuEventListener = menuEventListeners.get(s);
            if (iNoloMenuEventListener == null) {
                continue;
            }
            try {
                iNoloMenuEventListener.onEventCallBack(keyCode);
            }catch (DeadObjectException e) {
                menuEventListeners.remove(s);
                e.printStackTrace();
                Log.e(TAG, "doLogicMenuLongClick: DeadObjectException-----------------");
                break;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 子类初始化
     */
    public abstract void initPlatform();

    /**
     * 设置配置
     *
     * @param dataConfig
     */
    public void setDataConfig(DataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    @Override
    public void disconnect() {
        Log.d(TAG, "disconnect: ");
        // Hands teardown to the TransmissionProxy singleton built from the application context.
        // connect sets up the same proxy.
        TransmissionProxy.getInstance(appContext.getApplicationContext()).onDisConnected();
    }


    /**
     * 授权验证
     * @param callPackage 当前调用包名
     * @param appKey 调用的方的APPKEY
     */
    @Override
    public void authenticate(final String callPackage, String appKey) {
        // NDataController refreshes the connection state first. performAuth then records the key
        // and answers through the listener registered by registerAuthentiListener under
        // callPackage. If nothing is registered there, the answer is dropped.
        Log.d(TAG, "authenticate: "+callPackage+"----------"+appKey);
        //更新一次连接状态，用于刷新状态
        NDataController.getInstance(appContext).updateConnState();
        performAuth(callPackage, appKey);
    }



    /**
     * 通过端口号和ip地址建立传输连接，ip地址为空时不处理
     */
    @Override
    public void connect(String port, String appKey, String ipAddress) {
        Log.d(TAG, "connect: ");
        // An empty or null address makes this a no-op. A non-numeric port makes Integer.parseInt
        // throw NumberFormatException, which is logged, and no connection is made.
        if(TextUtils.isEmpty(ipAddress)){
            return;
        }
        try {
            TransmissionProxy.getInstance(appContext.getApplicationContext()).onConnected(ipAddress,Integer.parseInt(port));

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * 扫描C1未实现，始终返回 -200
     */
    @Override
    public int startScanC1() {
        if (!a_2.a(appContext).b()) {
        }
        return -200;
    }

    /**
     * 判断蓝牙是否开启
     */
    @Override
    public boolean isBluethoothEnable() {
        // Returns exactly the boolean that a_2.a(appContext).b() yields.
        if (!a_2.a(appContext).b()) {
            return false;
        }
        return true;
    }


    /**
     * 停止扫描C1未实现，始终返回 -200
     */
    @Override
    public int stopScanC1() {
        if (!a_2.a(appContext).b()) {
        }
        return -200;
    }

    /**
     * 连接C1未实现，始终返回 -200
     */
    @Override
    public int connectC1(String s) {
        if (!a_2.a(appContext).b()) {
        }
        return -200;
    }

    /**
     * 断开C1未实现，始终返回 -200
     *
     * @param s
     */
    @Override
    public int disconnectC1(String s) {
        if (!a_2.a(appContext).b()) {
        }
        return -200;
    }

    /**
     * 断开所有C1未实现，始终返回 -200
     */
    @Override
    public int disconnectAllC1() {
        if (!a_2.a(appContext).b()) {
        }
        return -200;
    }

    /**
     * 获取所有的已连接的C1 BLE信息
     */
    @Override
    public ArrayList<BleBean> getC1ConnectedDevice() {
        Log.d(TAG, "getC1ConnectedDevice: BaseImpl");
        // A new empty list is built on each call, so callers may change it freely.
        return new ArrayList<BleBean>();
    }

    /**
     * 获取C1的状态，始终返回 -200
     */
    @Override
    public int getC1CurrentState() {
        return -200;
    }

    /**
     * 使用JSON实现的exchange接口
     *
     * @param request
     */
    @Override
    public String exchange(String request) {
        // Parses the request with Gson into ExchangeBean and answers with a JSON string holding
        // msgtype and content. msgtype starts as "EXCEPTION", so a failure before the type is read
        // still produces a well-formed reply.
        ExchangeBean exchangeBean = null;
        String msgtype = "EXCEPTION";
        JSONObject depositJsonObject = new JSONObject();
        try {
            Gson gson = new Gson();
            // A null request makes fromJson return null, so getMsgtype throws
            // NullPointerException. The outer catch then answers with msgtype "EXCEPTION", and
            // malformed JSON takes the same path through JsonSyntaxException.
            exchangeBean = gson.fromJson(request, ExchangeBean.class);
            msgtype = exchangeBean.getMsgtype();

            if ("SDK_QUERY_BIND_GAMES".equals(msgtype)) {
                exchangeBean.getContent();

                //房主绑定应用
                if (!bindGamePackages.contains(applicationLike.getApplication().getPackageName())) {
                    bindGamePackages.add(applicationLike.getApplication().getPackageName());
                }

                JSONArray jsonArray;
                // A Collections.synchronizedSet must be locked while it is iterated. The JSONArray
                // constructor iterates the set, so the copy is taken inside the lock.
                synchronized (bindGamePackages) {
                    jsonArray = new JSONArray(bindGamePackages);
                }
                JSONObject currentGameBean = new JSONObject();
                try {
                    // Example reply: {"msgtype":"SDK_QUERY_BIND_GAMES","content":{"games":[...]}}.
                    // Here content is a JSON object, while the other branches insert content as a
                    // string of JSON, so clients must handle both forms.
                    currentGameBean.put("games", jsonArray);
                    depositJsonObject.put("msgtype", msgtype);
                    depositJsonObject.put("content", currentGameBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject content = new JSONObject();
                try {
                    // Any other msgtype gets a not-implemented message, and the reply echoes the
                    // msgtype that was sent.
                    content.put("exception", "暂时未实现该方案！");
                    depositJsonObject.put("msgtype", msgtype);
                    depositJsonObject.put("content", content.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            JSONObject content = new JSONObject();
            try {
                content.put("exception", "出现异常");
                depositJsonObject.put("msgtype", msgtype);
                depositJsonObject.put("content", content.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return depositJsonObject.toString();
    }

    @Override
    public void unregisterDeviceMoniterListener(DeviceMoniterListener deviceMoniterListener) {
        deviceMonitorListener=null;
    }

    @Override
    public float getRealHeadYaw() {
        return  usbTransfer.getRealHeadYaw();
    }

    @Override
    public void registerDeviceMoniterListener(DeviceMoniterListener deviceMoniterListener) {
        if(deviceMoniterListener!=null){
            deviceMonitorListener=deviceMoniterListener;
        }
    }

    /**
     * 关闭蓝牙
     */
    @Override
    public int disableBle() {
        if (!a_2.a(appContext).b()) {
            return -200;
        }
        // Returns -200 without acting when b() is false. Otherwise it calls disable() on the
        // object returned by a() and returns 0.
        a_2.a(appContext).a().disable();
        return 0;
    }

    /**
     * 开启蓝牙
     */
    @Override
    public int enableBle() {
        if (!a_2.a(appContext).b()) {
            return -200;
        }
        // Mirrors disableBle: -200 when b() is false, otherwise enable() is called on a()'s object
        // and 0 is returned.
        a_2.a(appContext).a().enable();
        return 0;
    }

    /**
     * 测试包联通性接口
     *
     * @param x 随意输入一个int型参数
     */
    @Override
    public int add(int x, int y) {
        // Plain int sum, so overflow wraps. For example, Integer.MAX_VALUE + 1 returns
        // Integer.MIN_VALUE.
        return x + y;
    }

    @Override
    public void reportError(String message) {
        NoloLogger.debug(TAG, "reportError: " + message);
        try {
            NoloLogger.debug(TAG, "reportError: " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用此方法初始化定位器
     *
     * @param position 初始化后的NOLO位置
     */
    @Override
    public void setInitializedPosition(NVector3 position) {
        // Stored through PositionPersistenceUtils against appContext, and getInitializedPosition
        // reads it back from there. The log line calls position.getY(), so position must not be
        // null.
        PositionPersistenceUtils.savePosition(appContext, position);

        Log.d(TAG, "setInitializedPosition:=> " + position.getY());
    }


    /**
     * 调用此方法获取初始化的定位器位置
     *
     * @return 初始化后的NOLO位置
     */
    @Override
    public NVector3 getInitializedPosition() {
        NVector3 nVector = PositionPersistenceUtils.loadPosition(appContext);
        // The log line calls getY on the loaded vector, so this method returns only when
        // loadPosition gives a non-null value.
        Log.d(TAG, "getInitializedPosition: =>" + nVector.getY());
        return nVector;
    }

    /**
     * 获取定位器的预测值
     *
     * @return
     */
    @Override
    public NQuaternion getPredictedHeadPose(float ms) {
        return usbTransfer.getPredictedHeadPose(ms);
    }

    /**
     * 获取是否为转身状态
     *
     * @return
     */
    @Override
    public int getIsTurnAround() {
        return usbTransfer.getIsTurnAround();
    }

    /**
     * 登陆授权
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param iAuthentiCallBack 授权状态回调监听
     */
    @Override
    public void registerAuthentiListener(String callPackage, IAuthentiListener iAuthentiCallBack) {
        // A null listener is ignored. Because this is a map keyed by package, a later registration
        // from the same package replaces the earlier one.
        if (iAuthentiCallBack != null) {
            authentiListeners.put(callPackage, iAuthentiCallBack);
        }
    }

    /**
     * 解除登陆授权
     *
     * @param callPackage
     * @param iAuthentiCallBack
     */
    @Override
    public void unregisterAuthentiListener(String callPackage, IAuthentiListener iAuthentiCallBack) {
        // Removal goes by package only. The listener argument is checked for null but never
        // compared with the stored one, so any non-null listener removes whatever that package
        // registered, and a null one removes nothing. Every unregister method below follows the
        // same rule.
        if (iAuthentiCallBack != null) {
            if(authentiListeners.containsKey(callPackage)){
                authentiListeners.remove(callPackage);
            }else{
                return;
            }
        }
    }


    /**
     * 注册数据回调接口，主要用于解析之后的数据信息回调
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param iNFullDataRefreshCallBack 解析数据回调
     */
    @Override
    public void registerNoloParsedDataListener(String callPackage, INoloParsedDataListener iNFullDataRefreshCallBack) {
        Log.d(TAG, "registerNoloParsedDataListener");
        // An empty or null package is rejected before the Hashtable put, which would otherwise
        // throw on a null key. The other register methods do not have this check.
        if (TextUtils.isEmpty(callPackage)) {
            return;
        }
        if (iNFullDataRefreshCallBack != null) {
            parsedDataListeners.put(callPackage, iNFullDataRefreshCallBack);
        }
        Log.d(TAG, "registerNoloParsedDataListener: size=" + parsedDataListeners.size());
    }

    /**
     * 断开数据回调接口
     *
     * @param callPackage
     * @param iNFullDataRefreshCallBack
     */
    @Override
    public void unregisterNoloParsedDataListener(String callPackage, INoloParsedDataListener iNFullDataRefreshCallBack) {
        Log.d(TAG, "unregisterNoloParsedDataListener");
        if (TextUtils.isEmpty(callPackage)) {
            return;
        }
        if (iNFullDataRefreshCallBack != null) {
            if(parsedDataListeners.containsKey(callPackage)){
                parsedDataListeners.remove(callPackage);
            }else{
                return;
            }
        }
        Log.d(TAG, "registerNoloParsedDataListener: size=" + parsedDataListeners.size());
    }

    /**
     * 注册左手柄的数据回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack 设备数据回调
     */
    @Override
    public void registerLRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {
        Log.d(TAG, "registerLRefreshDataListener: ");
        if (INControllerRefreshCallBack != null) {
            // The listener is stored before the report task is queued, so frames reach it whatever
            // the report does. Only the left-controller registration triggers the daily report.
            leftControllerListeners.put(callPackage, INControllerRefreshCallBack);
            //处理事件上报
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // One preference entry per package, named REPORT_DATE_ followed by the package
                    // name, holds the last day a report succeeded. A missing entry reads as the
                    // default empty string, which never matches today's date string, so the first
                    // registration reports.
                    String reportKey = "REPORT_DATE_" + callPackage;
                    String dateNow = formatDate(new Date());
                    String reportDate = (String) PreferenceUtils.getPreference(appContext, reportKey, "");
                    NoloLogger.debug(TAG, "onResult: dateNow=" + dateNow);
                    NoloLogger.debug(TAG, "onResult: reportDate=" + reportDate);
                    //若上报过则无需再次上报
                    if (!dateNow.equals(reportDate)) {
                        try {
                            reportBaseInfo(callPackage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "run: reportBaseInfo Exception" + e.getMessage());
                        }
                    } else {
                        Log.d(TAG, "reportBaseInfo run: today has report");
                    }

                }
            });
        }
    }

    /**
     * 解除左手柄的数据回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack 设备数据回调监听
     */
    @Override
    public void unregisterLRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {
        Log.d(TAG, "unregisterLRefreshDataListener: ");
        if (INControllerRefreshCallBack != null) {
            if (leftControllerListeners.containsKey(callPackage)) {
                leftControllerListeners.remove(callPackage);
            } else {
                return;
            }
        }
    }

    /**
     * 功能描述: 注册HMD的数据回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack
     */
    @Override
    public void registerHMDRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {
        // Unlike registerNoloParsedDataListener, there is no empty-package check here. A null
        // callPackage reaches the Hashtable put and throws.
        if (INControllerRefreshCallBack != null) {
            hmdControllerListeners.put(callPackage, INControllerRefreshCallBack);
        }
    }

    /**
     * 功能描述: 解除HMD的数据回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack
     */
    @Override
    public void unregisterHMDRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {
        if (INControllerRefreshCallBack != null) {
            if (hmdControllerListeners.containsKey(callPackage)) {
                hmdControllerListeners.remove(callPackage);
            } else {
                return;
            }
        }
    }

    /**
     * 功能描述: 注册右手柄的数据回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack
     */
    @Override
    public void registerRRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {

        if (INControllerRefreshCallBack != null) {
            rightControllerListeners.put(callPackage, INControllerRefreshCallBack);
        }

    }

    /**
     * 功能描述: 解除右手柄的数据回调接口
     *
     * @param callPackage //所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack
     */
    @Override
    public void unregisterRRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {
        if (INControllerRefreshCallBack != null) {
            if (rightControllerListeners.containsKey(callPackage)) {
                rightControllerListeners.remove(callPackage);
            } else {
                return;
            }
        }
    }

    /**
     * 功能描述: 注册基站的数据回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack
     */
    @Override
    public void registerBSRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {

        if (INControllerRefreshCallBack != null) {
            baseControllerListeners.put(callPackage, INControllerRefreshCallBack);
        }
    }

    /**
     * 功能描述: 解除基站的数据回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param INControllerRefreshCallBack
     */
    @Override
    public void unregisterBSRefreshDataListener(String callPackage, INControllerRefreshData INControllerRefreshCallBack) {
        if (INControllerRefreshCallBack != null) {
            if (baseControllerListeners.containsKey(callPackage)) {
                baseControllerListeners.remove(callPackage);
            } else {
                return;
            }
        }
    }

    /**
     * 功能描述: 注册设备信息回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param iNDeviceInfoRefreshCallBack
     */
    @Override
    public void registerNDeviceInfoRefreshListener(String callPackage, INDeviceInfoRefreshData iNDeviceInfoRefreshCallBack) {

        if (iNDeviceInfoRefreshCallBack != null) {
            deviceInfoListeners.put(callPackage, iNDeviceInfoRefreshCallBack);
        }
    }

    /**
     * 功能描述: 解除设备信息回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param iNDeviceInfoRefreshCallBack
     */
    @Override
    public void unregisterNDeviceInfoRefreshListener(String callPackage, INDeviceInfoRefreshData iNDeviceInfoRefreshCallBack) {
        if (iNDeviceInfoRefreshCallBack != null) {
            if (deviceInfoListeners.containsKey(callPackage)) {
                deviceInfoListeners.remove(callPackage);
            } else {
                return;
            }
        }
    }

    /**
     * 功能描述: 注册固件信息回调接口
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param iNoloFirmWareInfoCallback
     */
    @Override
    public void registerNoloFirmWareInfoListener(String callPackage, INoloFirmWareInfoListener iNoloFirmWareInfoCallback) {
        if (iNoloFirmWareInfoCallback != null) {
            // This put goes into a HashMap, so a null callPackage is stored under the null key
            // instead of throwing.
            firmwareInfoListeners.put(callPackage, iNoloFirmWareInfoCallback);
        }
    }

    /**
     * 功能描述: 解除固件信息回调接口
     *
     * @param callPackage 所调用的ipc接口的packagename
     * @param iNoloFirmWareInfoCallback
     */
    @Override
    public void unregisterNoloFirmWareInfoListener(String callPackage, INoloFirmWareInfoListener iNoloFirmWareInfoCallback) {
        if (iNoloFirmWareInfoCallback != null) {
            if (firmwareInfoListeners.containsKey(callPackage)) {
                firmwareInfoListeners.remove(callPackage);
            } else {
                return;
            }
        }
    }

    /**
     * 功能描述：注册其他回调
     * @param callPackage  所调用的ipc接口的packagename
     * @param callback 回调
     */
    @Override
    public void registerCallback(String callPackage,ICallback callback) {
        if(callback != null) {
            callbacks.put(callPackage, callback);
        }
    }

    /**
     * 解除其他回调
     * @param callPackage  所调用的ipc接口的packagename
     * @param callback 回调
     */
    @Override
    public void unregisterCallback(String callPackage,ICallback callback) {
        if(callback != null) {
            if (callbacks.containsKey(callPackage)) {
                callbacks.remove(callPackage);
            } else {
                return;
            }
        }
    }


    /**
     * 注册异常回调
     * @param callPackage  所调用的ipc接口的packagename
     */
    @Override
    public void registerExceptionListener(String callPackage,IExceptionListener iExceptionListener) {
        Log.d(TAG, "registerExceptionListener: ");
        if (iExceptionListener != null) {
            exceptionListeners.put(callPackage,iExceptionListener);
        }
    }


    /**
     * 解除异常回调
     * @param callPackage  所调用的ipc接口的packagename
     */
    @Override
    public void unregisterExceptionListener(String callPackage,IExceptionListener iExceptionListener) {
        Log.d(TAG, "unregisterExceptionListener: ");
        if (iExceptionListener != null) {
            if(exceptionListeners.containsKey(callPackage)){
                exceptionListeners.remove(callPackage);
            }else{
                return;
            }
        }
    }


    /**
     * 功能描述: 注册菜单键回调
     * @param callPackage  所调用的ipc接口的packagename
     * @param iMenuEventListener 菜单键回调
     */
    @Override
    public void registerNoloMenuEventListener(String callPackage, IMenuEventListener iMenuEventListener) {
        Log.d(TAG, "registerNoloMenuEventListener: ");
        if (iMenuEventListener != null) {
            menuEventListeners.put(callPackage, iMenuEventListener);
        }
    }

    /**
     * 功能描述: 解除菜单键回调
     *
     * @param callPackage  所调用的ipc接口的packagename
     * @param iMenuEventListener
     */
    @Override
    public void unregisterNoloMenuEventListener(String callPackage, IMenuEventListener iMenuEventListener) {
        Log.d(TAG, "unregisterMenuEventListener: ");
        if (iMenuEventListener != null) {
            if(menuEventListeners.containsKey(callPackage)){
                menuEventListeners.remove(callPackage);
            }else{
                return;
            }
        }
    }

    /**
     * 添加固件版本及开关机状态监听
     * @param key
     * @param numericListener
     */
    protected void addFirmwareListener(String key,NumericListener numericListener){
        // Protected entry point for subclasses. Both the version callback and the boot-status
        // callback read this registry.
        if(numericListener!=null){
            firmwareListeners.put(key,numericListener);
        }
    }


    /**
     * 功能描述: 注册接收二进制数据
     *
     * @param iNoloDataListener
     */
    @Override
    public void registerNoloDataListener(INoloDataListener iNoloDataListener) {
        if (iNoloDataListener != null) {
            // There is no duplicate check, so adding the same listener twice makes
            // dispatchNoloData call it twice per frame.
            noloDataListeners.add(iNoloDataListener);
        }
    }

    /**
     * 功能描述: 取消注册接收二进制数据
     *
     * @param iNoloDataListener
     */
    @Override
    public void unregisterNoloDataListener(INoloDataListener iNoloDataListener) {
        if (iNoloDataListener != null) {
            if (noloDataListeners.contains(iNoloDataListener)) {
                noloDataListeners.remove(iNoloDataListener);
            }
        }
    }

    @Override
    public void clearAppKey(String  clearAppKey) {
        // Clears only the parsed-data, exception and bound-package entries for this key.
        // Controller, device-info, menu, firmware, auth and callback registrations under the same
        // key remain.
        if(parsedDataListeners.containsKey(clearAppKey)){
            parsedDataListeners.remove(clearAppKey);
        }
        if(exceptionListeners.containsKey(clearAppKey)){
            exceptionListeners.remove(clearAppKey);
        }
        if(bindGamePackages.contains(clearAppKey)){
            bindGamePackages.remove(clearAppKey);
        }
    }

    /**
     * 记录游戏状态上报
     */
    @Override
    public void reportGameCondition(int screenState, String appKey, String packageName) {
        NoloLogger.debug(TAG, "reportGameCondition: 结果：--》"+appKey+"状态："+screenState);
        // The first two tests are implied by the third, so this second log line runs exactly when
        // screenState is 6. Values such as 2 or 5 produce only the first log line.
        if (screenState != 2 && screenState != 5 && screenState == 6) {
            NoloLogger.debug(TAG, "reportGameCondition: 游戏退出");
        }
    }

    /**
     * 初始化so库并注册底层回调
     */
    @Override
    public void resetDevice() {
        // usbTransfer is refreshed on every call. The library load and callback wiring run only
        // while usbInitialized is false, while startDevice and the connection-state listener run
        // every time.
        usbTransfer = UsbCustomTransfer.getInstance();
        if (!usbInitialized) {
            Log.d(TAG, "onCreate: CPU_ABI=" + Build.CPU_ABI);
            try {
                // A failed load from Tinker is only logged. initSO is still called and
                // usbInitialized is still set, so later calls do not attempt the load again.
                JNICore.loadLibFromTinker(appContext.getApplicationContext(), BroadcastConfig.armAbi);
            } catch (Exception e) {
                NoloLogger.error(TAG, "loadLibFromTinker出现异常 ==> " + e.getMessage());
            }
            usbTransfer.initSO();
            usbInitialized = true;
            if ("HTC".equals(applicationLike.qudao)) {
                // Only the HTC channel registers the long-press handler. On every other channel
                // dispatchMenuEvent is never reached from this class, and menu listeners receive
                // nothing.
                usbTransfer.setLongPressMenuMessage(longPressMenuCallback);
            }
            usbTransfer.setVrHomeCallback(vrHomeCallback);
            usbTransfer.setNoloDeviceVersionMessageCallback(deviceVersionCallback);
            // Each setter hands one of the anonymous dispatchers above to the native layer. From
            // then on, data the layer reports is read against whatever the listener maps hold at
            // that moment.
            usbTransfer.setNoloRefreshDataMethod(fullDataCallback);
            usbTransfer.setLeftHandleRefreshDataCallBack(leftControllerCallback);
            usbTransfer.setRightHandleRefreshDataCallBack(rightControllerCallback);
            usbTransfer.setBaseHandleRefreshDataCallBack(baseControllerCallback);
            usbTransfer.setHmdHandleRefreshDataCallBack(hmdControllerCallback);
            usbTransfer.setDeviceInfoRefreshDataCallBack(deviceInfoCallback);
            usbTransfer.setHmdPositonDataForCalibrationMethod(bytesDataCallback);
            usbTransfer.setControllerDeviceStatusMethod(controllerStatusCallback);
            NoloLogger.debug(TAG, "noloSoVersion:" + UsbCustomTransfer.getInstance().getNoloSoVersion());
        }
        Log.d(TAG, "iniEnv: 插入 usb 启动");
        startDevice();
        NDataController.getInstance(appContext).setConnStateListener(bleStateListener);
    }

    /**
     * Sets the center in the native layer. On NOLOCardBoard channels it also saves the values as
     * strings to TrackingCenter.json; for example, x = 0.1f is stored as "0.1". startDevice reads
     * that file back, so the saved center overrides the configured one on the next start.
     */
    public void setHmdTrackingCenter(float x, float y, float z){
        usbTransfer.setHmdTrackingCenter(x, y, z);
        if(applicationLike.qudao.contains("NOLOCardBoard")){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("centerx","" + x);
                jsonObject.put("centery","" +y);
                jsonObject.put("centerz","" + z);
                FileUtils.writeInternalFile(applicationLike.getApplication(),jsonObject.toString(),"TrackingCenter.json");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据渠道和机型读取旋转中心参数并设置到底层
     */
    @Override
    public void startDevice() {
        // Returns without setting a center when the config or its rotate_center part is missing.
        // Any other failure, such as a null channel bean, a non-numeric parameter or bad saved
        // JSON, lands in the final catch and also leaves the center unset.
        Log.d(TAG, "reSetHmdTrackingCenter: 001");
        try {
            if (applicationLike.configBean == null) {
                Log.d(TAG, "reSetHmdTrackingCenter: 002");
                return;
            }
            if (applicationLike.configBean.getRotate_center() == null) {
                Log.d(TAG, "reSetHmdTrackingCenter: 003");
                return;
            }
            String manufacturer = Build.MANUFACTURER;
            NoloConfigBean.RotateCenterBean rotateCenter = applicationLike.configBean.getRotate_center();
            Log.d(TAG, "reSetHmdTrackingCenter: qudao=" + applicationLike.qudao);
            float centerX;
            float centerY;
            float centerZ;
            // Branch order matters: NOLO_X1 and DP are matched before the Skyworth test, so a
            // Skyworth-made device on those channels uses their parameters. Any other
            // Skyworth-made device, or the SkyWorth channel, goes to the model-based branch at the
            // end.
            if ("NOLO_X1".equals(applicationLike.qudao)) {
                NoloConfigBean.RotateCenterBean.NOLOX1Bean noloX1 = rotateCenter.getNOLO_X1();
                centerX = Float.parseFloat(noloX1.getParameter_a());
                centerY = Float.parseFloat(noloX1.getParameter_b());
                centerZ = Float.parseFloat(noloX1.getParameter_c());
            } else if ("DP".equals(applicationLike.qudao)) {
                NoloConfigBean.RotateCenterBean.DPBean dp = rotateCenter.getDP();
                centerX = Float.parseFloat(dp.getParameter_a());
                centerY = Float.parseFloat(dp.getParameter_b());
                centerZ = Float.parseFloat(dp.getParameter_c());
            } else if (!"SkyWorth".equals(applicationLike.qudao) && !"Skyworth".equals(manufacturer)) {
                if ("VRGlass".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.VRGlassBean vrGlass = rotateCenter.getVRGlass();
                    centerX = Float.parseFloat(vrGlass.getParameter_a());
                    centerY = Float.parseFloat(vrGlass.getParameter_b());
                    centerZ = Float.parseFloat(vrGlass.getParameter_c());
                } else if ("IQIYI".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.IQIYIBean iqiyi = rotateCenter.getIQIYI();
                    centerX = Float.parseFloat(iqiyi.getParameter_a());
                    centerY = Float.parseFloat(iqiyi.getParameter_b());
                    centerZ = Float.parseFloat(iqiyi.getParameter_c());
                } else if ("Pico".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.PicoBean pico = rotateCenter.getPico();
                    centerX = Float.parseFloat(pico.getParameter_a());
                    centerY = Float.parseFloat(pico.getParameter_b());
                    centerZ = Float.parseFloat(pico.getParameter_c());
                } else if ("IDEALENS".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.IDEALENCEBean idealence = rotateCenter.getIDEALENCE();
                    centerX = Float.parseFloat(idealence.getParameter_a());
                    centerY = Float.parseFloat(idealence.getParameter_b());
                    centerZ = Float.parseFloat(idealence.getParameter_c());
                } else if ("Mi".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.MiBean mi = rotateCenter.getMi();
                    centerX = Float.parseFloat(mi.getParameter_a());
                    centerY = Float.parseFloat(mi.getParameter_b());
                    centerZ = Float.parseFloat(mi.getParameter_c());
                } else if ("OculusStore".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.GoBean go = rotateCenter.getGo();
                    centerX = Float.parseFloat(go.getParameter_a());
                    centerY = Float.parseFloat(go.getParameter_b());
                    centerZ = Float.parseFloat(go.getParameter_c());
                } else if ("SamsungCN".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.GoBean go = rotateCenter.getGo();
                    centerX = Float.parseFloat(go.getParameter_a());
                    centerY = Float.parseFloat(go.getParameter_b());
                    centerZ = Float.parseFloat(go.getParameter_c());
                } else if ("3Glasses".equals(applicationLike.qudao)) {
                    NoloConfigBean.RotateCenterBean.ThreeGlassesBean threeGlasses = rotateCenter.getThreeGlasses();
                    centerX = Float.parseFloat(threeGlasses.getParameter_a());
                    centerY = Float.parseFloat(threeGlasses.getParameter_b());
                    centerZ = Float.parseFloat(threeGlasses.getParameter_c());
                } else if ("Server".equals(applicationLike.qudao)) {
                    // On the Server channel, only this one package name uses the VRGlass
                    // parameters. Any other package falls back to the default parameters.
                    if (appContext.getPackageName().equals("com.belvonix.lorlavex.huawei")) {
                        NoloConfigBean.RotateCenterBean.VRGlassBean vrGlass = rotateCenter.getVRGlass();
                        centerX = Float.parseFloat(vrGlass.getParameter_a());
                        centerY = Float.parseFloat(vrGlass.getParameter_b());
                        centerZ = Float.parseFloat(vrGlass.getParameter_c());
                    } else {
                        NoloConfigBean.RotateCenterBean.DefaultParameterBean defaultParameter = rotateCenter.getDefaultParameter();
                        centerX = Float.parseFloat(defaultParameter.getParameter_a());
                        centerY = Float.parseFloat(defaultParameter.getParameter_b());
                        centerZ = Float.parseFloat(defaultParameter.getParameter_c());
                    }
                } else if (applicationLike.qudao.contains("NOLOCardBoard")) {
                    NoloConfigBean.RotateCenterBean.NOLOCardBoardBean noloCardBoard = rotateCenter.getNOLOCardBoard();
                    centerX = Float.parseFloat(noloCardBoard.getParameter_a());
                    centerY = Float.parseFloat(noloCardBoard.getParameter_b());
                    centerZ = Float.parseFloat(noloCardBoard.getParameter_c());
                    // 本地保存过的旋转中心优先
                    String savedCenter = FileUtils.readInternalFile(applicationLike.getApplication(), "TrackingCenter.json");
                    Log.d(TAG, "reSetHmdTrackingCenter: " + savedCenter);
                    // A non-empty saved file replaces all three configured values. If any of the
                    // three keys is missing, getString throws JSONException, which the final catch
                    // absorbs, and no center is set.
                    if (!TextUtils.isEmpty(savedCenter)) {
                        JSONObject jsonObject = new JSONObject(savedCenter);
                        centerX = Float.parseFloat(jsonObject.getString("centerx"));
                        centerY = Float.parseFloat(jsonObject.getString("centery"));
                        centerZ = Float.parseFloat(jsonObject.getString("centerz"));
                    }
                } else {
                    NoloConfigBean.RotateCenterBean.DefaultParameterBean defaultParameter = rotateCenter.getDefaultParameter();
                    centerX = Float.parseFloat(defaultParameter.getParameter_a());
                    centerY = Float.parseFloat(defaultParameter.getParameter_b());
                    centerZ = Float.parseFloat(defaultParameter.getParameter_c());
                }
            } else {
                NoloConfigBean.RotateCenterBean.SKYWORTHBean skyworth = rotateCenter.getSKYWORTH();
                // Any model other than S1 and V901 falls through to the S8000 parameters.
                String model = new DeviceModelResolver().resolveDeviceModel(applicationLike.qudao);
                if ("S1".equals(model)) {
                    NoloConfigBean.RotateCenterBean.SKYWORTHBean.S1Bean s1 = skyworth.getS1();
                    centerX = Float.parseFloat(s1.getParameter_a());
                    centerY = Float.parseFloat(s1.getParameter_b());
                    centerZ = Float.parseFloat(s1.getParameter_c());
                } else if ("V901".equals(model)) {
                    NoloConfigBean.RotateCenterBean.SKYWORTHBean.V901Bean v901 = skyworth.getV901();
                    centerX = Float.parseFloat(v901.getParameter_a());
                    centerY = Float.parseFloat(v901.getParameter_b());
                    centerZ = Float.parseFloat(v901.getParameter_c());
                } else {
                    NoloConfigBean.RotateCenterBean.SKYWORTHBean.S8000Bean s8000 = skyworth.getS8000();
                    centerX = Float.parseFloat(s8000.getParameter_a());
                    centerY = Float.parseFloat(s8000.getParameter_b());
                    centerZ = Float.parseFloat(s8000.getParameter_c());
                }
            }
            // This is the only place the chosen center is applied. On NOLOCardBoard channels,
            // setHmdTrackingCenter also rewrites TrackingCenter.json with the same three values.
            setHmdTrackingCenter(centerX, centerY, centerZ);
            Log.d(TAG, "reSetHmdTrackingCenter: " + centerX + "--->" + centerY + "--->" + centerZ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dispatchPartnerReport() {

        // Skipped entirely when the static model field holds "NOLO_X1". The chip ID is read again
        // whenever it is empty or "unknown", and each such read re-arms reportEnabled.
        if ("NOLO_X1".equals(BroadcastConfig.noloX1Model)) {
            Log.d(TAG, "dispatchAboutPartner: X1 设备 不支持该设备上报");
            return;
        }
        if (TextUtils.isEmpty(hmdChipId)||"unknown".equals(hmdChipId)) {
            hmdChipId = JNICore.getHmdChipID();
            reportEnabled = true;
        }
        // If the native layer still gives no usable ID, nothing is reported. reportEnabled stays
        // set, so the next call reads the ID and tries again.
        if(TextUtils.isEmpty(hmdChipId)||"unknown".equals(hmdChipId)){
            return;
        }
        if (reportEnabled) {
            //上报sn
            reportPartner();
            Log.d(TAG, "run: ------reportPartner--------");
        }
    }

    private void reportPartner() {
        // The flag is cleared before the task is queued, so further calls to dispatchPartnerReport
        // do not queue a second lookup while this one is pending.
        reportEnabled = false;
        NoloLogger.debug(TAG, "reportPartner.queryReportSN: " + hmdChipId);
        applicationLike.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    reportDeviceSn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    protected void reportDeviceSn() throws Exception {
        // Without a network the attempt is abandoned with reportEnabled false. Only a new chip-ID
        // read or stopThirdPartySdk arms it again.
        if (!NetworkUtils.isNetworkConnected(applicationLike.getApplication())) {
            reportEnabled = false;
            return;
        }
        if(TextUtils.isEmpty(hmdChipId)){
            return;
        }
        JSONObject mapBagContent = new JSONObject();
        try {
            mapBagContent.put("sn", hmdChipId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String targetUrl = UrlConfig.baseUrl + UrlConfig.macQueryPath;
        NoloLogger.debug(TAG, "targetUrl: = " + targetUrl);
        NoloLogger.debug(TAG, "头盔版本号1: = " + usbTransfer.getNoloSoftwareVersionInfoByDeviceType(0));
        // Posts {"sn": chip ID} to the lookup endpoint. Both the failure and response paths leave
        // reportEnabled false, so a failed lookup is not retried by dispatchPartnerReport on its
        // own.
        OkHttpUtils.getInstance().postJson(targetUrl, mapBagContent.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NoloLogger.error(TAG, "onFailure: ");
                reportEnabled = false;
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so the text is read once here and kept for
                // logging and parsing.
                String string = response.body().string();
                try {
                    String firmwareInfo = usbTransfer.getNoloSoftwareVersionInfoByDeviceType(0);
                    applicationLike.version = firmwareInfo;
                    NoloLogger.debug(TAG, "onResponse: = " + string);
                    NoloLogger.debug(TAG, "头盔版本号2: = " + firmwareInfo + " 渠道 = " + applicationLike.qudao);
                    ResponseMapSN responseMapSN = new Gson().fromJson(string, ResponseMapSN.class);
                    // Only response code "0000" continues; a reply without a code throws inside
                    // the try and is logged. Type 1 broadcasts the first start action with
                    // firmware version, chip ID and nid. Type 2 broadcasts the second start action
                    // with chip ID and nid. Any other type sends nothing.
                    if (responseMapSN.getResponsecode().equals("0000")) {
                        Log.d(TAG, "onResponse: hmdChipID=" + hmdChipId);
                        String nid = responseMapSN.getNid();

                        // An empty nid ends the handling with no broadcast, since both partner
                        // intents need it as an extra.
                        if (TextUtils.isEmpty(nid)) {
                            reportEnabled = false;
                            return;
                        }
                        int i = responseMapSN.getType();

                        switch (i) {
                            case 1:
                                Intent iSoTaken = new Intent();
                                iSoTaken.setAction("com.belvonix.lorlavex.core.ACTION_START_MOFANG_SDK");
                                iSoTaken.putExtra("version", firmwareInfo);
                                iSoTaken.putExtra("KEY_MO_FANG_SN", hmdChipId);
                                iSoTaken.putExtra("KEY_MO_FANG_MAC", nid);
                                applicationLike.getApplication().sendBroadcast(iSoTaken);
                                reportEnabled = false;
                                break;
                            case 2:
                                Intent iSoTakenMG = new Intent();
                                iSoTakenMG.setAction("com.belvonix.lorlavex.core.ACTION_START_MIGU_SDK");
                                iSoTakenMG.putExtra("KEY_MIGU_SN", hmdChipId);
                                iSoTakenMG.putExtra("KEY_MIGU_CMEI", nid);
                                applicationLike.getApplication().sendBroadcast(iSoTakenMG);
                                reportEnabled = false;
                                break;
                        }

                    }
                } catch (Exception e) {
                    NoloLogger.error(TAG, "onResponse: 出错了！！" + e.getMessage());
                    reportEnabled = false;
                }
            }
        });
    }

    protected void stopThirdPartySdk() {
        //之前上报过现在又退出来 需要上报
        reportEnabled = true;
        // One Intent is sent twice, with its action changed between the two sends, so both partner
        // stop actions go out with no extras.
        Intent iSoTaken = new Intent();
        iSoTaken.setAction("com.belvonix.lorlavex.core.ACTION_STOP_MOFANG_SDK");
        applicationLike.getApplication().sendBroadcast(iSoTaken);
        iSoTaken.setAction("com.belvonix.lorlavex.core.ACTION_STOP_MIGU_SDK");
        applicationLike.getApplication().sendBroadcast(iSoTaken);

    }

    /**
     * 将传来的二进制数据分发给各处处理
     */
    private  void dispatchNoloData(byte[] bytes) {
        // Listeners see the bytes first, then the same array goes to TransmissionProxy.sendData,
        // even when no listener is registered. A listener that throws is logged and kept in the
        // list.
        if(noloDataListeners.size()>0) {
            for (INoloDataListener iNoloDataListener : noloDataListeners) {
                if(iNoloDataListener!=null) {
                    try {
                        // All listeners share one byte array, so a listener that modifies it
                        // changes what later listeners and sendData receive.
                        iNoloDataListener.onDataCallBack(bytes);
                    }catch (Exception e){
                        e.printStackTrace();
                        System.currentTimeMillis();
                        Log.e(TAG, "onDataCallBack:  异常");
                    }
                }
            }
        }
        TransmissionProxy.getInstance(appContext.getApplicationContext()).sendData(bytes);
    }




    /**
     * Adds appKey to bindGamePackages, then sends result code 200 to the auth listener of
     * callPackage on both branches of the authority test.
     */
    public  void performAuth(String callPackage, String appKey) {
        Log.d(TAG, "authenticate: 执行鉴权======");
        //把应用添加进列表
        bindGamePackages.add(appKey);
        if("root".equals(applicationLike.authority)){
            notifyAuthResult(callPackage,200);
        }else{
            notifyAuthResult(callPackage,200);
        }
    }

    protected void notifyAuthResult(String callPackage,int code) {
        // Looks up by package, so the result reaches only a listener registered under the same
        // string that was passed to authenticate. A RemoteException from that listener is logged,
        // and the entry stays.
        IAuthentiListener listener = authentiListeners.get(callPackage);
        if(listener == null){
            return;
        }
        try {
            listener.onResult(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置连接
     */
    public void updateConnectedStatus(BaseProvider provider, int connected) {
        // The provider argument is only logged. The status integer goes straight to the native
        // layer.
        Log.d(TAG, "updateDevicesConectedStatus: ==>+"+connected+"---"+provider);
        usbTransfer.setSoConectedStatus(connected);
    }


    /**
     * Moves dispatch off the calling thread onto the cached pool. A cached pool can run tasks side
     * by side, so two frames submitted close together may reach listeners in either order.
     */
    public void onNoloBytes(byte[] bytes) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                dispatchNoloData(bytes);
            }
        });
    }

    @Override
    public void setAppKey(String appKey) {
        // Set semantics make repeated keys harmless, and clearAppKey removes the key again.
        bindGamePackages.add(appKey);
    }


    private String formatDate(Date date) {
        // Locks the shared formatter because the left-controller report task and the HTTP response
        // callback can each format a date at the same time.
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    /**
     * Skips the core package itself. It then posts manufacturer, model, serial, SDK level and
     * package name to the game endpoint. Only a parseable reply with responseCode "0000" stores
     * today's date, and that stored date is what stops further reports that day.
     */
    protected void reportBaseInfo(String pkgName) throws Exception {
        Log.d(TAG, "reportBaseInfo: pkgName=" + pkgName);
        if("com.belvonix.lorlavex.core".equals(pkgName)){
            return;
        }

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String serial = Build.SERIAL;
        int i = Build.VERSION.SDK_INT;
        String reportUrl = GameUrlConfig.baseUrl + GameUrlConfig.saveUserGamePath;
        JSONObject reportJsonObject = new JSONObject();
        // mobileId joins manufacturer and model with a colon. androidVersion is the SDK level as a
        // string; for example, 28 becomes "28".
        reportJsonObject.put("mobileId", manufacturer + ":" + model);
        reportJsonObject.put("mobileSerial", serial);
        reportJsonObject.put("androidVersion", i + "");
        reportJsonObject.put("gamePackage", pkgName);
        Log.d(TAG, "reportBaseInfo: reportUrl=" + reportUrl);
        Log.d(TAG, "reportBaseInfo: data=" + reportJsonObject.toString());
        OkHttpUtils.getInstance().postJson(reportUrl, reportJsonObject.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "reportBaseInfo onFailure: ----reportBaseInfo-----");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.d(TAG, "reportBaseInfo onResponse: --------reportBaseInfo---------"+string);
                // An empty body, or one Gson cannot parse, leaves the date unstored. The report is
                // then tried again on the next left-controller registration from that package.
                if(!TextUtils.isEmpty(string)){
                    ResponseBaseReport reportBean;
                    try {
                        reportBean = new Gson().fromJson(string, ResponseBaseReport.class);
                    } catch (JsonSyntaxException e) {
                        Log.d(TAG, "reportBaseInfo onResponse: parse error " + e.getMessage());
                        return;
                    }
                    // The code is compared with "0000".equals, so a reply without a responseCode
                    // simply stores nothing instead of throwing.
                    if("0000".equals(reportBean.getResponseCode())){
                        String todayDate = formatDate(new Date());
                        String key = "REPORT_DATE_" + pkgName;
                        //存储日期
                        PreferenceUtils.putPreference(appContext, key, todayDate);
                    }
                }
            }
        });
    }
}
