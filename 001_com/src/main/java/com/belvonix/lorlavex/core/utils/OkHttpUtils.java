/*
 * Wraps one shared OkHttpClient (8-second connect, 10-second read timeout) behind a lazily created
 * singleton. Callers get it from getInstance and issue asynchronous GET or JSON POST requests,
 * whose results arrive on the supplied okhttp Callback.
 */
package com.belvonix.lorlavex.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * okhttp工具类
 */
public class OkHttpUtils {
    private OkHttpClient client;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OkHttpUtils instance;
    /**
     * post json请求的媒体类型
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        this.client = builder.build();

        new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from building two clients.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Sends params unvalidated as the body with the JSON media type; enqueue returns at once and
     * the callback later runs on an OkHttp dispatcher thread, not the caller's.
     */
    public void postJson(String targetUrl, String params, final Callback responseCallback) throws Exception {
        String logPrefix = Thread.currentThread().getName() + "--";
        Log.d("OkHttpUtils", logPrefix + "params->" + params);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params);
        Request request = new Request.Builder().url(targetUrl).post(body).build();
        client.newCall(request).enqueue(responseCallback);
    }

    public void get2(String targetUrl, final Callback responseCallback) throws Exception {
        String logPrefix = Thread.currentThread().getName() + "--";
        Log.d("OkHttpUtils", logPrefix + "targetUrl->" + targetUrl);
        // A URL that Request.Builder cannot parse throws IllegalArgumentException here, before
        // anything is enqueued.
        Request request = new Request.Builder().url(targetUrl).get().build();
        client.newCall(request).enqueue(responseCallback);
    }

    /**
     * Builds the same kind of JSON POST as postJson, with the same logging and asynchronous
     * delivery.
     */
    public void post2(String targetUrl, String params, final Callback responseCallback) throws Exception {
        String logPrefix = Thread.currentThread().getName() + "--";
        Log.d("OkHttpUtils", logPrefix + "params->" + params);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, params);
        Request request = new Request.Builder().url(targetUrl).post(body).build();
        client.newCall(request).enqueue(responseCallback);
    }

}
