/*
 * Reacts to download-complete broadcasts by taking a download id from the intent and looking up
 * its local URI and status through DownloadHelper. It then starts the system package installer for
 * a finished APK, but only when that id matches the one saved in default shared preferences. Other
 * files in the download directory only get a toast.
 */
package com.lanrator.appupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadHelper mDownloadHelper = DownloadHelper.getInstance(context);
            // The custom extra key is tried first and the standard DownloadManager id is the
            // fallback; -1 marks a missing id in both.
            long downloadRequestId = intent.getLongExtra("update_tag_downnoad_id", -1);
            if (downloadRequestId != -1) {
                handleDownload(context, mDownloadHelper, downloadRequestId);
            } else {
                downloadRequestId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadRequestId != -1) {
                    handleDownload(context, mDownloadHelper, downloadRequestId);
                } else {
                    // Reached only when neither extra carries an id.
                    Toast.makeText(context, "文件不存在",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void handleDownload(Context context, DownloadHelper mDownloadHelper, long downloadRequestId) {
        String localUri = mDownloadHelper.getLocalUri(downloadRequestId);
        // An empty or null URI ends handling silently, with no toast.
        if (TextUtils.isEmpty(localUri)) {
            return;
        }
        String apkFilePath = Uri.parse(localUri).getPath();
        File apkFile = new File(apkFilePath);
        // Files whose URI does not end in ".apk" are never installed. They get a toast only if the
        // URI contains the download directory and the file exists.
        if (localUri == null || !localUri.endsWith(".apk")) {
            if (localUri != null && localUri.contains(DownloadPaths.getDownloadDir())) {
                if (apkFile.exists()) {
                    Toast.makeText(context,
                            context.getString(R.string.app_info_152) + localUri,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (mDownloadHelper.getStatus(downloadRequestId) == DownloadManager.STATUS_SUCCESSFUL
                && apkFile.exists()) {
            // Installing needs both a successful DownloadManager status and a file still on disk.
            installApk(context, downloadRequestId, apkFile);
        }
    }

    // Only installs the APK when the finished download is the one stored as the pending update.
    private void installApk(Context context, long downloadRequestId, File apkFile) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Callers pass only ids other than -1, so an unset preference never matches.
        long downloadId = sharedPreferences.getLong("update_tag_downnoad_id", -1);
        if (downloadRequestId == downloadId) {
            // From Android N on, file URIs cannot be passed to another app, so a FileProvider
            // content URI is built with the package name plus ".fileProvider" as authority. Older
            // versions use the plain file URI.
            Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile) : Uri.fromFile(apkFile);
            if (apkUri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
                // NEW_TASK is needed because a receiver context is not an activity, and the read
                // grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            } else {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
