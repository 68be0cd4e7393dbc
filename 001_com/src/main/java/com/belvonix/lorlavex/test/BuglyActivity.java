/*
 * Builds a test screen whose buttons each start one diagnostic action: forced Java, ANR and native
 * crashes through Bugly's CrashReport, launches of other screens, plugin install, uninstall and
 * launch through RePlugin, HTTP and upload requests, a sticky broadcast, and edits to stored
 * preferences. onCreate looks up every button and registers the activity itself as the one click
 * listener for all of them, so onClick tells the buttons apart only by view id. The dialogs and
 * network calls live in private helpers that onClick calls, and the network callbacks only write
 * to the log. Plugin actions rely on fixed file paths on external storage and fixed plugin names.
 */
package com.belvonix.lorlavex.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.necer.ndialog.a_2;
import com.lorlavex.callandroid.HomeCore;
import com.belvonix.lorlavex.DensityActivity;
import com.belvonix.lorlavex.WebBannerActivity;
import com.belvonix.lorlavex.helper.ActivityInitializer;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.common.utils.AppNotifier;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.downloadmng.DownloadMngAllActivity;
import com.belvonix.lorlavex.downloadmng.DownloadMngActivity;
import com.belvonix.lorlavex.location.LocationActivity;
import com.belvonix.lorlavex.network.HttpClient2;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.vrhome.UnityPlayerActivity;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Bugly崩溃捕捉接入
 */
