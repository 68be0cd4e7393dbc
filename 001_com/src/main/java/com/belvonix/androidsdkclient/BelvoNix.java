/*
 * Connects an Android app to the tracking service in ClientManager.PKG_NAME through the IAIDLDemo
 * binder interface and serves device data to callers as a single shared client. getInstance builds
 * it and hooks serverListener into the base class; openServer starts the service, binds, and sets
 * up the native side when the bind succeeds. When the service connects, bind callbacks are told,
 * five push listeners are registered and the app key is authenticated; authentiListener sets
 * auth_cucess when the result is 200. Every getter returns a fixed default while the binder is
 * null. In push mode, most device getters read static caches that the listener stubs fill on
 * binder threads; otherwise they ask the service directly.
 */
package com.belvonix.androidsdkclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.androidsdkclient.admin.ClientManager;
import com.belvonix.androidsdkclient.callback.ServerBindCallback;
import com.belvonix.androidsdkclient.callback.ServerEnvCheckCallback;
import com.belvonix.androidsdkclient.callback.USBConnectStatusCallback;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.IAuthentiListener;
import com.belvonix.bean.ICallback;
import com.belvonix.bean.INControllerRefreshData;
import com.belvonix.bean.INoloParsedDataListener;
import com.belvonix.bean.NControllerData;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NFullData;
import com.belvonix.bean.NQuaternion;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.bean.NVector2;
import com.belvonix.bean.NVector3;
import com.belvonix.jni.JNIBelvoNix;
import com.belvonix.lorlavex.core.utils.UsbDeviceFilterParser;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;

import java.util.Iterator;

import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.core.utils.ALivUtils;

/**
 * Extends ClientManager, which holds the binder reference, the auth and push flags and the
 * callback maps used throughout; methods here read those fields without locking.
 */
public class BelvoNix extends ClientManager {

    private static final String TAG = "UnityClientManager.BelvoNix";
    /**
     * The one shared client: getInstance sets it, closeServer sets it back to null, and
     * getInstanceToSo reads it.
     */
    private static BelvoNix instance;

    long lastTimeMillis;

    //region cache 提前接收到的遥柄的数据
    private static int cacheHmdElectricity;
    private static int cacheLeftControllerElectricity;
    private static int cacheRightControllerElectricity;
    private static int cacheBaseStationElectricity;

    /**
     * The "Number" caches hold the raw battery value from getnElectricityValue, while the fields
     * above hold the level from getnElectricityLevel.
     */
    private static int cacheHmdElectricityNumber;
    private static int cacheLeftControllerElectricityNumber;
    private static int cacheRightControllerElectricityNumber;
    private static int cacheBaseStationControllerElectricityNumber;

    /**
     * The hardware and software version caches are written only by refreshFullData; no getter in
     * this class reads them.
     */
    private static int cacheHmdNoloHardwareVersion;
    private static int cacheLeftControllerNoloHardwareVersion;
    private static int cacheRightControllerNoloHardwareVersion;
    private static int cacheBaseStationNoloHardwareVersion;

    private static float cacheHmdNoloSoftwareVersion;
    private static float cacheLeftControllerNoloSoftwareVersion;
    private static float cacheRightControllerNoloSoftwareVersion;
    private static float cacheBaseStationNoloSoftwareVersion;


    /**
     * A value of 0 means the native library version has not been fetched yet; getNoloSoVersion
     * fills it on first use in push mode.
     */
    private static int cacheNoloSoVersion;

    /**
     * The pose caches are handed out by reference. The per-device listeners write into these
     * objects in place, but refreshFullData swaps in new objects, so a caller holding an older
     * reference stops seeing updates after a full refresh.
     */
    public static NTrackedDevicePose cacheHmdPose = new NTrackedDevicePose();

    public static NTrackedDevicePose cacheLeftControllerPose=new NTrackedDevicePose();

    public static NTrackedDevicePose cacheRightControllerPose=new NTrackedDevicePose();

    public static NTrackedDevicePose cacheBaseStationPose=new NTrackedDevicePose();

    /**
     * The state caches follow the same rules as the pose caches. They are mutated in place by the
     * assignment methods and replaced by refreshFullData.
     */
    private static NControllerState cacheHmdStatus=new NControllerState();

    public static NControllerState cacheLeftControllerStatus=new NControllerState();

    private static NControllerState cacheRightControllerStatus=new NControllerState();

    private static NControllerState cacheBaseStationStatus=new NControllerState();
    //endregion

    private BelvoNix(Context context) {
        super(context);
        // Registers the listener under the key "BelvoNix", the simple class name, so the base
        // class can report bind and unbind events to this instance.
        addServerListener(BelvoNix.class.getSimpleName(),serverListener);
        // Reads the USB device filter that the app context declares and keeps the result on the
        // base class for its USB handling.
        usBdevices = UsbDeviceFilterParser.parseUsbDeviceFilter(mContext);
        Log.d(TAG, "BelvoNix:==> " + this);
    }

