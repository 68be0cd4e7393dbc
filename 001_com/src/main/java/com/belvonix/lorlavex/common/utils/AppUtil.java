package com.belvonix.lorlavex.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.belvonix.lorlavex.core.utils.PreferenceUtils;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's manifest meta-data, and looks up, starts, installs and removes packages.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";

    /** The meta-data value under the given key, or null when the key is absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null || info.metaData.get(key) == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Keeps the meta-data value under key in the preferences under the same key. */
    public static void setMateData(Context context, String key) {
        PreferenceUtils.putPreference(context, key, getMetaData(context, key));
    }

    /** Logs every meta-data entry of the app. */
    public static void printMateData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Log.d(TAG, "printMateData: " + key + "=" + metaData.get(key));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "printMateData: " + e.getMessage());
        }
    }

    /** Sends the app to the background by bringing up the home screen. */
    public static void runInBackground(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getInstalledVersionCode(context, packageName) != -1;
    }

    /** True when a service of this class name runs on the device (for other apps only what the system reveals). */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /** The launcher intent of the package, null when it has none or is not installed. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = getLaunchIntent(context, packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the installed app whose package is inside the APK file. */
    public static void launchApk(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info != null) {
            openApp(context, info.packageName);
        }
    }

    /** Hands the APK to the system installer (through the app's FileProvider from Android 7). */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True when the file is an APK the package manager can read. */
    public static boolean isApkValid(Context context, File apkFile) {
        return context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0) != null;
    }

    /** True when the package inside the APK file is installed. */
    public static boolean isApkInstalled(Context context, File apkFile) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
        return info != null && isAppInstalled(context, info.packageName);
    }

    /** Version code of the APK file, -1 when it cannot be read. */
    public static int getApkVersionCode(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static int getVersionCode(Context context) {
        return getInstalledVersionCode(context, context.getPackageName());
    }

    public static String getVersionName(Context context) {
        return getInstalledVersionName(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }

    /** Version code of the installed package, -1 when it is not installed. */
    public static int getInstalledVersionCode(Context context, String packageName) {
        try {
            return getVersionCode(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Version name of the installed package, "" when it is not installed. */
    public static String getInstalledVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static List<String> getInstalledPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }

    public static List<String> getInstalledAppNames(Context context) {
        PackageManager manager = context.getPackageManager();
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : manager.getInstalledApplications(0)) {
            names.add(String.valueOf(manager.getApplicationLabel(info)));
        }
        return names;
    }

    /** The installed package names as a JSON array. */
    public static String getAllapk(Context context) {
        return new JSONArray(getInstalledPackages(context)).toString();
    }
}
