/*
 * Downloads the splash picture in the background. download starts a thread that takes the address
 * AppInfoHolder already holds, or else asks the server through askSplashUrl. It then streams the
 * picture into a .part file and renames it into place. The method returns nothing and reports
 * nothing to the caller: failures are logged or end the thread quietly.
 */
package com.belvonix.lorlavex.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseSplash;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a picture the server announces for later starts: key "splash" is the splash picture,
 * stored as spash_.png in the given folder. Runs on its own thread; when the splash has not yet
 * heard the picture's address in this run, it asks the server itself.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";

    public static void download(Context context, String key, final String dir) {
        if (!"splash".equals(key)) {
            return;
        }
        // The thread keeps the application context, so it holds no reference to the caller's
        // context while it runs.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppInfoHolder.getInstance(app).splashUrl;
                try {
                    // Only an empty address costs a server request. If that request throws, it is
                    // logged and url stays empty, which ends the run below.
                    if (TextUtils.isEmpty(url)) {
                        url = askSplashUrl(app);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "queryFlashrate", e);
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                File folder = new File(dir);
                folder.mkdirs();
                // Bytes go to the .part file first and are renamed only after the full copy, so a
                // broken download leaves spash_.png as it was.
                File target = new File(folder, "spash_.png");
                File part = new File(folder, "spash_.png.part");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // An HTTP error status ends the run without touching either file.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    part.renameTo(target);
                } catch (Exception e) {
                    Log.e(TAG, "download " + url, e);
                    // A failure part way through deletes the partial file, so no leftover .part
                    // file stays behind.
                    part.delete();
                }
            }
        }).start();
    }

    /** The splash picture the server names now (the question the splash asks), or null. */
    private static String askSplashUrl(Context context) throws Exception {
        // Posts the app language to queryFlashrate through the app's HttpClient and reads the
        // whole body. The response is closed before any decoding or parsing.
        JSONObject params = new JSONObject();
        params.put("language", AppInfoHolder.getInstance(context).language);
        RequestJson request = new RequestJson();
        request.setUrl(ApiConfig.baseUrl + "/home/queryFlashrate");
        request.setParams(params.toString());
        String body;
        try (Response response = HttpClient.getInstance(context).execute(request)) {
            body = response.body().string();
        }
        try {
            body = CryptoUtils.decrypt(body, "12345678");
        } catch (Exception e) {
            // a plain answer is read as it is
        }
        ResponseSplash answer = new Gson().fromJson(body, ResponseSplash.class);
        // A response code other than "0000", or a missing flashrateInfo, gives null, which the
        // caller treats like having no address.
        if (!"0000".equals(answer.getResponseCode()) || answer.getFlashrateInfo() == null) {
            return null;
        }
        return answer.getFlashrateInfo().getPicurl();
    }
}
