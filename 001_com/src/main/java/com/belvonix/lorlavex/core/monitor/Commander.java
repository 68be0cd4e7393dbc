/*
 * Sends a throttled heartbeat from an Android service to an HTTP endpoint built from the local IP
 * address and a configurable port. TARGET_URL is static and is rebuilt in onCreate, in
 * onStartCommand and after a failed post. Each start command posts doHeartBeat to the service's
 * Handler after 1000 ms. doHeartBeat sends at most once per 10 seconds and posts a small JSON body
 * on the application's thread pool. A successful response records the time on the application
 * agent and asks it to start its UDP socket, and a failure asks it to reopen its HTTP server.
 */
package com.belvonix.lorlavex.core.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.core.utils.IpUtils;
import com.belvonix.lorlavex.core.utils.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.common.utils.NetworkUtils;

public class Commander extends Service {
    public static final String ACTION = "com.belvonix.lorlavex.core.monitor.Commander";
    public static final String API_HEART_BEAT = "/microservice/heartbeat";
    private static final String TAG = "ConnectService.Commander";
    /**
     * The initializer value is replaced in onCreate before doHeartBeat can run, since the handler
     * and app it needs are also set there.
     */
    public static String TARGET_URL = "http://192.168.10.93:10060" + API_HEART_BEAT;


    private Handler handler;
    private NoloApplicationLike app;

    public class CommanderBinder extends Binder {
        /**
         * Bound clients get the running service instance and can call doHeartBeat on it directly,
         * which bypasses the 1000 ms delay but not the 10-second throttle.
         */
        public Commander getCommander(){
            return Commander.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CommanderBinder();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate: ");
        // Integer.getInteger reads the system property pc.http.port and falls back to
        // UrlConfig.port when that property is absent or not a valid integer.
        TARGET_URL = "http://" + IpUtils.getIpAddress(this) + ":" + Integer.getInteger("pc.http.port", UrlConfig.port) + API_HEART_BEAT;
        handler = new Handler();
        app = NoloApplicationLike.getAppAgency();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Cancels a heartbeat still waiting out its 1000 ms delay.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        TARGET_URL = "http://" + IpUtils.getIpAddress(this) + ":" + Integer.getInteger("pc.http.port", UrlConfig.port) + API_HEART_BEAT;
        new CommanderThread().start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Minimum gap in milliseconds between sends: with calls at 0, 4000 and 10000 ms, the call at
     * 4000 returns early (4000 - 0 < 10000) and the call at 10000 sends.
     */
    private static final int MIN_PERIOD_TIME = 10000;
    long lastTimeMillis = 0;

    public void doHeartBeat() {
        // Returns before touching lastTimeMillis when the agent's isCloud flag is set or the
        // network is unavailable, so the next allowed call can still send right away.
        if (app.isCloud) return;
        if (!NetworkUtils.isNetworkAvailable(app.getApplication())) return;
        long now = System.currentTimeMillis();
        if (now - lastTimeMillis < MIN_PERIOD_TIME) {
            return;
        }
        // The timestamp is taken before the request is queued, so a post that fails still starts a
        // new 10-second window.
        lastTimeMillis = now;
        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject j = new JSONObject();
                try {
                    // The body always carries the fixed userId value and this app's package name.
                    j.put("userId", "111");
                    j.put("pkgName", getPackageName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    OkHttpUtils.getInstance().post2(TARGET_URL, j.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            NoloLogger.error(TAG, "onFailure: ");
                            e.printStackTrace();
                            if (!NetworkUtils.isNetworkAvailable(app.getApplication())) return;
                            try {
                                String ip = IpUtils.getIpAddress(Commander.this);
                                // After a failure with the network still up, the URL is rebuilt
                                // from the current IP, in case the address changed, and the agent
                                // is asked to open its HTTP server; the retry comes only from a
                                // later doHeartBeat call.
                                TARGET_URL = "http://" + ip + ":" + Integer.getInteger("pc.http.port", UrlConfig.port) + API_HEART_BEAT;
                                app.openHttpServer();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            // The working time is stamped before startUDPSocket, so it is recorded
                            // even when that call throws.
                            app.httpWorkingTime = System.currentTimeMillis();
                            try {
                                Log.d(TAG, "onResponse: =" + result);
                                app.startUDPSocket();
                            } catch (Exception e) {
                                NoloLogger.error(TAG, "onResponse: 出错了！！" + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class CommanderThread extends Thread {
        @Override
        public void run() {
            // Like the report service, the thread only schedules the work; doHeartBeat runs on the
            // Handler's looper after 1000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: 处理Commander指令");
                    doHeartBeat();
                }
            }, 1000);
        }
    }
}
