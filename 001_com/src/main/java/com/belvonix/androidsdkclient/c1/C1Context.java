/*
 * Client-side facade over the bound AIDL service for a single C1 device, created once as a lazy
 * singleton. Its constructor hands serverListener to addServerListener, and when that listener's
 * connect or disconnect method runs, the event fans out to every ServerBindCallback in the static
 * map. The scan, connect and query methods each check the inherited iaidlDemo proxy first and
 * return -1, null or nothing when it is null. Otherwise they forward the call and let
 * RemoteException reach the caller. Registration methods key callbacks by a non-empty tag, so
 * registering again under the same tag replaces the earlier callback.
 */
package com.belvonix.androidsdkclient.c1;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.androidsdkclient.admin.ClientManager;
import com.belvonix.androidsdkclient.callback.C1ConnectStatusCallback;
import com.belvonix.androidsdkclient.callback.C1ScanResultCallback;
import com.belvonix.androidsdkclient.callback.ServerBindCallback;
import com.belvonix.bean.BleBean;
import com.belvonix.bean.IAIDLDemo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class C1Context extends ClientManager {
    private static final String TAG = "ClientManager.C1Context";
    /**
     * 服务连接状态回调集合
     */
    public static Map<String, ServerBindCallback> serverBindCallbackC1Map = new Hashtable<>();

    protected C1Context(Context context) {
        super(context);
        // Field initializers run after super returns, so serverListener is already assigned here;
        // the key is always the literal C1Context, even when the object being built is a
        // MultipleC1Context.
        addServerListener(C1Context.class.getSimpleName(), serverListener);
    }

    private static C1Context instance = null;

    /**
     * Double-checked lazy creation; the context only matters on the first call, and later calls
     * return the existing object and ignore the argument.
     */
    public static C1Context getInstance(Context context) {
        Log.d(TAG, "getInstance: -------------------------");
        if (null == instance) {
            synchronized (C1Context.class) {
                if (null == instance) {
                    instance = new C1Context(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the existing instance without creating one, so it yields null until getInstance has
     * run.
     */
    private static C1Context getInstanceToSo() {
        if (null == instance) {
            return null;
        }
        return instance;
    }

    /**
     * 回调服务连接成功监听器
     */
    ClientManager.ServerListener serverListener = new ServerListener() {
        @Override
        public void onServiceConnected(IAIDLDemo iaidlDemo) {
            Log.d(TAG, "serverListener onServiceConnected: ");
            // A null proxy produces no notification at all, while a disconnect always notifies.
            if (null != iaidlDemo) {
                messageC1Callback(true);
            }
        }

        @Override
        public void onServiceDisconnected() {
            Log.d(TAG, "serverListener onServiceDisconnected: ");
            messageC1Callback(false);
        }
    };

    @Override
    protected void reset3ofData() {

    }

    @Override
    protected void dispatchOpenServer() {
        Log.d(TAG, "dispatchOpenServer: ");

    }

    @Override
    protected void dispatchStartServer(Context context) {
        Log.d(TAG, "dispatchStartServer: ");

    }

    @Override
    protected void dispatchStopServer(Context context) {
        Log.d(TAG, "dispatchStopServer: ");
    }

    @Override
    protected void dispatchonException(String msg) {
        Log.d(TAG, "dispatchonException: ");

    }

    private void messageC1Callback(boolean isConnect) {
        if (null != serverBindCallbackC1Map && serverBindCallbackC1Map.size() > 0) {
            ServerBindCallback serverBindCallback;
            // Iterates over a copy of the keys, so a callback that registers or unregisters during
            // notification does not trip the fail-fast Hashtable iterator; a key removed after the
            // copy gives null from get and is skipped.
            for (String key : new ArrayList<>(serverBindCallbackC1Map.keySet())) {
                serverBindCallback = serverBindCallbackC1Map.get(key);
                if (null == serverBindCallback) {
                    continue;
                }
                try {
                    if (isConnect)
                        serverBindCallback.onServiceConnected();
                    else serverBindCallback.onServiceDisconnected();

                } catch (Exception e) {
                    e.printStackTrace();
                    // 回调出错时继续通知其余回调
                    continue;
                }
            }
        }
    }

    /**
     * 注册C1连接状态 callback
     *
     * @param callbackTAG
     * @param callback
     */
    public void registC1ConnectStatusCallback(String callbackTAG, C1ConnectStatusCallback callback) {
        // Empty or null tags and null callbacks are ignored without any signal; a repeated tag
        // overwrites the earlier callback.
        if (!TextUtils.isEmpty(callbackTAG) && null != callback)
            c1ConnectCallbackMap.put(callbackTAG, callback);
    }

    /**
     * 取消C1连接状态 callback
     *
     * @param callbackTAG
     */
    public void unregistC1ConnectStatusCallback(String callbackTAG) {
        if (!TextUtils.isEmpty(callbackTAG) && c1ConnectCallbackMap.containsKey(callbackTAG))
            c1ConnectCallbackMap.remove(callbackTAG);
    }

    /**
     * 注册服务连接状态 callback
     *
     * @param callbackTAG
     * @param callback
     */
    public void registServerBindCallback(String callbackTAG, ServerBindCallback callback) {
        if (!TextUtils.isEmpty(callbackTAG) && null != callback)
            serverBindCallbackC1Map.put(callbackTAG, callback);
    }

    /**
     * 取消服务连接状态 callback
     *
     * @param callbackTAG
     */
    public void unregistServerBindCallback(String callbackTAG, ServerBindCallback callback) {
        // Removal is by tag alone; the callback argument is not consulted.
        if (!TextUtils.isEmpty(callbackTAG) && serverBindCallbackC1Map.containsKey(callbackTAG))
            serverBindCallbackC1Map.remove(callbackTAG);
    }

    //---------------------------------C1 接口-----------------------------------

    /**
     * 注册C1扫描结果 callback
     *
     * @param callbackTAG
     * @param callback
     */
    public void registC1ScanResultCallback(String callbackTAG, C1ScanResultCallback callback) {
        if (!TextUtils.isEmpty(callbackTAG) && null != callback)
            c1ScanResultCallbackMap.put(callbackTAG, callback);
    }

    /**
     * 取消C1扫描 callback
     *
     * @param callbackTAG
     */
    public void unregistC1ScanResultCallback(String callbackTAG) {
        if (!TextUtils.isEmpty(callbackTAG) && c1ScanResultCallbackMap.containsKey(callbackTAG))
            c1ScanResultCallbackMap.remove(callbackTAG);
    }

    /**
     * 开始扫描C1设备
     *
     * @return 服务未连接时返回-1
     */
    public int startScanC1() throws RemoteException {
        if (null == iaidlDemo) {
            return -1;
        }
        // Otherwise the service's return code passes through unchanged, and a RemoteException from
        // the call reaches the caller.
        return iaidlDemo.startScanC1();
    }

    /**
     * 停止扫描C1设备
     *
     * @return 服务未连接时返回-1
     */
    public int stopScanC1() throws RemoteException {
        if (null == iaidlDemo) {
            return -1;
        }
        return iaidlDemo.stopScanC1();
    }

    /**
     * 连接指定mac地址的C1
     *
     * @param macAdress C1 mac地址
     */
    public void connectC1(String macAdress) throws RemoteException {
        // When the service is unbound the request is dropped, with no signal to the caller.
        if (null == iaidlDemo) {
            return;
        }
        iaidlDemo.connectC1(macAdress);
    }

    /**
     * @param macAdress C1 mac地址
     */
    public void disconnectC1(String macAdress) throws RemoteException {
        if (null == iaidlDemo) {
            return;
        }
        iaidlDemo.disconnectC1(macAdress);
    }

    public BleBean getC1ConnectedDevice() throws RemoteException {
        if (null == iaidlDemo) {
            return null;
        }
        // Only the first entry is returned; an unbound service, a null list or an empty list all
        // give null. MultipleC1Context.getC1ConnectedDevices returns the whole list instead.
        List<BleBean> listDevices = iaidlDemo.getC1ConnectedDevice();
        if (null != listDevices && listDevices.size() > 0) {
            BleBean bean = listDevices.get(0);
            return null == bean ? null : bean;
        }
        return null;
    }
}
