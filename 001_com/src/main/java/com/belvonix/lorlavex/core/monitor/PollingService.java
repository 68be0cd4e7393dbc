/*
 * Sends a heartbeat broadcast to each connection in the shared application object, then two
 * seconds later removes every polled connection that did not answer. Each start request reaches
 * onStart through the default onStartCommand, and onStart runs a PollingThread. That thread sends
 * the broadcasts and posts the check to the Handler built in onCreate, so the check runs on the
 * service's main thread. The connections and replies live in appLike.connections and
 * appLike.connectionsFeedback. This class never adds to either set; it only reads, removes and
 * clears them.
 */
package com.belvonix.lorlavex.core.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;

import java.util.HashSet;
import java.util.Set;

public class PollingService extends Service {
    private NoloApplicationLike appLike;
    private Handler handler;

    public PollingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("PollingService", "onCreate: ");
        initialize();
        // Built on the main thread here, so the delayed check posted from the short-lived
        // PollingThread runs on the main looper.
        handler = new Handler();
        appLike = NoloApplicationLike.getAppAgency();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation calls onStart, which is what begins each polling round.
        return super.onStartCommand(intent, flags, startId);
    }

    private void initialize() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PollingService", "onDestroy: ");
        // Drops a pending feedback check so it cannot run after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        PollingThread pollingThread = new PollingThread();
        pollingThread.start();
    }

    class PollingThread extends Thread {
        @Override
        public void run() {
            Log.d("PollingService", "run: Polling...");
            Log.d("PollingService", "\u8fde\u63a5\u6570: " + appLike.connections.size());
            if (appLike.connections.size() == 0) {
                Log.d("PollingService", "run: \u6ca1\u6709\u8fde\u63a5\uff0c\u8fd4\u56de");
                return;
            }
            // A single Intent is reused and only its action changes. For example, package "x" gets
            // the action "com.belvonix.lorlavex.HEART_BEAT_x".
            final Intent intent = new Intent();
            // A snapshot of who was polled. Connections added during the two-second wait are
            // neither sent a heartbeat nor removed this round.
            final Set<String> polled = new HashSet<String>(appLike.connections);
            for (String devPac : appLike.connections) {
                //向每个连接发送心跳广播
                String action = "com.belvonix.lorlavex.HEART_BEAT_" + devPac;
                intent.setAction(action);
                sendBroadcast(intent);
            }
            //2秒之后检测客户端的反馈，如果没有反馈则清除连接
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("PollingService", "run: \u5904\u7406\u53cd\u9988\u7ed3\u679c");

                    //没有反馈
                    if (appLike.connectionsFeedback.size() == 0) {
                        //存在连接
                        if (appLike.connections.size() != 0) {
                            // No reply came from anyone, so every polled connection is treated as
                            // disconnected.
                            for (String connectId : polled) {
                                Log.d("PollingService", "delayed do :" + "========\u5904\u7406\u65ad\u5f00\u8fde\u63a5====--->>>> " + connectId);
                            }
                            appLike.connections.removeAll(polled);
                        }else {
                            Log.d("PollingService", "run: \u6ca1\u6709\u8fde\u63a5\uff0c\u8fd4\u56de");
                        }
                    }else {
                        // Polled ids with no reply are removed. Polled {a,b,c} with feedback {b}
                        // gives differSet {a,c} and leaves b. Feedback ids that were never polled
                        // have no effect.
                        Set<String> differSet = new HashSet<String>();
                        differSet.addAll(polled);
                        differSet.removeAll(appLike.connectionsFeedback);
                        appLike.connections.removeAll(differSet);
                        // Cleared so the next round counts only fresh replies. The empty-feedback
                        // branch has nothing to clear.
                        appLike.connectionsFeedback.clear();
                        for (String connectId : differSet) {
                            Log.d("PollingService", "delayed do :" + "========\u5904\u7406\u65ad\u5f00\u8fde\u63a5====--->>>> " + connectId);
                            Toast.makeText(PollingService.this,"\u5904\u7406\u65ad\u5f00\u8fde\u63a5" + connectId, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, 2000);
        }
    }
}
