/*
 * Stand-in for OkGo's com.lzy.okgo.request.base.Request (not served), built on okhttp 3.14.9.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        // isReplace is ignored and a key keeps one value, unlike OkGo, where false adds a further
        // value for the key.
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The url with the params as query (GET); POST sends them in its body instead. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    public okhttp3.Headers getHeaders() {
        return headers.build();
    }

    public abstract okhttp3.Request generateRequest();

    /** Synchronous call; the caller closes the answer. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
    }

    /**
     * Asynchronous call. onStart, then onSuccess with the converted body, or onError on a transport
     * failure, a 404 or a 5xx answer, or a body that cannot be converted; then onFinish. All on the main thread.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Request<T, R> request = this;
        final okhttp3.Request httpRequest;
        try {
            httpRequest = generateRequest();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(null, e));
            return;
        }
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        okGo.getOkHttpClient().newCall(httpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is reported at once, where OkGo by default retries a call that
                // timed out.
                deliver(callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response httpResponse) {
                try {
                    int code = httpResponse.code();
                    if (code == 404 || code >= 500) {
                        deliver(callback, Response.<T>error(null, new IOException("HTTP " + code)));
                        return;
                    }
                    deliver(callback, Response.success(callback.convertResponse(httpResponse)));
                } catch (Throwable e) {
                    deliver(callback, Response.<T>error(null, e));
                } finally {
                    httpResponse.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
