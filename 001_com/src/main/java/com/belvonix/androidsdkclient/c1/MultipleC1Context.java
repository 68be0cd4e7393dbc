/*
 * Extends the single-device facade with paired left and right C1 connection and with registration
 * of AIDL scan and connect-state callbacks directly on the service. It keeps its own volatile
 * singleton, separate from the one in C1Context. Each method reads the static
 * ClientManager.iaidlDemo proxy into a local before use, and returns false or null, or does
 * nothing, when the service is not bound.
 */
package com.belvonix.androidsdkclient.c1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.belvonix.androidsdkclient.admin.ClientManager;
import com.belvonix.bean.BleBean;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.IC1ConnectStateChange;
import com.belvonix.bean.IC1ScanResult;

import java.util.List;

public class MultipleC1Context extends C1Context {
    private static final String TAG = "ClientManager.MultipleC1Context";

    private Context mContext;
    /**
     * Shadows C1Context.instance, so calling both getInstance methods yields two distinct objects.
     */
    private static volatile MultipleC1Context instance = null;

    private MultipleC1Context(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @SuppressLint("LongLogTag")
    public static MultipleC1Context getInstance(Context context) {
        Log.d(TAG, "getInstance: -------------------------");
        if (null == instance) {
            synchronized (MultipleC1Context.class) {
                if (null == instance) {
                    instance = new MultipleC1Context(context);
                }
            }
        }
        return instance;
    }


    public boolean connectMutiC1(BleBean leftBean, BleBean rightBean) throws RemoteException {
        // Copying the static proxy into a local keeps the null check and the call on the same
        // reference, even if the field is cleared between them.
        IAIDLDemo iaidlDemo = ClientManager.iaidlDemo;
        if (iaidlDemo == null) {
            return false;
        }
        return iaidlDemo.connectMutiC1(leftBean,rightBean);
    }

    public boolean disconnectMutiC1() throws RemoteException {
        IAIDLDemo iaidlDemo = ClientManager.iaidlDemo;
        if (iaidlDemo == null) {
            return false;
        }
        return iaidlDemo.disconnectMutiC1();
    }

    /**
     * Unlike the inherited getC1ConnectedDevice, this returns the service's full list as given,
     * which may be null.
     */
    public List<BleBean> getC1ConnectedDevices() throws RemoteException {
        IAIDLDemo iaidlDemo = ClientManager.iaidlDemo;
        if (iaidlDemo == null) {
            return null;
        }
        return iaidlDemo.getC1ConnectedDevice();
    }


    /**
     * Forwards the package name and callback to the service; when it is unbound the registration
     * is dropped without error, so the caller cannot tell it failed.
     */
    public void registerScanC1ResultCallBack(String pkName, IC1ScanResult callback) throws RemoteException {
        IAIDLDemo iaidlDemo = ClientManager.iaidlDemo;
        if (iaidlDemo != null) {
            iaidlDemo.registerScanC1ResultCallBack(pkName,callback);
        }
    }

    public void unregisterScanC1ResultCallBack(String pkName, IC1ScanResult callback) throws RemoteException {
        IAIDLDemo iaidlDemo = ClientManager.iaidlDemo;
        if (iaidlDemo != null) {
            iaidlDemo.unregisterScanC1ResultCallBack(pkName,callback);
        }
    }

    public void registerC1ConnectStateChangeCallBack(String pkName, IC1ConnectStateChange callback) throws RemoteException {
        IAIDLDemo iaidlDemo = ClientManager.iaidlDemo;
        if (iaidlDemo != null) {
            iaidlDemo.registerC1ConnectStateChangeCallBack(pkName, callback );
        }
    }

    public void unregisterC1ConnectStateChangeCallBack(String pkName, IC1ConnectStateChange callback) throws RemoteException {
        IAIDLDemo iaidlDemo = ClientManager.iaidlDemo;
        if (iaidlDemo != null) {
            iaidlDemo.unregisterC1ConnectStateChangeCallBack(pkName,callback);
        }
    }
}
