package com.lanrator.appupdate;

import android.content.Context;

/**
 * The update download the settings tab starts: the new version's .apk, with the update notes
 * shown in the download notification.
 */
public class d {

    public static void a(Context context, String url, String instruction, String apkName, int versionCode) {
        DownloadUtils.enqueue(context, url, apkName, instruction);
    }
}
