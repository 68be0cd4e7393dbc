/*
 * Stand-in for OkGo's com.lzy.okgo.request.PostRequest (not served): a JSON body, or a multipart form
 * of the params and files.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private String json;
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        for (File file : files) {
            fileKeys.add(key);
            this.files.add(file);
        }
        return this;
    }

    @Override
    public okhttp3.Request generateRequest() {
        RequestBody body;
        // With no files and no JSON this still sends multipart, where OkGo sends a url-encoded
        // form unless told otherwise.
        if (files.isEmpty() && json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // Files go as octet-stream, where OkGo guesses the type from the name.
                builder.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(STREAM, file));
            }
            body = builder.build();
        }
        return new okhttp3.Request.Builder().url(url).headers(getHeaders()).tag(tag).post(body).build();
    }
}
