/*
 * Runs an environment check when the activity is created, but only for the two channel values that
 * filterQudao accepts. checkEnv sends the device MAC and the gateway address through HttpAssist,
 * and the callback parses the reply with Gson. When the reply's connected-info result is "yes",
 * the callback checks GPS and the fine-location permission; in every case that does not return
 * early, it then tries to enable Wi-Fi. Dialogs are posted with runOnUiThread so that they appear
 * on the UI thread. Settings screens opened for a result report back through onActivityResult:
 * request 273 retries enabling Wi-Fi and request 200 rechecks location.
 */
package com.belvonix.lorlavex.launcher.qualcomm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.http.HttpAssist;
import com.belvonix.lorlavex.core.r1.bean.ResponseQueryWifiInfo;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.wifiscan.manager.MiuiPermissionUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class EnvCheckActivity extends UnityPlayerActivity {
    private static final String TAG = "MiPermissionActivity";
    /**
     * Set in onCreate only after filterQudao passes, so it stays null for other channels. Both the
     * callback and onActivityResult dereference it.
     */
    private WifiManager mWifiManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ==============");
        // 273 is the request code that gotoAuthorize uses for the MIUI permission editor, and 200
        // is the one the GPS dialog uses for location settings. Any other request code is ignored
        // here.
        if (requestCode == 273) {
            // A true return from setWifiEnabled is taken as proof that the permission is granted.
            // Otherwise the dialog is offered again, so the user can go back to the editor until
            // the call succeeds or they cancel.
            if (mWifiManager.setWifiEnabled(true)) {
                Log.d(TAG, "onActivityResult: 有读取wifi状态权限");
            } else {
                Log.d(TAG, "onActivityResult: 没有读取wifi状态权限");
                showDialoWiFi(this, "请修改wifi状态权限为->总是");
            }
        } else if (requestCode == 200) {
            checkLocation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For any other channel the method returns here, before mWifiManager is set and before any
        // check runs.
        if (!filterQudao()) {
            return;
        }
        Context applicationContext = getApplication().getApplicationContext();
        mWifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        // Exceptions thrown while reading the MAC or gateway address are only printed, so the
        // activity carries on without a check.
        try {
            checkEnv();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkEnv() throws Exception {
        String untiStr = DeviceUtils.getMacAddress(this);
        String gatewayAddress = NetworkUtils.getGatewayAddress(this);
        Log.d(TAG, "checkR1: gateway=" + gatewayAddress);
        // The reply is handled in the callback, so checkEnv can return before any dialog appears.
        // A failed request is only logged, with no dialog and no retry.
        new HttpAssist().queryConnectedInfo(gatewayAddress, untiStr, mContext, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "checkR1 onFailure: " + e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets a response body be read only once, so the text is kept in a local
                // for logging and parsing.
                String string = response.body().string();
                Log.d(TAG, "checkR1 onResponse: result=" + string);
                try {
                    Gson gson = new Gson();
                    ResponseQueryWifiInfo queryWifiinfo = gson.fromJson(string, ResponseQueryWifiInfo.class);
                    // A malformed body or a missing connected info or result throws here. The
                    // catch below only logs it, so nothing is shown.
                    String result = queryWifiinfo.getConnectedInfo().getResult();
                    // Only the exact string "yes" enters the location checks. Any other value goes
                    // straight to the Wi-Fi step below.
                    if (result.equals("yes")) {
                        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                        boolean enable = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
                        Log.d(TAG, "onResponse: lm.isProviderEnabled=" + enable);
                        if (enable) {
                            // GPS is on but fine location is not granted: the runtime request with
                            // code 201 is posted to the UI thread. The code then continues to the
                            // Wi-Fi step without waiting for the answer.
                            if (ContextCompat.checkSelfPermission(EnvCheckActivity.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Log.d(TAG, "onResponse: 没有定位权限");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityCompat.requestPermissions(EnvCheckActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
                                    }
                                });
                            } else {
                                Log.d(TAG, "onResponse: 有定位权限");
                            }
                        } else {
                            Log.d(TAG, "onResponse: 没有开启定位服务");
                            // GPS is off: if network location is on and the manufacturer name
                            // contains "samsung" in any case, return ends the callback and also
                            // skips the Wi-Fi step. In every other case the GPS dialog is queued
                            // and control falls through to the Wi-Fi step.
                            boolean netWorkenable = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
                            Log.d(TAG, "onResponse: passiveEnable="+locationManager.isProviderEnabled(android.location.LocationManager.PASSIVE_PROVIDER));
                            Log.d(TAG, "onResponse: netWorkenable="+netWorkenable);
                            if (netWorkenable && Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                                Log.d(TAG, "onResponse: 定位权限获取成功了");
                                return;
                            } else {
                                showDialoLocation(EnvCheckActivity.this);
                            }
                        }
                    }
                    // Reached for non-"yes" results and for "yes" paths that did not return, so
                    // the GPS dialog and the Wi-Fi dialog can both be queued from one reply.
                    if (mWifiManager.setWifiEnabled(true)) {
                        Log.d(TAG, "onResponse: 有修改wifi状态权限");
                    } else {
                        Log.d(TAG, "onResponse: 没有修改wifi状态权限");
                        showDialoWiFi(EnvCheckActivity.this, "请修改wifi状态权限为->总是");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "checkR1 onResponse: failed to handle result", e);
                }
            }
        });
    }

    /**
     * Clicking OK opens the system location-source settings with request 200, which makes
     * onActivityResult run checkLocation on return. Cancel only dismisses the dialog.
     */
    public void showDialoLocation(Activity context) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_title_gps)
                        .setMessage(R.string.dialog_msg_gps)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 200);
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
    }

    public void showDialoWiFi(final Activity context, final String msg) {
        // Shows nothing unless the device is MIUI. The dialog text comes from
        // R.string.dialog_msg_wifi.
        if (!MiuiPermissionUtils.isMiui()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_permission_title)
                        .setMessage(R.string.dialog_msg_wifi)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAuthorize(context);
                            }
                        }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                        .show();
            }
        });
    }

    private void gotoAuthorize(Activity activity) {
        // On MIUI this tries the security center's permission editor for this package with request
        // 273. If starting it throws, for example because that activity does not exist, it falls
        // back to the app-details screen.
        if (MiuiPermissionUtils.isMiui()) {
            try {
                Intent intent = new Intent();
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());
                activity.startActivityForResult(intent, 273);
            } catch (Exception e) {
                e.printStackTrace();
                goIntentSetting();
            }
        } else {
            goIntentSetting();
        }
    }

    private void goIntentSetting() {
        // Opens this package's system app-details page through a "package" URI. It is started
        // without a result, so returning from it does not trigger onActivityResult. A failure to
        // start is only printed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测定位权限情况，先判断是否已经开启 GPS定位功能，再查看是否有开启定位权限
     */
    private void checkLocation() {
        //判断是否已经开启GPS定位功能
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // This recheck only logs. It neither requests the permission nor shows a dialog again.
        boolean enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enable) {
            //判断是否开启定位权限
            if (ContextCompat.checkSelfPermission(EnvCheckActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "onResponse: 没有定位权限");
                Log.d(TAG, "checkLocation: 没有定位权限");
            }
        } else {
            Log.d(TAG, "checkLocation: 没有 开启 GPS 定位功能");
        }
    }

    private boolean filterQudao() {
        // Calling equals on the literal means a null app.qudao gives false instead of throwing.
        // Only these two exact strings pass.
        if ("NOLOCardBoard".equals(app.qudao) || "NOLOCardBoardTELECOM".equals(app.qudao)) {//只有CardBoard渠道需要检测
            return true;
        } else {
            return false;
        }
    }
}
