/*
 * Tells a listener when the device becomes unlocked. It reacts to ACTION_USER_PRESENT broadcasts
 * after register, and fires once at register time if the keyguard is already unlocked. unregister
 * uses the same context as register, and exceptions in either are ignored.
 */
package com.belvonix.lorlavex.core.monitor;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TcDeblockObserver extends BroadcastReceiver {
    private Context context;
    private KeyguardGoneListener listener;

    public TcDeblockObserver(Context context, KeyguardGoneListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        try {
            IntentFilter userPresentFilter = new IntentFilter();
            userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(this, userPresentFilter);
            //初始状态测试
            if (!isKeyguardLocked(context)){
                if (listener != null) {
                    listener.onKeyguardGone(context);
                }
            }
        } catch (Exception e) {

        }
    }

    public void unregister() {
        try {
            // Throws when the receiver was never registered. The exception is caught, so a second
            // unregister call just does nothing.
            context.unregisterReceiver(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            if (listener != null) {
                listener.onKeyguardGone(context);
            }
        }
    }

    /**
     * 本机屏幕是否处于锁屏状态
     */
    public boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the screen is locked.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 屏幕解锁回调
     */
    public interface KeyguardGoneListener {
        abstract void onKeyguardGone(Context context);
    }
}
