/*
 * Handles three broadcast actions by updating connection collections held on the application
 * agent. A feedback broadcast adds an app key to connectionsFeedback. A connection-change
 * broadcast adds a key to connections and starts a repeating alarm for PollingService. The
 * start-game action is accepted and ignored, and any other action is only logged.
 */
package com.belvonix.lorlavex.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;

public class HeartbeatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NoloApplicationLike app = NoloApplicationLike.getAppAgency();
        switch (intent.getAction()) {
            case "com.belvonix.lorlavex.HEART_BEAT_FEEDBACK":
                String appKey = intent.getStringExtra("key_feedback_appKey");
                String pkg = intent.getStringExtra("key_feedback_pkg");
                // The key is added as delivered, so a broadcast with no key_feedback_appKey extra
                // adds null; the pkg extra is read but not used.
                app.connectionsFeedback.add(appKey);
                break;
            case "com.belvonix.lorlavex.poll.ACTION_CONN_CHANGED":
                String appkey = intent.getStringExtra("KEY_APPKEY");
                app.connections.add(appkey);
                // The period POLL_PERIOD is multiplied by 1000 before being passed as the repeat
                // interval, so a period of 5 becomes 5000; the alarm is started again on every
                // connection-change broadcast.
                AlarmScheduler.startRepeatingAlarm(context, com.belvonix.lorlavex.core.config.Config.POLL_PERIOD * 1000, PollingService.class, "com.belvonix.lorlavex.core.monitor.PollingService");
                break;
            case "com.belvonix.lorlavex.poll.ACTION_START_GAME":
                break;
            default:
                Log.d("HeartbeatReceiver", "onReceive: ----------do nothing---------");
                break;
        }
    }
}