public class BuglyActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Log tag for onClick; the network callbacks below pass the same text as a literal instead of
     * this constant.
     */
    private static final String TAG = "BuglyActivity";

    private Toolbar toolbar;
    private TextView titleView;

    /**
     * These button fields are filled once in onCreate and used there only to register this
     * activity as listener; onClick identifies the tap by view id, not by these references.
     */
    private Button unityButton, userInfoButton, downloadButton;

    private Button javaCrashButton,anrCrashButton,nativeCrashButton,hotUpdateButton;

    private Button stickyButton;

    private Button densityButton, downloadAllButton, uploadButton, appsButton;

    private Button locationButton, httpsButton;

    private Button webDetailButton, modifiedUrlButton, cleanCacheButton,
            testPluginButton,installPluginButton,uninstallPluginButton,updatePluginButton;

    private Button wxLoginButton, webViewButton, backgroundButton, mateDataButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and the setOnClickListener calls would throw.
        setContentView(R.layout.activity_bugly);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setupToolbar(toolbar, true, "测试");
        titleView.setText("");

        getIntent().getData();

        javaCrashButton = (Button) findViewById(R.id.btnTestJavaCrash);
        anrCrashButton = (Button) findViewById(R.id.btnTestANRCrash);
        nativeCrashButton = (Button) findViewById(R.id.btnTestNativeCrash);
        hotUpdateButton = (Button) findViewById(R.id.btnTestHotUpdate);

        stickyButton = (Button) findViewById(R.id.btnTestSticky);

        densityButton = (Button) findViewById(R.id.testDensity);
        downloadAllButton = (Button) findViewById(R.id.testDownload);
        uploadButton = (Button) findViewById(R.id.testUpload);
        appsButton = (Button) findViewById(R.id.testApps);

        locationButton = (Button) findViewById(R.id.get_location);

        httpsButton = (Button) findViewById(R.id.testHttps);

        wxLoginButton = (Button) findViewById(R.id.testWXLogin);
        webViewButton = (Button) findViewById(R.id.testWebView);
        backgroundButton = (Button) findViewById(R.id.testBackground);

        mateDataButton = (Button) findViewById(R.id.testMateData);

        //unity crash/download/userinfo
        downloadButton = (Button) findViewById(R.id.btn_download);
        unityButton = (Button) findViewById(R.id.testUnity);
        userInfoButton = (Button) findViewById(R.id.testUserInfo);

        //webDetail URL、清理缓存
        webDetailButton = (Button) findViewById(R.id.testWebDetail);
        modifiedUrlButton = (Button) findViewById(R.id.modifiedUrl);
        cleanCacheButton = (Button) findViewById(R.id.cleanCache);

        //插件
        testPluginButton = (Button) findViewById(R.id.testPuglin);
        installPluginButton = (Button) findViewById(R.id.installPuglin);
        uninstallPluginButton = (Button) findViewById(R.id.uninstallPuglin);
        updatePluginButton = (Button) findViewById(R.id.testUpdatePuglin);

        // Every button shares this activity as its listener; a button that is looked up but never
        // registered here would do nothing when tapped.
        updatePluginButton.setOnClickListener(this);
        uninstallPluginButton.setOnClickListener(this);
        installPluginButton.setOnClickListener(this);
        testPluginButton.setOnClickListener(this);

        cleanCacheButton.setOnClickListener(this);
        modifiedUrlButton.setOnClickListener(this);
        webDetailButton.setOnClickListener(this);
        userInfoButton.setOnClickListener(this);
        unityButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        mateDataButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        webViewButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        httpsButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        appsButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        downloadAllButton.setOnClickListener(this);
        densityButton.setOnClickListener(this);

        javaCrashButton.setOnClickListener(this);
        anrCrashButton.setOnClickListener(this);
        nativeCrashButton.setOnClickListener(this);
        hotUpdateButton.setOnClickListener(this);

        stickyButton.setOnClickListener(this);

        ActivityInitializer.init(this);
    }

    /**
     * Compares the tapped view's id against each R.id in turn; the first match wins, and an id
     * that matches no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        // R.id values of this module are not compile-time constants, so no switch here
        int id = v.getId();
        if (id == R.id.testUnity) {//unity
            // Shows the data string from HomeCore as a toast, then opens the Unity screen.
            String dataapk = HomeCore.getInstance(this).getDataapk();
            Log.d(TAG, "onClick: allapk");
            showLongToast(dataapk.toString());
            Intent intent1 = new Intent(BuglyActivity.this, UnityPlayerActivity.class);
            startActivity(intent1);
        } else if (id == R.id.testUserInfo) {
            showLongToast(HomeCore.getInstance(this).getUserInfo().toString());
        } else if (id == R.id.btn_download) {
            startActivity(new Intent(this,DownloadMngActivity.class));
        } else if (id == R.id.testBackground) {
            AppUtil.runInBackground(this);
        } else if (id == R.id.testMateData) {
            AppUtil.setMateData(this, "CHANNEL");
            AppUtil.printMateData(this);
        } else if (id == R.id.testWebView) {
            Intent intent = new Intent(this, WebBannerActivity.class);
            // The page address travels under the "url" extra key.
            intent.putExtra("url", "http://www.baidu.com");
            startActivity(intent);
        } else if (id == R.id.get_location) {
            Intent intent1 = new Intent(this, LocationActivity.class);
            startActivity(intent1);
        } else if (id == R.id.testApps) {
            // The shared appNames list is cleared before refilling, so repeated taps replace the
            // names instead of appending duplicates; each name is then logged.
            commonModuleMng.appNames.clear();
            commonModuleMng.appNames.addAll(AppUtil.getInstalledAppNames(app));
            for (String str:commonModuleMng.appNames){
                Log.d(TAG, "onClick: appName="+str+"\r\n");
            }
        } else if (id == R.id.btnTestJavaCrash) {
            //异常上报
            CrashReport.testJavaCrash();
        } else if (id == R.id.btnTestANRCrash) {
            //主动ANR
            CrashReport.testANRCrash();
        } else if (id == R.id.btnTestNativeCrash) {
            //主动crash
            CrashReport.testNativeCrash();
        } else if (id == R.id.btnTestHotUpdate) {
            // The toast text comes from getBugMessage, a fixed string.
            Toast.makeText(BuglyActivity.this, getBugMessage(), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.testDensity) {
            startActivity(new Intent(BuglyActivity.this, DensityActivity.class));
        } else if (id == R.id.testDownload) {
            startActivity(new Intent(BuglyActivity.this, DownloadMngAllActivity.class));
        } else if (id == R.id.testUpload) {
            testUpload();
        } else if (id == R.id.testHttps) {
            testHttps();
        } else if (id == R.id.testWXLogin) {
            startActivity(new Intent(BuglyActivity.this, com.belvonix.lorlavex.login.LoginActivity.class));
        } else if (id == R.id.btnTestSticky) {
            // A sticky broadcast stays with the system after sending, so a receiver registered
            // later still gets this intent.
            sendStickyBroadcast(new Intent("com.belvonix.detachedusb_test"));
            Toast.makeText(BuglyActivity.this,"粘性广播发送成功！",Toast.LENGTH_SHORT).show();
        } else if (id == R.id.testWebDetail) {
            Intent webDetailIntent = new Intent(BuglyActivity.this, WebDetailActivity.class);
            // The target screen receives three fixed extras under the keys "TAG", "goodsid" and
            // "gameid".
            webDetailIntent.putExtra("TAG", "http://203.0.113.10:6060");
            webDetailIntent.putExtra("goodsid", "1");
            webDetailIntent.putExtra("gameid", "4");
            startActivity(webDetailIntent);
        } else if (id == R.id.modifiedUrl) {
            showServerUrlDialog();
        } else if (id == R.id.cleanCache) {
            showCleanCacheDialog();  //清理缓存
        } else if (id == R.id.testUpdatePuglin) {
            updatePlugin();   //更新插件
        } else if (id == R.id.installPuglin) {
            //插件路径
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "noloDownload" + File.separator + "nolo1.apk";
            File file  = new File(path);
            // RePlugin.install is only attempted when the file exists; otherwise the toast shows
            // the full path so the tester knows where to place the APK.
            if (file.exists()){
                PluginInfo info = RePlugin.install(path);
                // A null PluginInfo is treated as a failed install.
                if (info != null) {
                    Toast.makeText(BuglyActivity.this,"插件文件安装成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BuglyActivity.this,"插件文件安装失败",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(BuglyActivity.this,"插件文件不存在!--》"+path,Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.uninstallPuglin) {
            // Two plugin names are uninstalled; only the result of the second call appears in the
            // toast, and the first call's result is discarded.
            RePlugin.uninstall("nolo1");
            boolean uninstall = RePlugin.uninstall("com.belvonix.lorlavex.pluginmodule_aa");
            Toast.makeText(BuglyActivity.this,"插件卸载成功="+uninstall,Toast.LENGTH_SHORT).show();
        } else if (id == R.id.testPuglin) {
            //插件是否在运行
            boolean running = RePlugin.isPluginRunning("nolo1");
            Toast.makeText(BuglyActivity.this,"插件是否在运行"+running,Toast.LENGTH_SHORT).show();

            // The warning toast does not return early, so the intent creation and launch below run
            // whether or not nolo1 is installed.
            boolean pluginInstalled = RePlugin.isPluginInstalled("nolo1");
            if (!pluginInstalled){
                Toast.makeText(BuglyActivity.this, "You must install nolo1.apk puglin first!",Toast.LENGTH_SHORT).show();
            }

            // The intent is built from the plugin name and the fully qualified activity name, here
            // com.belvonix.lorlavex.pluginmodule_aa.MainActivity.
            String appmodule = "com.belvonix.lorlavex.pluginmodule_aa";
            String mainActivity = appmodule+".MainActivity";
            Intent pluginIntent = RePlugin.createIntent(appmodule, mainActivity);

            //启动模板工程列表页。(Activity中)
            RePlugin.startActivity(BuglyActivity.this,pluginIntent);
            // Runs after the launch; it throws a RuntimeException if the current thread's context
            // class loader is not the activity's loader.
            openAppSettings();
        }
    }

    /**
     * Installs from a fixed path on external storage and, only when install returns a PluginInfo,
     * preloads that plugin; a null result is skipped without any message.
     */
    private void updatePlugin() {
        PluginInfo install = RePlugin.install("/sdcard/exam_new.apk");
        if (install != null) {
            RePlugin.preload(install);
        }
    }

    /**
     * 检查当前线程的ClassLoader是否与本Activity的ClassLoader一致，不一致时抛出异常
     */
    private void openAppSettings() {
        ClassLoader activityThreadClassLoader = Thread.currentThread().getContextClassLoader();
        // The loaders are compared by reference, so they must be the very same object, not merely
        // equal.
        if (activityThreadClassLoader != getClassLoader()) {
            throw new RuntimeException("Thread.current.classLoader != getClassLoader(). cl=" + activityThreadClassLoader +
                    "; getC=" + getClassLoader());
        }
    }

    /**
     * 显示清理缓存的确认对话框
     */
    public void showCleanCacheDialog() {
        // The listener receives the pressed button's index; only index 1 clears stored preferences
        // and then the cache through AppNotifier, and every other index does nothing.
        showConfirmDialog(true, getString(R.string.notifyTitle),
                getString(R.string.app_info_65), new a_2.c() {
            @Override
            public void a(int buttonIndex) {
                switch (buttonIndex) {
                    case 1:
                        PreferenceUtils.clear(BuglyActivity.this.context);
                        new AppNotifier(BuglyActivity.this.context).clearCache();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 弹出修改服务器地址的对话框
     */
    private void showServerUrlDialog() {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View dView = getLayoutInflater().inflate(R.layout.half_dialog_view, null);
        final EditText dialogEdit = (EditText) dView.findViewById(R.id.dialog_edit);
        // The stored URL defaults to an empty string; when nothing is stored the edit field is
        // left empty.
        String serverUrl = (String) PreferenceUtils.getPreference(app, "KEY_SERVER_URL", "");
        if (!TextUtils.isEmpty(serverUrl)) {
            dialogEdit.setText(serverUrl);
        }
        AlertDialog.Builder halfDialog = new AlertDialog.Builder(this);
        halfDialog.setTitle(R.string.input_server_url)
                .setView(dView)
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves whatever the field holds, so confirming an empty field stores an
                        // empty string under KEY_SERVER_URL.
                        String serverURL = dialogEdit.getText().toString();
                        PreferenceUtils.putPreference(context, "KEY_SERVER_URL", serverURL);
                        Toast.makeText(context, serverURL, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void testHttps() {
        // A GET to a fixed test address with one header and one query parameter, tagged with this
        // activity so OkGo can cancel it by that tag.
        String url = "https://testserver.example:8081/";
        com.lzy.okgo.request.GetRequest getRequest =
                (com.lzy.okgo.request.GetRequest) ((com.lzy.okgo.request.GetRequest) ((com.lzy.okgo.request.GetRequest)
                        OkGo.get(url).tag(this)).headers("header1",
                        "headerValue1")).params("param1", "paramValue1", new boolean[0]);
        getRequest.execute(new ActivityCallback(this) {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Both outcomes only log the body; nothing is shown to the user.
                String ret = (String) response.body();
                Log.d("BuglyActivity", "onError: " + ret);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String ret = (String) response.body();
                Log.d("BuglyActivity", "onSuccess: " + ret);
                Log.d("BuglyActivity", "onSuccess: " + ret);
            }
        });
    }

    private void testUpload() {
        try {
            // The catch is needed because the HttpClient2 call chain declares IOException;
            // failures inside the request itself arrive in onFailure instead.
            HttpClient2.getInstance().enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("BuglyActivity", "onFailure: ");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("BuglyActivity", "onResponse: " + response);
                    // OkHttp's string() reads the whole body and can be consumed only once, so the
                    // result is kept in a local before logging.
                    String result = response.body().string();
                    Log.d("BuglyActivity", "-------------------");
                    Log.d("BuglyActivity", "result: " + result);
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    //一个bug类
    private String getBugMessage() {
        // Returns the fixed text that the hot-update button shows as a toast.
        return "This is a bug class";
    }

}