    /**
     * Bridges the base class's bind events to the binder calls: it registers listeners and
     * authenticates on connect, and reverses the registration on disconnect.
     */
    ClientManager.ServerListener serverListener = new ServerListener() {
        @Override
        public void onServiceConnected(IAIDLDemo demo) {
            Log.d(TAG, "ServerListener.onServiceConnected: ");
            try {
                // A null binder ends the handler with no callbacks, no registration and no
                // authentication.
                if (demo == null) {
                    return;
                }
                // ClientManager sets iaidlDemo before it calls this listener, so a bind callback
                // that calls back into this class is already answered by the service.
                messageCallback(true);

                iaidlDemo = demo;
                // All five listeners are keyed by this app's package name; the disconnect handler
                // and release unregister them under the same key.
                iaidlDemo.registerNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                iaidlDemo.registerLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                iaidlDemo.registerRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                iaidlDemo.registerBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                iaidlDemo.registerHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);

                // Authentication runs only once per session. If no app key is set yet, setAppKey
                // will call authenticate later once the binder is present.
                if (!auth_cucess) {
                    if (!TextUtils.isEmpty(getAppKey())) {
                        authenticate();
                    } else {
                        Log.e(TAG, "onServiceConnected: appKey==null");
                    }
                }
            } catch (Exception e) {
                // Any failure while registering, including a RemoteException, drops the binder, so
                // the getters fall back to their defaults instead of calling a half-set-up
                // service.
                iaidlDemo = null;
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected() {
            Log.d(TAG, "ServerListener.onServiceDisconnected: ");
            try {
                // Callbacks are told about the loss before the listeners are unregistered, the
                // reverse of the order on connect.
                messageCallback(false);
                if (iaidlDemo != null) {
                    iaidlDemo.unregisterNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                    iaidlDemo.unregisterLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                    iaidlDemo.unregisterRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                    iaidlDemo.unregisterBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                    iaidlDemo.unregisterHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Cleared outside the try, so the reference goes away even when an unregister call
            // throws.
            iaidlDemo = null;
        }
    };

    /**
     * Sends the app key and package name to the service. The listener and callback are registered
     * before the request so the result has a receiver; the outcome comes back asynchronously
     * through authentiListener.
     */
    private void authenticate() throws RemoteException {
        if (iaidlDemo == null) {
            NoloLogger.debug(TAG, "authenticate: ==》iaidlDemo == null");
            return;
        }
        // Repeat calls after a 200 result do nothing; closeServer clears the flag so a new session
        // authenticates again.
        if(auth_cucess){//已经认证过了
            return;
        }
        // The package name is the second argument to the service's authenticate call, next to the
        // app key.
        String s = mContext.getPackageName();
        iaidlDemo.registerAuthentiListener(appKey, authentiListener);
        iaidlDemo.registerCallback(appKey, callback);
        iaidlDemo.authenticate(appKey, s);
    }

    //写成单例
    public static BelvoNix getInstance(Context context) {
        Log.d(TAG, "getInstance: =>" + context.getPackageName() + "=>" + instance);
        Log.d(TAG, "BelvoNix: processUid=" + ALivUtils.getPackageUid(context.getApplicationContext(), context.getPackageName()));

        if (instance == null) {
            synchronized (BelvoNix.class) {
                if (instance == null) {
                    instance = new BelvoNix(context);
                    Log.d(TAG, "getInstance: 创建新的" + instance);
                }
            }
        }
        return instance;

    }

    /**
     * Returns the current client, or null before the first getInstance call and after closeServer.
     */
    private static BelvoNix getInstanceToSo(){
        BelvoNix belvoNix = instance;
        if(belvoNix==null){
            return null;
        }
        return belvoNix;
    }

    /**
     * libName is only passed to Tinker; the library loaded afterwards is always BelvoNixClient.
     */
    public static void loadLibFromTinker(Context appContext, String libName) {
        // Tinker installs the library for the device ABI first, so the following
        // System.loadLibrary call can find it.
        TinkerLoadLibrary.installNavitveLibraryABI(appContext.getApplicationContext(), libName);
        System.loadLibrary("BelvoNixClient");
    }


    /**
     * Notifies every registered bind callback. Keys whose callback is null are skipped, and an
     * exception in one callback is printed without stopping the others.
     */
    private void messageCallback(boolean connect) {
        Iterator<String> iterator = serverBindCallbackMap.keySet().iterator();
        while (iterator.hasNext()) {
            ServerBindCallback serverBindCallback = serverBindCallbackMap.get(iterator.next());
            if (serverBindCallback == null) {
                continue;
            }

            try {
                if (connect) {
                    serverBindCallback.onServiceConnected();
                } else {
                    serverBindCallback.onServiceDisconnected();
                }

            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    /**
     * 注销监听与回调，解除广播注册和服务绑定
     */
    private void release() {
        // Reverses the binder registrations. A RemoteException ends the rest of the unregister
        // calls, but the receiver removal and unbind below still run.
        try {
            if (iaidlDemo != null) {
                iaidlDemo.unregisterNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                iaidlDemo.unregisterLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                iaidlDemo.unregisterRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                iaidlDemo.unregisterBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                iaidlDemo.unregisterHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
            }
            // The ICallback was registered under the app key, so it is unregistered only when a
            // key exists to name it.
            if (iaidlDemo != null && callback != null && !TextUtils.isEmpty(getAppKey())) {
                iaidlDemo.unregisterCallback(getAppKey(), callback);
            }
            if (iaidlDemo != null && authentiListener != null) {
                iaidlDemo.unregisterAuthentiListener(getAppKey(), authentiListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs outside the try, so receivers are removed and the binding is dropped even when the
        // service has already died.
        dounRegisterReceiver();
        doUnBind();
    }

    /**
     * Returns -1 when unbound. That matches a real sum such as add(2, -3), so -1 alone does not
     * show that the client is disconnected.
     */
    public int add(int a, int b) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        return iaidlDemo.add(a, b);
    }


    @Override
    protected void dispatchOpenServer() {
        // The base class triggers this; it starts the whole startup sequence, including service
        // start, bind and native init.
        openServer();
    }

    @Override
    protected void dispatchonException(String e) {
        // The error string is ignored. When a binder exists and push mode is on, the five
        // listeners are registered again under the package name.
        if(iaidlDemo==null){
            return;
        }
        try {
            if(usePushData) {
                iaidlDemo.registerNoloParsedDataListener(mContext.getPackageName(), noloParsedDataListener);
                iaidlDemo.registerLRefreshDataListener(mContext.getPackageName(), aLeftHandleListener);
                iaidlDemo.registerRRefreshDataListener(mContext.getPackageName(), aRightHandleListener);
                iaidlDemo.registerBSRefreshDataListener(mContext.getPackageName(), aBaseStationHandleListener);
                iaidlDemo.registerHMDRefreshDataListener(mContext.getPackageName(), aHMDHandleListener);
            }
        } catch (RemoteException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Passes the JSON string to the service unchanged and returns its reply, or null when unbound.
     */
    public String exchange(String json) throws RemoteException {
        if (iaidlDemo == null) {
            return null;
        }
        return iaidlDemo.exchange(json);
    }

    /**
     * 根据设备Type获取手柄状态
     *
     * @param deviceType 0 是头， 1 是左手柄 ， 2是右手柄 ，3是基站
     * @return 返回手柄状态信息
     * @throws RemoteException
     */
    public NControllerState getControllerStatesByDeviceType(int deviceType) throws RemoteException {
        // Unbound or unauthenticated calls each get a fresh empty state object, not a cached one.
        if (iaidlDemo == null) {
            return new NControllerState();
        }

        if (!auth_cucess) {
            return new NControllerState();
        }
        // In push mode, types 0 to 3 come from the cache. Any other type, for example 5, still
        // goes to the service, as do all types in pull mode.
        if(usePushData){
            if(deviceType==0){
                return cacheHmdStatus;
            }
            if(deviceType==1){
                return cacheLeftControllerStatus;
            }
            if(deviceType==2){
                return cacheRightControllerStatus;
            }
            if(deviceType==3){
                return cacheBaseStationStatus;
            }
        }
        return iaidlDemo.getControllerStatesByDeviceType(deviceType);
    }

    /**
     * 获取电量
     *
     * @param deviceType ：0=HMD,1=左手柄,2=右手柄，3=基站
     * @return 返回电量等级
     * @throws RemoteException
     */
    public int getElectricityByDeviceType(int deviceType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        // With no USB device inserted, the service is asked directly even in push mode; the caches
        // are used only when USB is inserted and push mode is on.
        if (!isUsbInsert) {
            return iaidlDemo.getElectricityByDeviceType(deviceType);
        }
        if(usePushData){
            if(deviceType==0){
                return cacheHmdElectricity;
            }
            if(deviceType==1){
                return cacheLeftControllerElectricity;
            }
            if(deviceType==2){
                return cacheRightControllerElectricity;
            }
            if(deviceType==3){
                return cacheBaseStationElectricity;
            }
        }
        // Reached in pull mode, or with a type outside 0 to 3.
        return iaidlDemo.getElectricityByDeviceType(deviceType);
    }


    /**
     * 获取具体数值电量
     *
     * @param deviceType ：0=HMD,1=左手柄,2=右手柄,3=基站
     * @return 返回当前电池电量数值
     * @throws RemoteException
     */
    public int getElectricityValueByDeviceType(int deviceType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }

        // Same routing as getElectricityByDeviceType, but it returns the raw battery value caches
        // instead of the level caches.
        if (!isUsbInsert) {
            return iaidlDemo.getElectricityValueByDeviceType(deviceType);
        }
        if(usePushData){
            if(deviceType==0){
                return cacheHmdElectricityNumber;
            }
            if(deviceType==1){
                return cacheLeftControllerElectricityNumber;
            }
            if(deviceType==2){
                return cacheRightControllerElectricityNumber;
            }
            if(deviceType==3){
                return cacheBaseStationControllerElectricityNumber;
            }
        }
        return iaidlDemo.getElectricityValueByDeviceType(deviceType);
    }

    /**
     * 获取原点值
     *
     * @return 返回原点值
     * @throws RemoteException
     */
    public NVector3 getInitializedPosition() throws RemoteException {
        if (iaidlDemo == null) {
            // Returns a fresh default vector when unbound; no cache is kept for this value.
            return new NVector3();
        }
        return iaidlDemo.getInitializedPosition();
    }


    /**
     * @return 是否反转
     * @throws RemoteException
     */
    public int getIsTurnAround() throws RemoteException {
        if (iaidlDemo == null) {
            // The unbound default of 0 looks the same as a real service answer of 0.
            return 0;
        }
        return iaidlDemo.getIsTurnAround();
    }

    /**
     * @return 获得当前系统多少自由度的标志
     * @throws RemoteException
     */
    public int getNoloDoF() throws RemoteException {
        if (iaidlDemo == null) {
            // Returns -1 when unbound; otherwise it is always a live service call.
            return -1;
        }
        return iaidlDemo.getNoloDoF();
    }

    /**
     * 获取nolo硬件版本号
     *
     * @param deviceType 0 是头， 1 是左手柄 ， 2是右手柄 ,3是基站
     * @throws RemoteException
     */
    public int getNoloHardwareVersionByDeviceTypeN(int deviceType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }
        // Always a live service call, even in push mode, although refreshFullData also fills a
        // hardware version cache.
        return iaidlDemo.getNoloHardwareVersionByDeviceType(deviceType);
    }


    /**
     * 获取nolo硬件版本信息
     * @param deviceType 0 是头， 1 是左手柄 ， 2是右手柄 ,3是基站
     * @throws RemoteException
     */
    public String getNoloHardwareVersionInfoByDeviceType(int deviceType) throws RemoteException {
        if (iaidlDemo == null) {
            // Unbound calls get the literal "unknown" in place of the service's version text.
            return "unknown";
        }
        return iaidlDemo.getNoloHardwareVersionInfoByDeviceType(deviceType);
    }

    /**
     * 获取主服务器 aidl  接口
     */
    public IAIDLDemo getNoloServer() {
        // Returns the raw binder, or null. Calls made on it skip the auth check and the caches
        // that the wrappers here apply.
        return iaidlDemo;
    }

    /**
     * @return 返回 so 库的版本
     * @throws RemoteException
     */
    public int getNoloSoVersion() throws RemoteException {
        // In push mode the service is asked once and the cached value is returned after that.
        if (iaidlDemo == null) {
            return -1;
        }
        if(usePushData){
            // A service reply of 0 leaves the cache looking unfilled, so the next call asks the
            // service again.
            if (cacheNoloSoVersion == 0) {
                cacheNoloSoVersion = iaidlDemo.getNoloSoVersion();
            }
            return cacheNoloSoVersion;
        }
        return iaidlDemo.getNoloSoVersion();
    }

    /**
     * 获取nolo软件版本号
     *
     * @param deviceType 0 是头， 1 是左手柄 ， 2是右手柄 ，3是基站
     * @throws RemoteException
     */
    public float getNoloSoftwareVersionByDeviceType(int deviceType) throws RemoteException {
        if (iaidlDemo == null) {
            return -1;
        }

        // Returns -1 as a float when unbound; otherwise the value comes from the service each
        // time.
        return iaidlDemo.getNoloSoftwareVersionByDeviceType(deviceType);
    }

    /**
     * 获取nolo软件版本字符串标识
     * @param deviceType 0 是头， 1 是左手柄 ， 2是右手柄 ，3是基站
     * @throws RemoteException
     */
    public String getNoloSoftwareVersionInfoByDeviceType(int deviceType) throws RemoteException {
        if (iaidlDemo == null) {
            return "unknown";
        }

        // Unbound calls get the literal "unknown", like the hardware version text.
        return iaidlDemo.getNoloSoftwareVersionInfoByDeviceType(deviceType);
    }


    /**
     * 根据传入设备deviceType，返回位姿信息
     *
     * @param deviceType 0 是头， 1 是左手柄 ， 2是右手柄，3是基站
     * @return NTrackedDevicePose
     * @throws RemoteException
     */
    public NTrackedDevicePose getPoseByDeviceType(int deviceType) throws RemoteException {
        if (iaidlDemo == null) {
            return new NTrackedDevicePose();
        }
        if (!auth_cucess) {
            return new NTrackedDevicePose();
        }
        // In push mode, all four cached poses are first marked disconnected when the connection
        // status is 0; this changes the objects any earlier caller still holds.
        if(usePushData) {
            // 0：未连接
            if (currentConnectStatus == 0) {
                cacheHmdPose.setStatus(0);
                cacheHmdPose.setbDeviceIsConnected(false);
                cacheLeftControllerPose.setStatus(0);
                cacheLeftControllerPose.setbDeviceIsConnected(false);
                cacheRightControllerPose.setStatus(0);
                cacheRightControllerPose.setbDeviceIsConnected(false);
                cacheBaseStationPose.setStatus(0);
                cacheBaseStationPose.setbDeviceIsConnected(false);
            }

            if(deviceType==0){
                return cacheHmdPose;
            }

            if(deviceType==1){
                return cacheLeftControllerPose;
            }

            if(deviceType==2){
                return cacheRightControllerPose;
            }

            if(deviceType==3){
                return cacheBaseStationPose;
            }
        }
        // Reached in pull mode, or in push mode for a type outside 0 to 3.
        return iaidlDemo.getPoseByDeviceType(deviceType);
    }

    /**
     * 获取头戴的位姿
     *
     * @param predict 预测时间
     * @throws RemoteException
     */
    public NQuaternion getPredictedHeadPose(float predict) throws RemoteException {
        // Unbound calls log and return a fresh default quaternion; the prediction argument is
        // passed to the service unchanged.
        if (iaidlDemo == null) {
            Log.d(TAG, "getPredictedHeadPose: iaidlDemo == null");
            return new NQuaternion();
        }
        return iaidlDemo.getPredictedHeadPose(predict);
    }

    public float getRealHeadYaw() throws RemoteException {
        if (iaidlDemo == null) {
            // Returns 0 when unbound, which matches a real yaw of 0.
            return 0;
        }
        return iaidlDemo.getRealHeadYaw();
    }

    /**
     * 打开 Nolo 服务
     */

    public void openServer(){
        // The order is: pull the service environment, start the service if it is stopped, then
        // bind. The native side is initialised only after a successful bind, and a failed bind
        // tries pullNolo again.
        Log.d(TAG, "openServer:==>"+mContext.getPackageName());

        pullNolo(mContext);
        startServer(mContext);

        if (doBind()) {
            JNIBelvoNix.initSo();//初始化c++ 端
        } else {
            pullNolo(mContext);
        }

    }

    /**
     * 已安装且未运行时启动 Nolo 服务
     * @param context
     */
    private void startServer(Context context){
        try{
            // Starts the service only when its package is installed and the service is not already
            // running, so repeated openServer calls do not start it twice.
            if(AppUtil.isAppInstalled(context,ClientManager.PKG_NAME)&&!AppUtil.isServiceRunning(context,"com.belvonix.lorlavex.core.NoloService")){
                NoloLogger.debug(TAG, "startServer: 拉起"+ClientManager.PKG_NAME);
                Intent intent=new Intent();
                // The intent names the component, package and action explicitly, so it can reach
                // only the service package.
                intent.setComponent(new ComponentName(ClientManager.PKG_NAME, "com.belvonix.lorlavex.core.NoloService"));
                intent.setPackage(ClientManager.PKG_NAME);
                intent.setAction("com.belvonix.lorlavex.core.NoloService");

                // From API 26 on, a background app has to use startForegroundService; older
                // versions use plain startService.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                    context.startForegroundService(intent);
                }else{
                    context.startService(intent);
                }

            }else{
                NoloLogger.debug(TAG, "startServer: 正在运行 或者 没有安装"+ClientManager.PKG_NAME);
            }
        }catch (Exception e){
            // Exceptions from the checks or the start are logged and dropped, so openServer goes
            // on to bind anyway.
            e.printStackTrace();
            Log.e(TAG, "startServer: Exception==>"+e.getMessage());
        }
    }

    /**
     * 关闭主服务
     */
    private void stopServer(Context context){
        // Sends the stop request only while the service reports as running, using the same
        // explicit intent as startServer.
        if(AppUtil.isServiceRunning(context,"com.belvonix.lorlavex.core.NoloService")){
            Intent intent=new Intent();
            intent.setComponent(new ComponentName(ClientManager.PKG_NAME, "com.belvonix.lorlavex.core.NoloService"));
            intent.setPackage(ClientManager.PKG_NAME);
            intent.setAction("com.belvonix.lorlavex.core.NoloService");
            context.stopService(intent);
        }
    }

    /**
     * 注册服务绑定回调
     * @param key
     * @param callback
     */
    public void registServerBindCallback(String key,ServerBindCallback callback) {
        // An empty key or null callback is ignored. A repeated key replaces the earlier callback,
        // so each key notifies at most one callback.
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        serverBindCallbackMap.put(key, callback);
    }
    public void unregistServerBindCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Removing an unknown key does nothing.
        if (serverBindCallbackMap.containsKey(key)) {
            serverBindCallbackMap.remove(key);
        }
    }


    /**
     * 注册服务环境安装回调
     * @param key
     * @param callback
     */
    public void registServerEnvCheckCallback(String key,ServerEnvCheckCallback callback) {
        // Same key rules as the bind callbacks: an empty key or null callback is ignored, and a
        // repeated key replaces the old entry.
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        serverEnvCheckCallbackMap.put(key, callback);
    }


    /**
     * 解绑服务环境安装回调
     * @param key
     */
    public void unregistServerEnvCheckCallback(String key) {
        // An empty key is ignored, and a key that is not present is skipped.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (serverEnvCheckCallbackMap.containsKey(key)) {
            serverEnvCheckCallbackMap.remove(key);
        }
    }




    /**
     * 注册USB连接状态回调
     * @param key
     * @param callback
     */
    public void registUSBConnectStatusCallback(String key,USBConnectStatusCallback callback) {
        // The callback is stored in usbConnectCallbackMap under the same key rules: an empty key
        // or null callback is ignored, and a repeated key replaces the old entry.
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        usbConnectCallbackMap.put(key, callback);
    }

    /**
     * 解绑USB连接状态回调
     * @param key
     */
    public void unregistUSBConnectStatusCallback(String key) {
        // An empty key is ignored, and a key that is not present is skipped.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (usbConnectCallbackMap.containsKey(key)) {
            usbConnectCallbackMap.remove(key);
        }
    }

    public void setAppKey(String s) {
        Log.d(TAG, "setAppKey");
        // The key is stored before authenticate runs. If the binder is not up yet, authenticate
        // returns early and onServiceConnected uses the stored key later.
        appKey = s;
        try {
            authenticate();
        } catch (Exception e) {
            Log.e(TAG, "setAppKey: 挂了");
        }
    }

    /**
     * 关闭服务，同断开链接  ，不在获取数据
     */
    public void closeServer(){
        Log.d(TAG, "closeServer: ");
        // The flag is cleared first, so the getters return empty objects while the release runs.
        auth_cucess = false;
        release();
        // The next getInstance call builds a new client, but the static caches keep their last
        // values.
        instance=null;
    }


    /**
     * 设置虚拟头的中心点位置
     */


    public void setHmdTrackingCenter(float x,float y,float z) throws RemoteException {
        // Does nothing when unbound; otherwise it sends the three coordinates to the service.
        if (iaidlDemo == null) {
            return ;
        }
        iaidlDemo.SetHmdTrackingCenter(x,y,z);
    }


    public void setHmdType(int hmdType) throws RemoteException {
        // Does nothing when unbound; the value goes to the service unchanged.
        if (iaidlDemo == null) {
            return ;
        }
        iaidlDemo.setHmdType(hmdType);
    }


    public void setInitializedPosition(NVector3 pose) throws RemoteException {
        if (iaidlDemo == null) {
            return ;
        }
        // A null pose is dropped here instead of being sent to the service.
        if(pose==null){
            return ;
        }
        iaidlDemo.setInitializedPosition(pose);
    }

    public int setPredictionTime(int time) throws RemoteException {
        if (iaidlDemo == null) {
            // Returns -1 when unbound; otherwise it returns the service's reply.
            return -1;
        }
        return iaidlDemo.setPredictionTime(time);
    }

    /**
     * 震动
     * @param deviceType 0 是头， 1 是左手柄 ， 2是右手柄,3是基站
     * @param value 震动参数
     * @throws RemoteException
     */
    public void triggerHapticPulse(int deviceType,int value) throws RemoteException {

        // Does nothing when unbound; the device type and value go to the service unchanged.
        if (iaidlDemo == null) {
            return ;
        }

        iaidlDemo.triggerHapticPulse(deviceType,value);
    }


    @Override
    protected void dispatchStartServer(Context context) {
        // Lets the base class start the service with its own context through the
        // installed-and-not-running check.
        startServer(context);
    }

    @Override
    protected void dispatchStopServer(Context context) {
    }

    @Override
    protected void reset3ofData() {
        // Only the left controller pose is reset to status 0 and disconnected; the other three
        // caches keep their values.
        if(cacheLeftControllerPose!=null){
            cacheLeftControllerPose.setStatus(0);
            cacheLeftControllerPose.setbDeviceIsConnected(false);
        }
    }

    //region aidl定义的回调

    protected ICallback callback = new ICallback.Stub() {
        @Override
        public void onResult(NVector2 nVector2) {
            NoloLogger.debug(TAG, "onResult: 开始");
            if (nVector2.getX() == 3) {//服务端调用到此处，直接移除，不在继续操作
                NoloLogger.debug(TAG, "onResult: bug前");
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    };

    /**
     * Left controller pushes refresh both battery caches, then copy the pose and state fields into
     * the cached objects.
     */
    protected INControllerRefreshData aLeftHandleListener = new INControllerRefreshData.Stub() {

        @Override
        public void onCallback(int i) throws RemoteException {
        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            if (nControllerData == null) {
                return;
            }
            cacheLeftControllerElectricity = nControllerData.getnElectricityLevel();
            cacheLeftControllerElectricityNumber = nControllerData.getnElectricityValue();

            assignmentLeftObjValues(nControllerData);
            // 收到左手柄数据时，若仍为未连接(0)则更新为已连接(1)
            if (currentConnectStatus == 0) {
                updateConnectedStatus(1);
            }
        }
    };

    /**
     * Works like the left listener, but it never changes the connection status.
     */
    protected INControllerRefreshData aRightHandleListener = new INControllerRefreshData.Stub() {
        @Override
        public void onCallback(int i) throws RemoteException {

        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            if (nControllerData == null) {
                return;
            }

            cacheRightControllerElectricity = nControllerData.getnElectricityLevel();
            cacheRightControllerElectricityNumber = nControllerData.getnElectricityValue();
            assignmentRightObjValues(nControllerData);
        }
    };


    /**
     * Base station pushes fill the base station caches in the same way as the right controller
     * listener.
     */
    protected INControllerRefreshData aBaseStationHandleListener = new INControllerRefreshData.Stub() {
        @Override
        public void onCallback(int i) throws RemoteException {

        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            if (nControllerData == null) {
                return;
            }

            cacheBaseStationElectricity = nControllerData.getnElectricityLevel();
            cacheBaseStationControllerElectricityNumber = nControllerData.getnElectricityValue();
            assignmentBaseStationObjValues(nControllerData);
        }
    };



    /**
     * Headset pushes fill the HMD caches; like the right listener, they leave the connection
     * status alone.
     */
    protected INControllerRefreshData aHMDHandleListener = new INControllerRefreshData.Stub() {
        @Override
        public void onCallback(int i) throws RemoteException {

        }

        @Override
        public void refreshNControllerData(NControllerData nControllerData) throws RemoteException {
            if (nControllerData == null) {
                return;
            }

            cacheHmdElectricity = nControllerData.getnElectricityLevel();
            cacheHmdElectricityNumber = nControllerData.getnElectricityValue();
            assignmentHmdObjValues(nControllerData);
        }
    };


    /**
     * A result of 200 enables the data getters; any other code, even after an earlier success,
     * turns them off again.
     */
    protected IAuthentiListener authentiListener = new IAuthentiListener.Stub() {
        @Override
        public void onResult(int i) {
            NoloLogger.debug(TAG, "onResult: 开始=============================" + i);
            if (i == 200) {
                auth_cucess = true;
            } else {
                auth_cucess = false;
            }
        }
    };



    /**
     * Full snapshots update every device at once; a null snapshot is ignored.
     */
    protected INoloParsedDataListener noloParsedDataListener = new INoloParsedDataListener.Stub() {//此处可以监听到所有数据的改变

        @Override
        public void onCallback(int code) throws RemoteException {
            Log.d(TAG, "onCallback: "+code);
        }

        @Override
        public void refreshFullData(NFullData nFullData) throws RemoteException {
            if (nFullData != null) {

                cacheHmdElectricity = nFullData.getHmdElectricity();
                cacheLeftControllerElectricity = nFullData.getLeftControllerElectricity();
                cacheRightControllerElectricity = nFullData.getRightControllerElectricity();
                cacheBaseStationElectricity = nFullData.getBaseStationElectricity();

                // Pose and state caches are replaced by the snapshot's objects instead of being
                // copied field by field, so later per-device pushes write into these new objects.
                cacheHmdPose = nFullData.getHmdPose();
                cacheLeftControllerPose = nFullData.getLeftControllerPose();
                cacheRightControllerPose = nFullData.getRightControllerPose();
                cacheBaseStationPose = nFullData.getBaseStationPose();

                cacheHmdStatus = nFullData.getHmdState();
                cacheLeftControllerStatus = nFullData.getLeftControllerState();
                cacheRightControllerStatus = nFullData.getRightControllerState();
                cacheBaseStationStatus = nFullData.getBaseStationState();

                cacheHmdElectricityNumber = nFullData.getHmdElectricityValue();
                cacheLeftControllerElectricityNumber = nFullData.getLeftControllerElectricityValue();
                cacheRightControllerElectricityNumber = nFullData.getRightControllerElectricityValue();
                cacheBaseStationControllerElectricityNumber = nFullData.getBaseStationElectricityValue();

                cacheHmdNoloHardwareVersion = nFullData.getHmdNoloHardwareVersion();
                cacheLeftControllerNoloHardwareVersion = nFullData.getLeftControllerNoloHardwareVersion();
                cacheRightControllerNoloHardwareVersion = nFullData.getRightControllerNoloHardwareVersion();
                cacheBaseStationNoloHardwareVersion = nFullData.getBaseStationNoloHardwareVersion();

                cacheHmdNoloSoftwareVersion = nFullData.getHmdNoloSoftwareVersion();
                cacheLeftControllerNoloSoftwareVersion = nFullData.getLeftControllerNoloSoftwareVersion();
                cacheRightControllerNoloSoftwareVersion = nFullData.getRightControllerNoloSoftwareVersion();
                cacheBaseStationNoloSoftwareVersion = nFullData.getBaseStationNoloSoftwareVersion();

            }

        }
    };

    /**
     * Copies the base station pose fields and the button, touch and axis fields into the existing
     * cached objects, so references handed out earlier see the new values.
     */
    private void assignmentBaseStationObjValues(NControllerData nControllerData) {
        cacheBaseStationPose.setbDeviceIsConnected(nControllerData.getnTrackedPose().isbDeviceIsConnected());

        cacheBaseStationPose.setPos(nControllerData.getnTrackedPose().getPos());
        cacheBaseStationPose.setRot(nControllerData.getnTrackedPose().getRot());

        cacheBaseStationPose.setStatus(nControllerData.getnTrackedPose().getStatus());

        cacheBaseStationPose.setVecAngularVelocity(nControllerData.getnTrackedPose().getVecAngularVelocity());
        cacheBaseStationPose.setVecVelocity(nControllerData.getnTrackedPose().getVecVelocity());


        cacheBaseStationStatus.setButtons(nControllerData.getnControllerState().getButtons());
        cacheBaseStationStatus.setTouches(nControllerData.getnControllerState().getTouches());

        cacheBaseStationStatus.setTouchpadAxis(nControllerData.getnControllerState().getTouchpadAxis());
        cacheBaseStationStatus.setrAxis1(nControllerData.getnControllerState().getrAxis1());
        cacheBaseStationStatus.setrAxis2(nControllerData.getnControllerState().getrAxis2());
        cacheBaseStationStatus.setrAxis3(nControllerData.getnControllerState().getrAxis3());
        cacheBaseStationStatus.setrAxis4(nControllerData.getnControllerState().getrAxis4());


    }

    /**
     * Same field-by-field copy into the HMD pose and state caches.
     */
    private void assignmentHmdObjValues(NControllerData nControllerData) {
        cacheHmdPose.setbDeviceIsConnected(nControllerData.getnTrackedPose().isbDeviceIsConnected());

        cacheHmdPose.setPos(nControllerData.getnTrackedPose().getPos());
        cacheHmdPose.setRot(nControllerData.getnTrackedPose().getRot());

        cacheHmdPose.setStatus(nControllerData.getnTrackedPose().getStatus());

        cacheHmdPose.setVecAngularVelocity(nControllerData.getnTrackedPose().getVecAngularVelocity());
        cacheHmdPose.setVecVelocity(nControllerData.getnTrackedPose().getVecVelocity());


        cacheHmdStatus.setButtons(nControllerData.getnControllerState().getButtons());
        cacheHmdStatus.setTouches(nControllerData.getnControllerState().getTouches());

        cacheHmdStatus.setTouchpadAxis(nControllerData.getnControllerState().getTouchpadAxis());
        cacheHmdStatus.setrAxis1(nControllerData.getnControllerState().getrAxis1());
        cacheHmdStatus.setrAxis2(nControllerData.getnControllerState().getrAxis2());
        cacheHmdStatus.setrAxis3(nControllerData.getnControllerState().getrAxis3());
        cacheHmdStatus.setrAxis4(nControllerData.getnControllerState().getrAxis4());


    }

    /**
     * Same field-by-field copy into the left controller caches; this is the path that feeds
     * getPoseByDeviceType(1) in push mode.
     */
    private void assignmentLeftObjValues(NControllerData nControllerData) {
        cacheLeftControllerPose.setbDeviceIsConnected(nControllerData.getnTrackedPose().isbDeviceIsConnected());

        cacheLeftControllerPose.setPos(nControllerData.getnTrackedPose().getPos());
        cacheLeftControllerPose.setRot(nControllerData.getnTrackedPose().getRot());

        cacheLeftControllerPose.setStatus(nControllerData.getnTrackedPose().getStatus());

        cacheLeftControllerPose.setVecAngularVelocity(nControllerData.getnTrackedPose().getVecAngularVelocity());
        cacheLeftControllerPose.setVecVelocity(nControllerData.getnTrackedPose().getVecVelocity());


        cacheLeftControllerStatus.setButtons(nControllerData.getnControllerState().getButtons());
        cacheLeftControllerStatus.setTouches(nControllerData.getnControllerState().getTouches());

        cacheLeftControllerStatus.setTouchpadAxis(nControllerData.getnControllerState().getTouchpadAxis());
        cacheLeftControllerStatus.setrAxis1(nControllerData.getnControllerState().getrAxis1());
        cacheLeftControllerStatus.setrAxis2(nControllerData.getnControllerState().getrAxis2());
        cacheLeftControllerStatus.setrAxis3(nControllerData.getnControllerState().getrAxis3());
        cacheLeftControllerStatus.setrAxis4(nControllerData.getnControllerState().getrAxis4());

    }

    /**
     * Same field-by-field copy into the right controller pose and state caches.
     */
    private void assignmentRightObjValues(NControllerData nControllerData) {
        cacheRightControllerPose.setbDeviceIsConnected(nControllerData.getnTrackedPose().isbDeviceIsConnected());

        cacheRightControllerPose.setPos(nControllerData.getnTrackedPose().getPos());
        cacheRightControllerPose.setRot(nControllerData.getnTrackedPose().getRot());

        cacheRightControllerPose.setStatus(nControllerData.getnTrackedPose().getStatus());

        cacheRightControllerPose.setVecAngularVelocity(nControllerData.getnTrackedPose().getVecAngularVelocity());
        cacheRightControllerPose.setVecVelocity(nControllerData.getnTrackedPose().getVecVelocity());


        cacheRightControllerStatus.setButtons(nControllerData.getnControllerState().getButtons());
        cacheRightControllerStatus.setTouches(nControllerData.getnControllerState().getTouches());

        cacheRightControllerStatus.setTouchpadAxis(nControllerData.getnControllerState().getTouchpadAxis());
        cacheRightControllerStatus.setrAxis1(nControllerData.getnControllerState().getrAxis1());
        cacheRightControllerStatus.setrAxis2(nControllerData.getnControllerState().getrAxis2());
        cacheRightControllerStatus.setrAxis3(nControllerData.getnControllerState().getrAxis3());
        cacheRightControllerStatus.setrAxis4(nControllerData.getnControllerState().getrAxis4());

    }


    //endregion
}
