package com.belvonix.lorlavex.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.lorlavex.base.AppInfoHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a picture the server announced for later starts: key "splash" is the splash picture,
 * stored as spash_.png in the given folder. Runs on its own thread; does nothing while no address
 * is known.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";

    public static void download(Context context, String key, final String dir) {
        final String url = "splash".equals(key) ? AppInfoHolder.getInstance(context).splashUrl : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                folder.mkdirs();
                File target = new File(folder, "spash_.png");
                File part = new File(folder, "spash_.png.part");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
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
                    part.delete();
                }
            }
        }).start();
    }
}
