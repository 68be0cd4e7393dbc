/*
 * Lets other processes reach the device layer. A bound service's AIDL stub relays most calls to
 * deviceManager, which it inherits from CoreService: pose and controller queries, Bluetooth and C1
 * control, raw data writes and the tag-keyed listener registrations. A start command first puts
 * the service in the foreground, by one of two paths chosen from appAgency's needForeground flag
 * and qudao value, and then starts the device. Binding stores the package name read from the
 * intent as the app key in deviceManager, and unbinding clears it.
 */
package com.belvonix.lorlavex.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belvonix.bean.BleBean;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.IAuthentiListener;
import com.belvonix.bean.IC1ConnectStateChange;
import com.belvonix.bean.IC1ScanResult;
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
import com.belvonix.lorlavex.core.utils.BadgeUtil;
import com.belvonix.lorlavex.core.utils.SystemPropertyHelper;

import java.util.List;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.main.R;

public class NoloService extends CoreService {
    private static final String TAG = "NoloService";

    /**
     * The single stub instance that onBind hands to every client. Calls from other processes run
     * on the binder thread pool, not the main thread, so several can reach deviceManager at once.
     * Most overrides pass their arguments through unchanged and return deviceManager's result.
     */
    IBinder binder = new IAIDLDemo.Stub() {


        @Override
        public void registerNoloDataListener(INoloDataListener noloDataListener) throws RemoteException {
            // Paired with unregisterNoloDataListener below. Unlike the registrations further down,
            // this pair takes no String tag.
            deviceManager.registerNoloDataListener(noloDataListener);
        }

        @Override
        public void writeNoloData(byte[] bytes) throws RemoteException {
            // The raw bytes go on without any parsing here. writeNoloDataWithChanel takes the same
            // path and passes its extra int through as given.
            deviceManager.writeNoloData(bytes);
        }

        @Override
        public void writeNoloDataWithChanel(byte[] bytes, int i) throws RemoteException {
            deviceManager.writeNoloDataWithChanel(bytes, i);
        }

        @Override
        public void unregisterNoloDataListener(INoloDataListener noloDataListener) throws RemoteException {
            deviceManager.unregisterNoloDataListener(noloDataListener);
        }

        @Override
        public boolean isBluethoothEnable() throws RemoteException {
            return deviceManager.isBluethoothEnable();
        }

        @Override
        public int getIsTurnAround() throws RemoteException {
            return deviceManager.getIsTurnAround();
        }

        @Override
        public int enableBle() throws RemoteException {
            return deviceManager.enableBle();
        }

        @Override
        public int disableBle() throws RemoteException {
            return deviceManager.disableBle();
        }

        @Override
        public NTrackedDevicePose getPoseByDeviceType(int arg0) throws RemoteException {
            return deviceManager.getPoseByDeviceType(arg0);
        }

        @Override
        public int getNoloDoF() throws RemoteException {
            return deviceManager.getNoloDoF();
        }

        @Override
        public NControllerState getControllerStatesByDeviceType(int arg0) throws RemoteException {
            return deviceManager.getControllerStatesByDeviceType(arg0);
        }

        @Override
        public void setHmdType(int arg0) throws RemoteException {
            deviceManager.setHmdType(arg0);
        }

        // The register and unregister pairs for R, L, HMD and BS all take the same shape, a String
        // tag plus an INControllerRefreshData callback, and pass both on. Each matching unregister
        // method takes the same two arguments.
        @Override
        public void registerRRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.registerRRefreshDataListener(arg0, arg1);
        }

