package com.belvonix.lorlavex.core.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvonix.lorlavex.core.log.NoloLogger;

/**
 * Ping 唤出广播接收器
 */
public class PingBroadCastReceive extends BroadcastReceiver {
    private final static String TAG = PingBroadCastReceive.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        NoloLogger.error(TAG, "接收到了广播 action ==> " + action);
        // Only this action opens the ping screen, and it is started with no "params" extra.
        if (TextUtils.equals(action, "com.nolo.start.ping")) {
            context.startActivity(new Intent(context, NetOperationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
