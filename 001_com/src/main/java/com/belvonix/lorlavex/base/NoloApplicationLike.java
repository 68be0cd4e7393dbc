package com.belvonix.lorlavex.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Tinker application delegate: the hosting Application forwards its lifecycle calls here, so
 * process-wide startup for the host and its plugins is done in this class.
 */
public class NoloApplicationLike extends DefaultApplicationLike {
    public static final String TAG = "Tinker.NoloApplicationLike";

    public NoloApp app;

    public NoloApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // Assumes the hosting Application is a NoloApp; any other class fails here with
        // ClassCastException during construction.
        app = (NoloApp) getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        // The flags are read once and passed to both initializers, so Bugly and Umeng choose their
        // branch from the same values.
        String mainFlag = AppFlags.getMainFlag(app);
        String channelFlag = AppFlags.getChannelFlag(app);
        String thirdFlag = AppFlags.getThirdFlag(app);


        RePlugin.App.a();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // ARouter must be ready before any path-based navigation, such as the routes used by
        // URLReceiveActivity.
        ARouter.init(app);
        initBugly(mainFlag, channelFlag, thirdFlag);
        iniUmeng(mainFlag, channelFlag, thirdFlag);
        initother();
    }

    /**
     * Branch precedence is channelFlag "only", then thirdFlag "only", then mainFlag "yes";
     * iniUmeng checks the same order.
     */
    private void initBugly(String mainFlag, String channelFlag, String thirdFlag) {
        if ("only".equals(channelFlag)) {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_1", false);
        } else if ("only".equals(thirdFlag)) {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_2", false);
        } else if ("yes".equals(mainFlag)) {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_2", false);
        } else {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_2", false);
        }
    }

    /**
     * Same flag precedence as initBugly. Only the channelFlag "only" branch also sets the
     * analytics scenario type.
     */
    public void iniUmeng(String mainFlag, String channelFlag, String thirdFlag) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        // An empty resolved channel falls back to R.string.changle_lorlaVex, so Umeng always
        // receives a non-empty channel string.
        String channelValue = AppUtil.resolveChannel(app, app.getString(R.string.channel));
        if (TextUtils.isEmpty(channelValue)) {
            channelValue = app.getString(R.string.changle_lorlaVex);
        }
        String secretKey = "YOUR_UMENG_PUSH_SECRET";
        if ("only".equals(channelFlag)) {
            String appKey = "YOUR_UMENG_APP_KEY_1";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);
            MobclickAgent.setScenarioType(app, MobclickAgent.EScenarioType.E_UM_NORMAL);
        } else if ("only".equals(thirdFlag)) {
            String appKey = "YOUR_UMENG_APP_KEY_2";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);

        } else if ("yes".equals(mainFlag)) {
            String appKey = "YOUR_UMENG_APP_KEY_2";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);
        } else {
            String appKey = "YOUR_UMENG_APP_KEY_2";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);
        }
    }

    private void initother() {
        // DownloadHelper gets lifecycle events for every activity started in this process from now
        // on.
        app.registerActivityLifecycleCallbacks(new DownloadHelper());
    }

    @Override
    public void onTerminate() {
        app.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RePlugin.App.b();
    }

    /**
     * Order matters here: MultiDex first so secondary-dex classes can load, then Tinker, and
     * RePlugin last because it takes the finished config.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
        // 创建配置
        RePluginConfig config = createConfig();
        // Guards against a subclass createConfig that returns null.
        if (config == null) {
            config = new RePluginConfig();
        }

        // 构造回调
        RePluginCallbacks callbacks = createCallbacks();
        // A null from createCallbacks leaves the config's callbacks unset.
        if (callbacks != null) {
            config.setCallbacks(callbacks);
        }
        config.c(true);

        //将配置加入到初始化参数中
        RePlugin.App.attachBaseContext(app, config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 回调给RePlugin
        RePlugin.App.onConfigurationChanged(newConfig);
    }

    /**
     * 设置配置，相关见 {@link RePluginConfig}
     */
    protected RePluginConfig createConfig() {
        // Subclasses may override this. The event callbacks are bound to app rather than the base
        // context.
        RePluginConfig config = new RePluginConfig();
        config.b(true);
        config.a(true);
        config.setEventCallbacks(new EventCallbacks(app));
        return config;
    }

    /**
     * 设置Callbacks，相关见 {@link RePluginCallbacks}
     */
    protected RePluginCallbacks createCallbacks() {
        return new ActivityCallbacks(getApplication());
    }

    /**
     * Only delegates to super; it exists as an override point.
     */
    private class ActivityCallbacks extends RePluginCallbacks {

        private ActivityCallbacks(Context context) {
            super(context);
        }

        @Override
        public boolean a(Context context, String plugin, Intent intent, int process) {
            return super.a(context, plugin, intent, process);
        }
    }

    /**
     * Both overrides only delegate to super, so install failures and activity starts get the
     * default handling.
     */
    private class EventCallbacks extends RePluginEventCallbacks {

        public EventCallbacks(Context context) {
            super(context);
        }

        @Override
        public void onInstallPluginFailed(String path, RePluginEventCallbacks.InstallResult code) {
            super.onInstallPluginFailed(path, code);
        }

        @Override
        public void onStartActivityCompleted(String plugin, String activity, boolean result) {
            super.onStartActivityCompleted(plugin, activity, result);
        }
    }
}
