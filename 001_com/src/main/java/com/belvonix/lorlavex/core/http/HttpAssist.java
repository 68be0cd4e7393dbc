/*
 * Sends two JSON commands over HTTP to a module endpoint at a given host. Each public method
 * builds its request on the application's shared thread pool, so it returns to the caller at once.
 * The OkHttp callback passed in receives the result. Each task returns without sending when the
 * application agent is missing, when the agent's qudao field matches a fixed channel string, or
 * when the network is down.
 */
package com.belvonix.lorlavex.core.http;

import android.content.Context;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.OkHttpUtils;

import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAssist {

    /**
     * 查询连接信息
     */
    public void queryConnectedInfo(final String ip, final String mac, final Context context,
                                   final Callback cb) throws Exception {
        final NoloApplicationLike appAgency = NoloApplicationLike.getAppAgency();
        // Without the application agent there is neither a thread pool nor a channel value, so
        // nothing is queued and cb is not invoked.
        if (appAgency == null) {
            return;
        }
        appAgency.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Both early returns inside the task leave cb uninvoked, so a caller that waits on
                // cb gets no signal in these cases.
                if ("OculusStore".equals(appAgency.qudao)) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(context)) {
                    return;
                }
                // Builds a nested body, for example
                // {"connectedInfo":{"type":"connectedInfo","mac":"<mac>"}}; a JSONException only
                // skips the put calls that remain, and the request still goes out.
                JSONObject jsonObject = new JSONObject();
                JSONObject innter = new JSONObject();
                try {
                    innter.put("type", "connectedInfo");
                    innter.put("mac", mac);
                    jsonObject.put("connectedInfo", innter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("R1HttpAssist", "httpPostQueryFrequency: +>" + jsonObject.toString());
                // Posts to the /goform/module path on the host or IP string supplied by the
                // caller, over plain HTTP.
                String targetUrl = "http://" + ip + "/goform/module";
                Log.d("R1HttpAssist", "httpPostQueryFrequency: targetUrl=>" + targetUrl);
                try {
                    // A synchronous exception from postJson is only logged here; it is not passed
                    // to cb.
                    OkHttpUtils.getInstance().postJson(targetUrl, jsonObject.toString(), cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("R1HttpAssist", "run: ", e);
                    NoloLogger.debug("R1HttpAssist", "run: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 切换信道
     */
    public void changeChannel(final String ip, final Context context, final Callback cb) throws Exception {
        final NoloApplicationLike appAgency = NoloApplicationLike.getAppAgency();
        if (appAgency == null) {
            return;
        }
        appAgency.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Unlike queryConnectedInfo, this reads the agent again through getAppAgency()
                // inside the task instead of using the captured appAgency.
                if ("OculusStore".equals(NoloApplicationLike.getAppAgency().qudao)) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(context)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                JSONObject innter = new JSONObject();
                try {
                    // The body holds only the command type,
                    // {"changeChannel":{"type":"changeChannel"}}, with no MAC or other argument.
                    innter.put("type", "changeChannel");
                    jsonObject.put("changeChannel", innter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("R1HttpAssist", "httpPostQueryFrequency: +>" + jsonObject.toString());
                String targetUrl = "http://" + ip + "/goform/module";
                Log.d("R1HttpAssist", "httpPostQueryFrequency: targetUrl=>" + targetUrl);
                try {
                    OkHttpUtils.getInstance().postJson(targetUrl, jsonObject.toString(), cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("R1HttpAssist", "run: ", e);
                    NoloLogger.debug("R1HttpAssist", "run: " + e.getMessage());
                }
            }
        });
    }

}
