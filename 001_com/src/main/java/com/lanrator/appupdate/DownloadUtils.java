package com.lanrator.appupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Starts downloads into the app's download folder. The id of the latest one is kept as the
 * pending update, which ApkInstallReceiver installs when it is an .apk.
 */
public class DownloadUtils {

    public static void download(Context context, String url, String name) {
        enqueue(context, url, name, null);
    }

    static void enqueue(Context context, String url, String name, String description) {
        File dir = new File(DownloadPaths.getDownloadDir());
        dir.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(new File(dir, name)));
        if (name.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        long id = DownloadHelper.getInstance(context).getDownloadManager().enqueue(request);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("update_tag_downnoad_id", id).apply();
    }
}
