package com.belvonix.lorlavex.network;

import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The test screens' plain okhttp calls to the backend's base address: a JSON command with its transType,
 * and a reachability GET. The callback runs on an okhttp thread.
 */
public class HttpClient2 {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient2 INSTANCE = new HttpClient2();

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public void post(String json, Callback callback) {
        Request request = new Request.Builder().url(ApiConfig.baseUrl).post(RequestBody.create(JSON, json)).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }

    public void enqueue(Callback callback) throws IOException {
        Request request = new Request.Builder().url(ApiConfig.baseUrl).get().build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }
}