        @Override
        public void unregisterRRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.unregisterRRefreshDataListener(arg0, arg1);
        }

        @Override
        public void registerLRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.registerLRefreshDataListener(arg0, arg1);
        }

        @Override
        public void unregisterLRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.unregisterLRefreshDataListener(arg0, arg1);
        }

        @Override
        public void registerHMDRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.registerHMDRefreshDataListener(arg0, arg1);
        }

        @Override
        public void unregisterHMDRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.unregisterHMDRefreshDataListener(arg0, arg1);
        }

        @Override
        public void registerBSRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.registerBSRefreshDataListener(arg0, arg1);
        }

        @Override
        public void unregisterBSRefreshDataListener(String arg0, INControllerRefreshData arg1) throws RemoteException {
            deviceManager.unregisterBSRefreshDataListener(arg0, arg1);
        }

        @Override
        public void registerCallback(String arg0, ICallback arg1) throws RemoteException {
            deviceManager.registerCallback(arg0, arg1);
        }

        @Override
        public void unregisterCallback(String arg0, ICallback arg1) throws RemoteException {
            deviceManager.unregisterCallback(arg0, arg1);
        }

        @Override
        public int getNoloSoVersion() throws RemoteException {
            return deviceManager.getNoloSoVersion();
        }

        @Override
        public int getPrimaryhand(int arg0) throws RemoteException {
            // Unlike the neighbouring getters, this value comes from SystemPropertyHelper instead
            // of deviceManager.
            return SystemPropertyHelper.getPrimaryHand(arg0);
        }

        @Override
        public int getNoloHardwareVersionByDeviceType(int arg0) throws RemoteException {
            return deviceManager.getNoloHardwareVersionByDeviceType(arg0);
        }

        @Override
        public float getNoloSoftwareVersionByDeviceType(int arg0) throws RemoteException {
            return deviceManager.getNoloSoftwareVersionByDeviceType(arg0);
        }

        @Override
        public String getNoloSoftwareVersionInfoByDeviceType(int arg0) throws RemoteException {
            return deviceManager.getNoloSoftwareVersionInfoByDeviceType(arg0);
        }

        @Override
        public String getNoloHardwareVersionInfoByDeviceType(int arg0) throws RemoteException {
            return deviceManager.getNoloHardwareVersionInfoByDeviceType(arg0);
        }

        @Override
        public void setPrimaryhand(int arg0) throws RemoteException, IllegalArgumentException {
            // An IllegalArgumentException thrown inside a stub method is one of the runtime
            // exceptions the binder writes into the reply Parcel and rethrows in the calling
            // process.
            SystemPropertyHelper.setPrimaryHand(arg0);
        }

        @Override
        public void registerNoloFirmWareInfoListener(String arg0, INoloFirmWareInfoListener arg1) throws RemoteException {
            deviceManager.registerNoloFirmWareInfoListener(arg0, arg1);
        }

        @Override
        public void unregisterNoloFirmWareInfoListener(String arg0, INoloFirmWareInfoListener arg1) throws RemoteException {
            deviceManager.unregisterNoloFirmWareInfoListener(arg0, arg1);
        }

        @Override
        public int setPredictionTime(int arg0) throws RemoteException {
            return deviceManager.setPredictionTime(arg0);
        }

        @Override
        public NQuaternion getPredictedHeadPose(float arg0) throws RemoteException {
            return deviceManager.getPredictedHeadPose(arg0);
        }

        @Override
        public void SetHmdTrackingCenter(float x, float y, float z) throws RemoteException {
            deviceManager.SetHmdTrackingCenter(x, y, z);
            Log.d(TAG, "SetHmdTrackingCenter: x=" + x);
            Log.d(TAG, "SetHmdTrackingCenter: x=" + y);
            Log.d(TAG, "SetHmdTrackingCenter: x=" + z);
        }

        @Override
        public NVector3 getInitializedPosition() throws RemoteException {
            return deviceManager.getInitializedPosition();
        }

        @Override
        public void setInitializedPosition(NVector3 nVector3) throws RemoteException {
            deviceManager.setInitializedPosition(nVector3);
        }

        @Override
        public void registerNoloParsedDataListener(String tag, INoloParsedDataListener noloParsedDataListener) throws RemoteException {
            deviceManager.registerNoloParsedDataListener(tag, noloParsedDataListener);
        }

        @Override
        public void unregisterNoloParsedDataListener(String tag, INoloParsedDataListener noloParsedDataListener) throws RemoteException {
            deviceManager.unregisterNoloParsedDataListener(tag, noloParsedDataListener);
        }

        @Override
        public int getElectricityByDeviceType(int deviceType) throws RemoteException {
            return deviceManager.getElectricityByDeviceType(deviceType);
        }

        @Override
        public int getElectricityValueByDeviceType(int deviceType) throws RemoteException {
            return deviceManager.getElectricityValueByDeviceType(deviceType);
        }

        @Override
        public void reportGameCondition(int actionType, String packageName, String noloId) throws RemoteException {
            // reportGameCondition, reportError and authenticate return nothing, so any outcome has
            // to reach the client some other way. The stub only forwards the strings and the
            // action code.
            deviceManager.reportGameCondition(actionType, packageName, noloId);
        }

        @Override
        public void reportError(String packageName) throws RemoteException {
            deviceManager.reportError(packageName);
        }

        @Override
        public void authenticate(String packageName, String tag) throws RemoteException {
            deviceManager.authenticate(packageName, tag);
        }

        @Override
        public void registerExceptionListener(String tag, IExceptionListener iExceptionListener) throws RemoteException {
            deviceManager.registerExceptionListener(tag, iExceptionListener);
        }

        @Override
        public void unregisterExceptionListener(String tag, IExceptionListener iExceptionListener) throws RemoteException {
            deviceManager.unregisterExceptionListener(tag, iExceptionListener);
        }

        @Override
        public void registerAuthentiListener(String tag, IAuthentiListener iAuthentiListener) throws RemoteException {
            deviceManager.registerAuthentiListener(tag, iAuthentiListener);
        }

        @Override
        public void unregisterAuthentiListener(String tag, IAuthentiListener iAuthentiListener) throws RemoteException {
            deviceManager.unregisterAuthentiListener(tag, iAuthentiListener);
        }

        @Override
        public void registerNoloMenuEventListener(String tag, IMenuEventListener iMenuEventListener) throws RemoteException {
            deviceManager.registerNoloMenuEventListener(tag, iMenuEventListener);
        }

        @Override
        public void unregisterNoloMenuEventListener(String tag, IMenuEventListener iMenuEventListener) throws RemoteException {
            deviceManager.unregisterNoloMenuEventListener(tag, iMenuEventListener);
        }

        @Override
        public void disconnect() throws RemoteException {
            deviceManager.disconnect();
        }

        @Override
        public void sendData(byte[] bytes) throws RemoteException {
            deviceManager.sendData(bytes);
        }

        @Override
        public String exchange(String s) throws RemoteException {
            return deviceManager.exchange(s);
        }

        @Override
        public void connect(String s, String s1, String s2) throws RemoteException {
            deviceManager.connect(s, s1, s2);
        }

        @Override
        public int add(int a, int b) throws RemoteException {
            return deviceManager.add(a, b);
        }

        @Override
        public int getC1CurrentState() throws RemoteException {
            return deviceManager.getC1CurrentState();
        }

        @Override
        public int startScanC1() throws RemoteException {
            return deviceManager.startScanC1();
        }

        @Override
        public int stopScanC1() throws RemoteException {
            return deviceManager.stopScanC1();
        }

        @Override
        public int connectC1(String macAddress) throws RemoteException {
            // macAddress is passed on as given, with no format check before deviceManager sees it.
            return deviceManager.connectC1(macAddress);
        }

        @Override
        public int disconnectC1(String macAddress) throws RemoteException {
            return deviceManager.disconnectC1(macAddress);
        }

        @Override
        public int disconnectAllC1() throws RemoteException {
            return deviceManager.disconnectAllC1();
        }

        @Override
        public List<BleBean> getC1ConnectedDevice() throws RemoteException {
            // For a caller in another process, the list and each BleBean in it are written into
            // the reply Parcel. That caller therefore gets its own copy, not the list
            // deviceManager holds.
            return deviceManager.getC1ConnectedDevice();
        }

        @Override
        public void triggerHapticPulse(int deviceType, int millisecondsPerSecond) throws RemoteException {
            // millisecondsPerSecond is passed through under that name, leaving its unit and range
            // to deviceManager.
            deviceManager.triggerHapticPulse(deviceType, millisecondsPerSecond);
        }

        @Override
        public boolean connectMutiC1(BleBean leftBleBean, BleBean rightBleBean) throws RemoteException {
            return false;
        }

        @Override
        public boolean disconnectMutiC1() throws RemoteException {
            return false;
        }

        @Override
        public void registerScanC1ResultCallBack(String tag, IC1ScanResult iC1ScanResult) throws RemoteException {

        }

        @Override
        public void unregisterScanC1ResultCallBack(String tag, IC1ScanResult iC1ScanResult) throws RemoteException {

        }

        @Override
        public void registerC1ConnectStateChangeCallBack(String tag, IC1ConnectStateChange iC1ConnectStateChange) throws RemoteException {

        }

        @Override
        public void unregisterC1ConnectStateChangeCallBack(String tag, IC1ConnectStateChange iC1ConnectStateChange) throws RemoteException {

        }

        @Override
        public void registerNDeviceInfoRefreshListener(String tag, INDeviceInfoRefreshData inDeviceInfoRefreshData) throws RemoteException {
            deviceManager.registerNDeviceInfoRefreshListener(tag, inDeviceInfoRefreshData);
        }

        @Override
        public void unregisterNDeviceInfoRefreshListener(String tag, INDeviceInfoRefreshData inDeviceInfoRefreshData) throws RemoteException {
            deviceManager.unregisterNDeviceInfoRefreshListener(tag, inDeviceInfoRefreshData);
        }

        @Override
        public float getRealHeadYaw() throws RemoteException {
            return deviceManager.getRealHeadYaw();
        }
    };

    /**
     * On Android 8.0 and later, a foreground notification must name an existing channel, so this
     * creates the "core" channel. onStartCommand calls it just before startForeground uses that
     * channel id. Older versions have no channels, so nothing happens there.
     */
    @Override
    protected void startForegroundWork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel2("core", "core", NotificationManager.IMPORTANCE_HIGH);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // On Samsung devices, the launcher badge is reset to 0 each time onBind runs, before the
        // binder is handed out.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            BadgeUtil.setBadgeCount(getApplicationContext(), 0, 0);
        }
        // getComponent() is null for an intent that names no component, so this line expects an
        // explicit intent. The system calls onBind once per distinct intent and reuses the
        // returned binder for later equal intents, so setAppKey does not run for every client that
        // binds.
        String pkgName = intent.getComponent().getPackageName();
        Log.d(TAG, "onBind: packageName======" + pkgName);
        deviceManager.setAppKey(pkgName);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() executed");
        if (appAgency.needForeground && ("Server".equals(appAgency.qudao) || "NOLOCardBoard".equals(appAgency.qudao) || "NOLOCardBoardTELECOM".equals(appAgency.qudao))) {
            stopForeground(true);
        }
        // Drops foreground status and removes the notification posted under id 100, whichever
        // start path onStartCommand took.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NoloLogger.debug(TAG, "onStartCommand: ");
        // This path applies only when needForeground is set and qudao is one of the three listed
        // values. It posts notification id 100 through showForegroundNotification from the base
        // class. For example, needForeground true with qudao "VRGlass" does not match, so it takes
        // the else branch.
        if (appAgency.needForeground && ("Server".equals(appAgency.qudao) || "NOLOCardBoard".equals(appAgency.qudao) || "NOLOCardBoardTELECOM".equals(appAgency.qudao))) {
            showForegroundNotification(100);
        } else {
            // Below Android 8.0 the else branch does nothing, so in that case the service runs
            // without foreground status.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "onStartCommand: " + "Android 8.0+");
                // The channel has to exist before startForeground runs, or Android 8.0 and later
                // reject the notification. This notification carries only a small icon and shares
                // id 100 with the other path.
                startForegroundWork();
                startForeground(100, new Notification.Builder(this, "core")
                        .setSmallIcon(R.drawable.ic_app_img)
                        .build());
            }
        }
        // Runs on every start command after the foreground step, so repeated startService calls
        // reach startDevice more than once. WarnActivity checks whether the service is already
        // running before it starts it.
        deviceManager.startDevice();

        if ("VRGlass".equals(appAgency.qudao)) {
        }

        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Reads the package the same way onBind does, so clearAppKey gets the value setAppKey
        // received. The system calls this once all clients bound through a given intent have
        // unbound.
        String pkgName = intent.getComponent().getPackageName();
        Log.d(TAG, "onUnbind: packageName======" + pkgName);
        deviceManager.clearAppKey(pkgName);
        return super.onUnbind(intent);
    }
}
