/*
 * Event hooks for subclasses to override; both bodies here are empty.
 */
package com.qihoo360.replugin;

import android.content.Context;

/** Stand-in for RePlugin's event callbacks (see RePlugin). */
public class RePluginEventCallbacks {
    protected final Context context;

    public RePluginEventCallbacks(Context context) {
        this.context = context;
    }

    public enum InstallResult { SUCCESS, V5_FILE_BUILD_FAIL, V5_FILE_UPDATE_FAIL, READ_PKG_INFO_FAIL, VERIFY_SIGN_FAIL, VERIFY_VER_FAIL, COPY_APK_FAIL }

    public void onInstallPluginFailed(String path, InstallResult code) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }
}
