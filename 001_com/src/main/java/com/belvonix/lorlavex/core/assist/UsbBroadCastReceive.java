/*
 * Receives a broadcast, fetches the incoming intent's action and takes no further step.
 */
package com.belvonix.lorlavex.core.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Usb 监听广播
 */
public class UsbBroadCastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
    }
}
