package com.belvonix.lorlavex.launcher.qualcomm;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belvonix.androidsdkclient.BelvoNix;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.IMenuEventListener;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.unity3d.player.UnityPlayer;

/**
 * Base of the headset launcher screens: hosts the Unity scene full screen and passes lifecycle and
 * input on to it. app and mContext are set before any subclass code runs after super.onCreate.
 */
public class UnityPlayerActivity extends AppCompatActivity {
    private static final String TAG = "UnityPlayerActivity";
    protected UnityPlayer mUnityPlayer;
    protected NoloApplicationLike app;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = NoloApplicationLike.getAppAgency();
        mContext = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Called by Unity with "KEY_BACK" or "KEY_HOME" for a key pressed in the scene; subclasses act on it.
     */
    public void doFinish(String where) {
        Log.d(TAG, "doFinish: " + where);
    }

    /**
     * Tells Unity again whether a PC is the current target, as it may have changed while the
     * launcher was away.
     */
    protected void checkTargentIP() {
        app.notification2Unity(TextUtils.isEmpty(app.targetIP) ? "DisConnectIpSuccess" : "ConnectIpSuccess");
    }

    /**
     * The four hooks below belong to one vendor's headset ("IQIYI" channel), whose controller
     * library is not in this build; they only log.
     */
    protected void lightIQIYI() {
        Log.d(TAG, "lightIQIYI");
    }

    protected void initIQIYI() {
        Log.d(TAG, "initIQIYI");
    }

    protected void releaseIQIYI() {
        Log.d(TAG, "releaseIQIYI");
    }

    protected void breakIQIYI() {
        Log.d(TAG, "breakIQIYI");
    }

    /** Has the device service report menu-key events of this package to the listener. */
    protected void registerMenu(IMenuEventListener listener) {
        IAIDLDemo server = BelvoNix.getInstance(this).getNoloServer();
        try {
            if (server != null) server.registerNoloMenuEventListener(getPackageName(), listener);
        } catch (RemoteException e) {
            Log.e(TAG, "registerMenu: " + e.getMessage());
        }
    }

    protected void unregisterMenu(IMenuEventListener listener) {
        IAIDLDemo server = BelvoNix.getInstance(this).getNoloServer();
        try {
            if (server != null) server.unregisterNoloMenuEventListener(getPackageName(), listener);
        } catch (RemoteException e) {
            Log.e(TAG, "unregisterMenu: " + e.getMessage());
        }
    }
}
