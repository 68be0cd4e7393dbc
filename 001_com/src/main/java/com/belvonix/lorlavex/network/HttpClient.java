package com.belvonix.lorlavex.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvonix.lorlavex.bean.QQUnionidRequest;
import com.belvonix.lorlavex.bean.RequestFile;
import com.belvonix.lorlavex.bean.RequestJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/**
 * The store's calls to its backend. A RequestJson is POSTed with its params (JSON text) as the body; answers
 * come back as the raw body, which the callers decrypt or read as it is. Callbacks run on the main thread.
 */
public class HttpClient {
    private static HttpClient instance;

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void post(RequestJson requestJson, Callback<String> callback) {
        OkGo.<String>post(requestJson.getUrl()).upJson(body(requestJson)).execute(callback);
    }

    /** Blocking POST; not on the main thread. */
    public Response execute(RequestJson requestJson) throws IOException {
        return OkGo.post(requestJson.getUrl()).upJson(body(requestJson)).execute();
    }

    /** Blocking GET; not on the main thread. */
    public Response getSync(String url) throws IOException {
        return OkGo.get(url).execute();
    }

    public void get(QQUnionidRequest request, Callback<String> callback) {
        OkGo.<String>get(request.getUrl())
                .params("access_token", request.getAccess_token())
                .params("unionid", request.getUnionid())
                .execute(callback);
    }

    /** Multipart POST: the files as "file" parts and every other field of the request as a form field. */
    public void uploadFile(RequestFile requestFile, Callback<String> callback) {
        PostRequest<String> request = OkGo.post(requestFile.getUrl());
        JsonObject fields = new Gson().toJsonTree(requestFile).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                request.params(field.getKey(), field.getValue().getAsString());
            }
        }
        request.addFileParams("file", requestFile.getFiles()).execute(callback);
    }

    /** GET of an image address. */
    public void requestBitmap(RequestJson requestJson, Callback<Bitmap> callback) {
        OkGo.<Bitmap>get(requestJson.getUrl()).execute(callback);
    }

    private static String body(RequestJson requestJson) {
        return requestJson.getParams() == null ? "" : requestJson.getParams();
    }
}
