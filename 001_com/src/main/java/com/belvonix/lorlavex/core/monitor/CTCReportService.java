/*
 * Runs a bound or started Android service that reports terminal details to a fixed URL. Each
 * onStartCommand starts a ReportThread, and that thread only posts reportCTC to the service's
 * Handler with a 2000 ms delay. The delayed task therefore runs on the looper that created the
 * Handler in onCreate. reportCTC reads an id from default SharedPreferences, builds a JSON object
 * with MAC, IP, app version and timestamp, and sends it as a query parameter in a GET request
 * whose response is only logged.
 */
package com.belvonix.lorlavex.core.monitor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.utils.IpUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.OkHttpUtils;
import com.belvonix.lorlavex.unityjar.engine.ModuleEngine;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CTCReportService extends Service {

    /**
     * A field initializer that refers to the service itself, used later as the Context for reading
     * the MAC address.
     */
    private Context context = this;
    private NoloApplicationLike app;
    private Handler handler;

    public class ReportBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder has no methods, so binding gives the client nothing to call beyond the
        // connection itself.
        return new ReportBinder();
    }

    @Override
    public void onCreate() {
        Log.d("CTCReportService", "onCreate: ");
        // Handler() with no arguments binds to the current thread's looper, which is the looper of
        // the thread running onCreate, so reports posted later run there.
        handler = new Handler();
        app = NoloApplicationLike.getAppAgency();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CTCReportService", "onDestroy: ");
        // Drops any report still inside its 2000 ms delay, so a service destroyed right after a
        // start never sends that report.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NoloLogger.debug("CTCReportService", "onStartCommand: " );
        // Every start command schedules another report, so three quick startService calls give
        // three reports roughly 2 seconds later.
        new ReportThread().start();
        return super.onStartCommand(intent, flags, startId);
    }

    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected void reportCTC() throws Exception {
        // Checks connectivity through the application agent captured in onCreate, so reportCTC
        // must not run before onCreate.
        if (!NetworkUtils.isNetworkConnected(app.getApplication())) return;
        // 来自TY的nid
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // An id that was never stored comes back as the empty default and stops the report at the
        // next check.
        String nid = p.getString("CTC_TY_NID", "");
        if (TextUtils.isEmpty(nid)) {
            Log.d("CTCReportService", "reportCTC: nid null 非法");
            return;
        }
        // Formats the current time as yyyy-MM-dd HH:mm:ss, for example 2 seconds after a start
        // command, in the device's default time zone.
        String date = dateFormat.format(new Date());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VER", "01"); //编码版本号，恒定为01
            jsonObject.put("CTEI", nid); //终端的唯一码（CTEI码）
            jsonObject.put("MAC", DeviceUtils.getMacAddress(context)); // mac
            jsonObject.put("IP", IpUtils.getIpAddress(this)); // ip
            // The same local MAC value fills both MAC and UPLINKMAC, consistent with LINK being
            // fixed at 1.
            jsonObject.put("UPLINKMAC", DeviceUtils.getMacAddress(context)); //上行终端的mac地址
            jsonObject.put("LINK", "1"); //终端的上下连状态，上行终端恒为1
            jsonObject.put("FWVER", ModuleEngine.getInstance(getApplicationContext()).getNOLOUIVersion()); // appVer
            jsonObject.put("DATE", date); // date
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is appended directly after ?jsonstr= with no further encoding in this
        // method.
        String reportUrl = UrlConfig.typdmUrl + "?jsonstr=" + jsonObject.toString();
        Log.d("CTCReportService", "reportCTC: \n" + reportUrl);
        OkHttpUtils.getInstance().get2(reportUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NoloLogger.error("CTCReportService", "onFailure: " + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string only to log it; the result is not stored or
                // acted on.
                NoloLogger.debug("CTCReportService", "onResponse: " +
                        "result=" + response.body().string());
            }
        });
    }

    class ReportThread extends Thread {

        @Override
        public void run() {
            // The thread ends right after posting, so the report itself does not run on this
            // thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        reportCTC();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }
}
