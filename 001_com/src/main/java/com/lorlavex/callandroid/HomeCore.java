/*
 * Bridges a Unity-hosted activity to Android services: it keeps a live list of installed package
 * names, stores account and purchase data that arrives over EventBus, and pushes changes to an
 * optional UnityExchangesListener. It also loads a native library, binds to a service in the same
 * package, and forwards pose, controller and haptic calls through the bound AIDL interface. The
 * context, activity and package list are static and set once by the first getInstance call, so
 * every other member needs that call first. initEnv must succeed, and the connection must arrive,
 * before the AIDL calls return real data. onDestroy unregisters the receiver and the subscriber
 * and clears the singleton.
 */
package com.lorlavex.callandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.data.DataEngine;
import com.belvonix.lorlavex.data.TempUserGoodsInfo;
import com.belvonix.lorlavex.data.eventbus.MessageEvent;
import com.belvonix.lorlavex.data.eventbus.VREvent;
import com.vrhome.jni.JNIVRHome;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCore {

    private static final String TAG = "HomeCore";
    /**
     * Holds the return value of bindService, which is true once binding was requested, not once
     * connected; closeServer unbinds only when it is true.
     */
    private boolean result = false;

    /**
     * May stay null; every callback site checks it, so events that arrive without a listener are
     * stored but not forwarded.
     */
    UnityExchangesListener unityExchangesListener;


    public void setUnityExchangesListener(UnityExchangesListener unityExchangesListener) {
        this.unityExchangesListener = unityExchangesListener;
    }
    public UnityExchangesListener getUnityExchangesListener() {
        return unityExchangesListener;
    }

    /**
     * Set only by init; static helpers such as showMessage and showAlertView dereference these, so
     * they fail if called before getInstance.
     */
    private static Context unityContext;
    private static Activity unityActivity;
    private static AlertDialog.Builder alert;

    private static HomeCore invokeSingleTon;
    private static final String SERVER_NAME = "com.belvonix.lorlavex.core.NoloService";
    private IAIDLDemo iaidlDemo;

    /**
     * Starts empty and is replaced in init by the list AppUtil returns; after that only the
     * install receiver changes it.
     */
    private static List<String> installapks = new CopyOnWriteArrayList<>();


    /**
     * Lazy and unsynchronized; once an instance exists, later calls return it and ignore their
     * argument, until onDestroy clears it.
     */
    public static HomeCore getInstance(Activity unityActivityContext) {
        if (invokeSingleTon == null) {
            invokeSingleTon = new HomeCore(unityActivityContext);
        }
        return invokeSingleTon;
    }
    /**
     * Returns null before the first getInstance call and after onDestroy.
     */
    public static HomeCore getInstanceSo(){
        return invokeSingleTon;
    }

    private HomeCore(Activity unityActivityContext) {
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add and remove broadcasts carry a package: URI, so the filter matches them only
        // when this data scheme is declared.
        filter.addDataScheme("package");
        unityActivityContext.registerReceiver(installAppReceiver, filter);
        //注册eventbus
        EventBus.getDefault().register(this);
        init(unityActivityContext);
    }

    /**
     * Casts the argument back to Activity; the application context is kept separately so toasts
     * and services do not depend on the activity's own context.
     */
    private static void init(Context unityActivityContext) {
        unityContext = unityActivityContext.getApplicationContext();
        unityActivity = ((Activity) unityActivityContext);
        installapks = AppUtil.getInstalledPackages(unityContext);
    }

    /**
     * Delivered on an EventBus background thread. Code 100 stores purchase data; a bare array is
     * wrapped so getDataapk always finds a userGoodsInfoList key. For example, [{"a":1}] is stored
     * as {"userGoodsInfoList":[{"a":1}]}, while text starting with { is stored unchanged. Empty
     * data and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage() == 100) {
            if (!TextUtils.isEmpty(messageEvent.getDataJson())) {
                DataEngine.getInstance(unityContext).setDataJson(messageEvent.getDataJson().startsWith("[") ? "{\"userGoodsInfoList\":" + messageEvent.getDataJson() + "}" : messageEvent.getDataJson());
                // Debug toasts are shown only when the manifest meta-data "debug" equals "yes";
                // the same check guards every debug message below.
                if ("yes".equals(HomeCore.readDebugMateData(unityContext))) showMessage("MessageEvent");
            }
        }
    }

    /**
     * Codes 100 and 101 both store the user JSON and report a login change; 102 forwards helmet
     * data and 103 forwards cart data without storing them; any other code is dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(VREvent messageEvent) {
        if (messageEvent.getMessage() == 100 ||
                messageEvent.getMessage() == 101) {
            DataEngine.getInstance(unityContext).setUserJson(messageEvent.getDataJson());
            if ("yes".equals(HomeCore.readDebugMateData(unityContext)))
                showMessage("VREvent" + messageEvent.getDataJson());
            //将登录信息传给Unity
            if (unityExchangesListener != null) {
                unityExchangesListener.onAndroidLoginChanged(messageEvent.getDataJson());
            }
        } else if (messageEvent.getMessage() == 102) {
            if (unityExchangesListener != null) {
                unityExchangesListener.onAndroidHelmetChanged(messageEvent.getDataJson());
            }
        } else if (messageEvent.getMessage() == 103) {
            if (unityExchangesListener != null) {
                unityExchangesListener.onAndroidShippingCartChanged(messageEvent.getDataJson());
            }
        }
    }


    private BroadcastReceiver installAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // For the package scheme, the data has the form package:<name>; the bare name is
                // what gets stored or removed.
                String packageName = intent.getData().getSchemeSpecificPart();
                if ("yes".equals(HomeCore.readDebugMateData(unityContext)))
                    showMessage("+packageName=" + packageName);
                // The contains check keeps the list free of duplicates when an add broadcast
                // repeats, for example on a package update.
                if (!installapks.contains(packageName)) {
                    installapks.add(packageName);
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if ("yes".equals(HomeCore.readDebugMateData(unityContext)))
                    showMessage("-packageName=" + packageName);
                if (installapks.contains(packageName)) {
                    installapks.remove(packageName);
                }

            }
            // After any add or remove, the purchased-and-installed list is rebuilt from stored
            // data and sent, so Unity always receives the whole list rather than a delta.
            if (unityExchangesListener != null) {
                String dataapk = getDataapk();
                unityExchangesListener.onAndroidAppsChanged(dataapk);
                if ("yes".equals(HomeCore.readDebugMateData(unityContext))){
                    showMessage("传递的数据dataapk=" + dataapk);
                    Log.d(TAG, "onReceive: 传递的数据dataapk=" + dataapk);
                }

            }

        }
    };


    /**
     * Starts the service only if AppUtil does not report it running, addressing it explicitly by
     * component inside this app's own package.
     */
    public void startServer() {
        boolean serviceRunning = AppUtil.isServiceRunning(unityContext, SERVER_NAME);
        if (!serviceRunning) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(unityContext.getPackageName(), SERVER_NAME));
            intent.setPackage(unityContext.getPackageName());
            intent.setAction(SERVER_NAME);
            unityContext.startService(intent);
        }
    }

    /**
     * Keyed on result, the bind request flag, while releaseEnv is keyed on isBinded, the live
     * connection flag; each path resets both flags.
     */
    public void closeServer() {
        if (result) {
            unityContext.getApplicationContext().unbindService(serviceConnection);
            result = false;
            isBinded = false;
        }
    }



    /**
     * Returns the manifest meta-data value under "debug"; callers compare it with "yes".
     */
    public static String readDebugMateData(Context context){
        return AppUtil.getMetaData(context,"debug");
    }

    /**
     * 加载so并绑定服务
     *
     * @return 是否绑定成功
     */
    public boolean initEnv() {
        // The native library is loaded before binding, and releaseEnv calls finishSo after
        // unbinding.
        JNIVRHome.initSo();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(unityContext.getPackageName(), SERVER_NAME));
        intent.setPackage(unityContext.getPackageName());
        intent.setAction(SERVER_NAME);
        // BIND_AUTO_CREATE creates the service if needed; the connection arrives asynchronously,
        // so iaidlDemo is still null when this returns true.
        result = unityContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return result;
    }

    /**
     * Unbinds only if onServiceConnected has run; finishSo is called either way.
     */
    public void releaseEnv() {
        if (isBinded) {
            unityContext.unbindService(serviceConnection);
            isBinded = false;
            result = false;
        }
        JNIVRHome.finishSo();
    }

    private boolean isBinded = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected: ");
            // Turns the raw binder into the typed proxy that the device methods at the end of the
            // class call.
            iaidlDemo = IAIDLDemo.Stub.asInterface(service);
            isBinded = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected: ");
            // After a disconnect, every device method falls back to its default result until the
            // service connects again.
            iaidlDemo = null;
            isBinded = false;
        }
    };


    /**
     * Does not unbind the service; call releaseEnv or closeServer as well. Clearing the singleton
     * makes the next getInstance build a new instance and register again.
     */
    public void onDestroy() {
        unityActivity.unregisterReceiver(installAppReceiver);
        EventBus.getDefault().unregister(this);
        invokeSingleTon = null;
    }

    public void sayhello() {
        // Toasts need a looper thread, so the call is posted to the activity's UI thread.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, "hello unity,i am from android ", Toast.LENGTH_LONG).show();
            }
        });
    }


    public String getAllapk() {
        return AppUtil.getAllapk(unityContext);
    }

    /**
     * @return 返回登录账号的用户数据  json
     */
    public String getUserInfo() {
        // With no stored user JSON, returns only the stored language, for example
        // {"language":"en"}. Otherwise it parses the "userInfo" object into UserInfo with Gson and
        // copies the language from its country data plus nine account fields. On a JSON error it
        // returns "{}".
        JSONObject emptyInfo = new JSONObject();
        String dataJson = DataEngine.getInstance(unityContext).getUserJson();
        String deviceType = DataEngine.getInstance(unityContext).getDeviceType();
        if (TextUtils.isEmpty(dataJson)) {
            JSONObject localLan = new JSONObject();
            try {
                localLan.put("language", DataEngine.getInstance(unityContext).getLanguage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return localLan.toString();
        } else {
            try {
                JSONObject result = (JSONObject) new JSONObject(dataJson).get("userInfo");
                Gson gson = new Gson();
                UserInfo tempUser = gson.fromJson(result.toString(), UserInfo.class);
                String language = tempUser.getCountryDto().getLanguage();
                JSONObject userinfo = new JSONObject();
                userinfo.put("language", language);
                userinfo.put("headpicurl", tempUser.getHeadpicurl());//头像
                userinfo.put("level", tempUser.getLevel());//等级
                userinfo.put("macip", tempUser.getMacip());
                userinfo.put("nickname", tempUser.getNickname());//昵称
                userinfo.put("password", tempUser.getPassword());
                userinfo.put("status", tempUser.getStatus());
                userinfo.put("userid", tempUser.getUserid());
                userinfo.put("username", tempUser.getUsername());
                userinfo.put("usertype", tempUser.getUsertype());
                return userinfo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return emptyInfo.toString();
            }
        }
    }

    /**
     * @return 返回账号的已购买的app 数据 json
     */
    public String getDataapk() {
        // Returns "{}" when purchase data or device type is missing. Otherwise it returns
        // {"appList":[...]} holding one entry for each purchased item whose package for this
        // device type is installed.
        JSONArray jsonArray = new JSONArray();
        //先判读登录没，再判断订单保存没，再判读安装没，再转成json
        JSONObject result = new JSONObject();
        String dataJson = DataEngine.getInstance(unityContext).getDataJson();
        String deviceType = DataEngine.getInstance(unityContext).getDeviceType();
        if (TextUtils.isEmpty(dataJson) || TextUtils.isEmpty(deviceType)) {
            return result.toString();
        } else {
            try {
                JSONObject dataObject = new JSONObject(dataJson);
                JSONArray userGoodsInfoList = (JSONArray) dataObject.get("userGoodsInfoList");
                for (int i = 0; i < userGoodsInfoList.length(); i++) {
                    JSONObject jsonObject = userGoodsInfoList.getJSONObject(i);
                    TempUserGoodsInfo tempUserGoodsInfo = new Gson().fromJson(jsonObject.toString(), TempUserGoodsInfo.class);
                    // Each purchased item maps device types to package names. An item with no
                    // entry for the current type is skipped, as is one whose package is not in the
                    // installed list.
                    String packageName = tempUserGoodsInfo.getGameTypeMapPackageName().get(deviceType);
                    if (!TextUtils.isEmpty(packageName)) {
                        if(installapks.contains(packageName)){
                            //获取应用的信息
                            PackageManager packageManager = unityContext.getPackageManager();
                            try {
                                // Flags 0 fetch only basic package info; if the package was
                                // removed after the list was updated, NameNotFoundException skips
                                // that item.
                                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

                                JSONObject tempinfo = new JSONObject();
                                tempinfo.put("appName", packageInfo.applicationInfo.loadLabel(packageManager).toString());
                                tempinfo.put("packageName", packageInfo.packageName);
                                tempinfo.put("versionName", packageInfo.versionName);
                                tempinfo.put("versionCode", packageInfo.versionCode);
                                tempinfo.put("userLanguage", DataEngine.getInstance(unityContext).getLanguage());
                                tempinfo.put("goodsIconUrl", tempUserGoodsInfo.getGoodsIconUrl());
                                jsonArray.put(tempinfo);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                }
                result.put("appList", jsonArray);
                if ("yes".equals(HomeCore.readDebugMateData(unityContext)))
                    showMessage(result.toString());
            } catch (JSONException e) {
                // Data without a userGoodsInfoList array is treated as the older format, which
                // already holds a ready-made appList that is passed through unchanged; if that
                // also fails, the result stays "{}".
                e.printStackTrace();
                //假如不是新的数据-》按照老的数据来返回数据
                try {
                    JSONObject dataObject = new JSONObject(dataJson);
                    JSONArray appList = (JSONArray) dataObject.get("appList");
                    result.put("appList", appList);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

        }

        return result.toString();
    }


    /**
     * Puts jsonArray under "appList" in result and appends one entry. JSONObject.put with a null
     * value removes the key, so that entry holds only userLanguage; the version values read here
     * are not placed in it.
     */
    private void addLorlaVex(JSONArray jsonArray, JSONObject result) {
        try {
            String packageName = unityContext.getPackageName();
            String versionName = AppUtil.getInstalledVersionName(unityContext, packageName);
            int versionCode = AppUtil.getInstalledVersionCode(unityContext, packageName);
            result.put("appList", jsonArray);
            JSONObject nolo = new JSONObject();
            nolo.put("appName", null);
            nolo.put("packageName", null);
            nolo.put("versionName", null);
            nolo.put("versionCode", null);
            nolo.put("userLanguage", DataEngine.getInstance(unityContext).getLanguage());
            nolo.put("goodsIconUrl", null);
            jsonArray.put(nolo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通用的启动游戏
     *
     * @param pkgname
     */
    public void startGame(final String pkgname) {
        Log.d(TAG, "startGame: " + pkgname);
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, "包名为：" + pkgname, Toast.LENGTH_LONG).show();
            }
        });

        // An empty name stops here, after the first toast, before any launch is tried.
        if (TextUtils.isEmpty(pkgname)){
            return;
        }

        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, "包名为：" + pkgname, Toast.LENGTH_LONG).show();
            }
        });

        String home = unityContext.getPackageName();
        // This app's own package is opened at its main activity by explicit component; failures
        // there are logged, while other packages are launched through AppUtil's launch intent.
        if (home.equals(pkgname)) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(home, "com.belvonix.lorlavex.main.MainActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                unityContext.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "goBackHome: " + "出异常了");
            }
        } else {
            Intent launchIntent = AppUtil.getLaunchIntent(unityContext, pkgname);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            unityContext.startActivity(launchIntent);
        }
    }

    /**
     * 跳转Android活动
     *
     * @param activity
     */
    public void startActivity(Activity activity) {
        // Only the class of the given activity is used; a fresh instance is started in a new task
        // from the application context.
        Intent intent = new Intent(unityContext, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        unityContext.startActivity(intent);
    }

    /**
     * 退出Activity
     *
     * @param activity
     */
    public void overActivity(Activity activity) {
        activity.finish();
    }


    /**
     * 退出游戏
     */
    public void overGame() {
        // Finishes the Unity host activity itself, not any activity started through startActivity.
        unityActivity.finish();
    }

    /**
     * 打印信息
     *
     * @param str
     */
    public static void showMessage(String str) {
        // Posting to the UI thread lets callers on EventBus background threads show toasts safely.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, str, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 弹出提示框
     */
    public static void showAlertView() {

        // The builder is created on the caller's thread and shown on the UI thread; the message is
        // a string resource looked up by the name "msgAlert", and confirming finishes the Unity
        // activity.
        alert = new AlertDialog.Builder(unityActivity)
                .setTitle("弹出窗口")
                .setMessage(unityContext.getResources().getIdentifier(
                        "msgAlert", "string", unityContext.getPackageName()))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unityActivity.finish();
                    }
                });
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.show();
            }
        });

    }

    /**
     * While no service is connected, each of these forwarding methods returns a default (-1, an
     * empty pose or controller state, or nothing) rather than failing; RemoteException from a live
     * call is passed on to the caller.
     */
    public  int getElectricityByDeviceType(int type) throws RemoteException{
        if(iaidlDemo==null){
            return -1;
        }
        return iaidlDemo.getElectricityByDeviceType(type);
    }
    public  void setHmdType(int hmdtype) throws RemoteException{
        if (iaidlDemo==null){
            return;
        }
        iaidlDemo.setHmdType(hmdtype);
    }
    public  void setHmdTrackingCenter(float x,float y,float z) throws RemoteException{
        if (iaidlDemo==null){
            return;
        }
        iaidlDemo.SetHmdTrackingCenter(x,y,z);
    }

    public NTrackedDevicePose getPoseByDeviceType(int type)throws RemoteException{
        if(iaidlDemo==null){
            return new NTrackedDevicePose();
        }
        return iaidlDemo.getPoseByDeviceType(type);
    }

    public NControllerState getControllerStatesByDeviceType(int type)throws RemoteException{
        if(iaidlDemo==null){
            return new NControllerState();
        }
        return iaidlDemo.getControllerStatesByDeviceType(type);
    }
    public void triggerHapticPulse(int type,  int paramInt)throws RemoteException{
        if (iaidlDemo==null){
            return;
        }
        iaidlDemo.triggerHapticPulse(type,paramInt);
    }

    /**
     * Plain int addition with no overflow check, so Integer.MAX_VALUE plus 1 wraps to
     * Integer.MIN_VALUE.
     */
    static  public  int add(int x,int y){
        return x+y;
    }

}
