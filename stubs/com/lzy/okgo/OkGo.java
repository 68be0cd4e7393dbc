/*
 * Stand-in for the OkGo 3.x HTTP library (com.lzy.okgo, not served by Maven Central), built on okhttp 3.14.9.
 * Only the members the app calls.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(OkGo::toSignInServices)
            .build();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * The sign-in services are not rebuilt: where the setting signin.server.url names their stand-in (the store backend
     * stand-in on this machine), the app's calls to their web APIs go there, path and query kept.
     */
    private static Response toSignInServices(Interceptor.Chain chain) throws IOException {
        String standIn = System.getProperty("signin.server.url");
        HttpUrl url = chain.request().url();
        if (standIn == null || !Arrays.asList("graph.qq.com", "api.weibo.com", "api.weixin.qq.com").contains(url.host())) {
            return chain.proceed(chain.request());
        }
        HttpUrl to = HttpUrl.get(standIn);
        return chain.proceed(chain.request().newBuilder()
                .url(url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Callbacks run on the main thread, as with the library. */
    public Handler getDelivery() {
        return delivery;
    }
}
