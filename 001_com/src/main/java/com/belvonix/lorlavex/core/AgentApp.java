/*
 * On creation, the application stores itself as a static singleton. It then asks the NoloService
 * in the com.belvonix.lorlavex package to start if that app is installed and the service is not
 * already running. Next it binds to that service to obtain an IAIDLDemo proxy, and finally starts
 * NoloService in its own package unless it is already running. Binding is asynchronous, so agent
 * stays null until onServiceConnected runs and returns to null whenever the connection drops.
 */
package com.belvonix.lorlavex.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.belvonix.bean.IAIDLDemo;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class AgentApp extends Application {
    private static final String TAG = "Nolo6dofApp";
    /**
     * Null until onCreate runs; getInstance relies on the system creating the Application before
     * other components.
     */
    private static AgentApp mInstance;
    private boolean isBinded;
    /**
     * Callers must null-check this, since it is only filled once the asynchronous bind completes.
     */
    public IAIDLDemo agent;
    public boolean test = true;
    public boolean openTest = false;

    private static final String PKG_NOLO_HOME = "com.belvonix.lorlavex";
    private static final String SERVER_NAME = PKG_NOLO_HOME + ".core.NoloService";


    //是否需要启动诺乐服务在前台
    public boolean needForeground = true;
    public boolean needTellClient = true;

    public static AgentApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        //启动诺乐6dof服务端进程
        startLorlaVexServer(this);
        //绑定诺乐6dof服务端进程
        bindLorlaVexServer();
        //启动本应用的代理服务
        startAgentServer();


    }

    /**
     * 绑定诺乐6dof服务端，获取代理接口
     */
    private void bindLorlaVexServer() {
        Intent intent = new Intent();
        // Component, package and action all name the same remote service, so the intent is
        // explicit.
        intent.setComponent(new ComponentName(PKG_NOLO_HOME, SERVER_NAME));
        intent.setPackage(PKG_NOLO_HOME);
        intent.setAction(SERVER_NAME);
        // BIND_AUTO_CREATE lets the bind create the remote service, even when startLorlaVexServer
        // skipped starting it.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "onServiceConnected: ");
            // asInterface wraps the raw binder, returning a proxy for a remote process.
            agent = IAIDLDemo.Stub.asInterface(iBinder);
            isBinded = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected: ");
            // Called when the remote process dies; the binding itself remains, and Android calls
            // onServiceConnected again if the service restarts.
            agent = null;
            isBinded = false;
        }
    };

    /**
     * 开启服务请求监听
     */
    public void startAgentServer() {

        // Skips startService when AppUtil already reports NoloService running.
        boolean isRunning = AppUtil.isServiceRunning(this,NoloService.class.getName());
        if(!isRunning){
            Intent intent = new Intent();
            // Unlike the remote server, this targets NoloService inside the current application's
            // own package.
            intent.setComponent(new ComponentName(this.getPackageName(), NoloService.class.getName()));
            intent.setPackage(this.getPackageName());
            intent.setAction(NoloService.class.getName());
            startService(intent);
        }

    }


    /**
     * 启动诺乐服务端
     *
     * @param context
     */
    private void startLorlaVexServer(Context context) {
        // Starts the service only when both checks pass; a missing app or an already running
        // service only logs.
        if (AppUtil.isAppInstalled(context, PKG_NOLO_HOME)
                && !AppUtil.isServiceRunning(context, SERVER_NAME)) {
            Log.d(TAG, "startServer: 拉起" + PKG_NOLO_HOME);


            Intent intent = new Intent();
            intent.setComponent(new ComponentName(PKG_NOLO_HOME, SERVER_NAME));
            intent.setPackage(PKG_NOLO_HOME);
            intent.setAction(SERVER_NAME);
            context.startService(intent);


        } else {
            Log.d(TAG, "startServer: 正在运行 或者 没有安装" + PKG_NOLO_HOME);
        }
    }

}
